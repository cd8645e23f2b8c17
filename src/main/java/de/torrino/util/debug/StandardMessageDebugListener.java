package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending standard messages.
 *
 * @see DebugMessageCook
 */
public interface StandardMessageDebugListener
{

	/**
	 * Used to send a standard message.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  the message.
	 */
	void receiveStandardMessage(String position, String message);

}
