package de.torrino.util.debug;

/**
 * This interface is used by message senders for failed assertions.
 *
 * @see DebugMessageCook
 */
public interface AssertionMessageDebugListener {

    /**
     * Receives a message about a failed assertion.
     *
     * @param position short information describing the message source
     * @param message  the assertion message
     * @return <code>true</code> if program execution should stop, <code>false</code> if it may continue
     */
    boolean receiveFailedAssertionMessage(String position, String message);
}
