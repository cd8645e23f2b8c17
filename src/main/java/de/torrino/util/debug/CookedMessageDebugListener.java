package de.torrino.util.debug;

/**
 * This interface is used by DebugMessageCook for sending formatted ("cooked") messages.
 *
 * @see DebugMessageCook
 */
public interface CookedMessageDebugListener
{

	/**
	 * Used to send a formatted message.
	 *
	 * @param systemlevel the message level, one of the levels in DebugConstants.
	 * @param position    the formatted head: time stamp, kind of message and source.
	 * @param message     the message.
	 */
	void receiveCookedMessage(int systemlevel, String position, String message);

}
