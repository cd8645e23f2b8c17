package de.torrino.util.debug;

/**
 * The debug message levels, as passed to CookedMessageDebugListener.
 */
public interface DebugConstants
{

	/** Trace messages. */
	int TRACE = 0;
	/** Standard messages. */
	int STANDARD = 1;
	/** Warnings. */
	int WARNING = 2;
	/** Errors. */
	int ERROR = 3;
	/** Fatal errors. */
	int FATAL = 4;
	/** Log messages. */
	int LOG = 5;
	/** Failed assertions. */
	int ASSERTION = 6;

}
