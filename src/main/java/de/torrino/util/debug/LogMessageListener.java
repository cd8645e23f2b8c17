package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending log messages.
 *
 * @see DebugMessageCook
 */
public interface LogMessageListener
{

	/**
	 * Used to send a log message.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  the log message. 
	 */
	void receiveLogMessage(String position, String message);

}
