package de.torrino.util.debug;

/**
 * This interface is used by message senders for sending fatal error messages.
 *
 * @see DebugMessageCook
 */
public interface FatalMessageDebugListener
{

	/**
	 * Used to send a message about an unexpected application state from which
	 * normal operation cannot be restored.
	 *
	 * @param position short information block describing message source, at least class and method.
	 * @param message  information to be provided about the error.
	 * @return a non-zero value if execution should stop, <code>0</code> otherwise
	 */
	int receiveFatalMessage(String position, String message);

}
