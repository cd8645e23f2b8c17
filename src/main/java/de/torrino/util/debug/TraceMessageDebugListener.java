package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending trace messages.
 *
 * @see DebugMessageCook
 */
public interface TraceMessageDebugListener
{

	/**
	 * Used to send a trace message.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  the trace message. 
	 */
	void receiveTraceMessage(String position, String message);

}
