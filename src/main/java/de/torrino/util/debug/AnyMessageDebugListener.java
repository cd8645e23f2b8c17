package de.torrino.util.debug;

/**
 * A listener for every kind of debug message: it combines the seven single-kind listeners.
 *
 * @see DebugMessageCook
 */
public interface AnyMessageDebugListener
		extends TraceMessageDebugListener, StandardMessageDebugListener, WarningMessageDebugListener,
		ErrorMessageDebugListener, FatalMessageDebugListener, LogMessageListener,
		AssertionMessageDebugListener
{
}
