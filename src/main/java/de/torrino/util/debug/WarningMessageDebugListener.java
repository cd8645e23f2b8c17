package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending warning messages.
 *
 * @see DebugMessageCook
 */
public interface WarningMessageDebugListener
{

	/**
	 * Used to send a warning message.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  the warning message. 
	 */
	void receiveWarningMessage(String position, String message);

}
