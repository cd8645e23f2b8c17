package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending error messages.
 *
 * @see DebugMessageCook
 */
public interface ErrorMessageDebugListener
{

	/**
	 * Used to send a message about an unexpected application state.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  information to be provided about the error. 
	 */
	void receiveErrorMessage(String position, String message);

}
