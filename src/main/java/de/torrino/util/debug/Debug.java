package de.torrino.util.debug;

import de.torrino.Activator;

import org.corebounce.rcp.Log;
import org.corebounce.util.TextUtilities;

/**
 * Redirects all debug messages to the plug-in log.
 *
 * @see DebugConstants
 */
public class Debug
{

	/** Trace mode switch. */
	private static final boolean DBG = false;

	/**
	 * LOG is read once when the class is initialised, so Activator.getDefault() must already
	 * return a started plug-in before any Debug method is first used; a null there makes class
	 * initialisation fail.
	 */
	private static final Log LOG = Activator.getDefault().log;

	/**
	 * Logs an exception as a warning.
	 *
	 * @param exception the exception
	 */
	public static void error(Exception exception)
	{
		// All error overloads report at warning level, the same as warn, so the two families
		// cannot be told apart in the log.
		LOG.warning(exception);

	}

	/**
	 * Logs a message with an exception as a warning.
	 *
	 * @param message   the message
	 * @param exception the exception
	 */
	public static void error(String message, Exception exception)
	{
		LOG.warning(message,exception);

	}

	/**
	 * Logs a formatted message as a warning.
	 *
	 * @param message the message pattern
	 * @param arg     the argument merged into the message
	 */
	public static void error(String message, String arg)
	{
		// The single argument is passed as a one-element array, so the pattern refers to it as the
		// first argument.
		LOG.warning(TextUtilities.format(message, new Object[]{arg}));
	}

	/**
	 * Logs a message as a warning.
	 *
	 * @param message the message
	 */
	public static void error(String message)
	{
		   LOG.warning(message);
	}

	/**
	 * Returns whether trace mode is enabled.
	 *
	 * @return always <code>false</code>
	 */
	public static boolean getTraceMode() 
	{
		// DBG is a compile-time constant false, so code guarded by getTraceMode() never runs. The
		// trace methods below ignore their arguments in any case.
		return DBG;
	}

	/**
	 * Logs a message with an exception as info.
	 *
	 * @param message   the message
	 * @param exception the exception
	 */
		public static void message(String message, Exception exception)
		{
			// Message overloads go to the info level, below every error and warn call.
			LOG.info(message, exception);
		}

	/**
	 * Logs a message as info.
	 *
	 * @param message the message
	 */
	public static void message(String message)
	{
				LOG.info(message);
	}

	/**
	 * Logs a formatted message as info.
	 *
	 * @param message the message pattern
	 * @param object  the argument merged into the message
	 */
	@SuppressWarnings("nls")
	public static void message(String message, Object object)
	{


	 LOG.info(TextUtilities.format(message, new Object[]{object}));

	}

	/**
	 * Logs a formatted message as info.
	 *
	 * @param message the message pattern
	 * @param object1 first argument merged into the message
	 * @param object2 second argument merged into the message
	 */
	@SuppressWarnings("nls")
	public static void message(String message, Object object1, Object object2 )
	{

	 LOG.info(TextUtilities.format(message, new Object[]{object1, object2}));

	}

	/**
	 * Logs a formatted message as info.
	 *
	 * @param message the message pattern
	 * @param o1      first argument merged into the message
	 * @param o2      second argument merged into the message
	 * @param o3      third argument merged into the message
	 */
	@SuppressWarnings("nls")
	public static void message(String message, Object o1, Object o2, Object o3)
	{
	LOG.info(TextUtilities.format(message, new Object[]{o1, o2, o3}));
	}


	/**
	 * Does nothing.
	 *
	 * @param message trace message
	 */
	public static void trace(String message)
	{
	}

	/**
	 * Does nothing.
	 *
	 * @param message trace message
	 * @param object  object associated with the message
	 */
	public static void trace(String message, Object object)
	{
	}

	/**
	 * Does nothing.
	 *
	 * @param message trace message
	 * @param o1      object associated with the message
	 * @param o2      object associated with the message
	 */
	public static void trace(String message, Object o1, Object o2)
	{
	}

	/** Logs an exception as a warning. */
	public static void warn(Exception exception)
	{
		LOG.warning(exception);

	}

	/**
	 * Logs a message as a warning.
	 *
	 * @param message the message
	 */
	public static void warn(String message)
	{
		LOG.warning(message);
		
	}

	/**
	 * Logs a message with an exception as a warning.
	 *
	 * @param message   the message
	 * @param exception the exception
	 */
	public static void warn(String message, Exception exception)
	{
				LOG.warning(message, exception);

			}

	/**
	 * Logs a formatted message as a warning.
	 *
	 * @param message the message pattern
	 * @param object1 first argument merged into the message
	 * @param object2 second argument merged into the message
	 * @param object3 third argument merged into the message
	 */
	public static void warn(String message, Object object1, Object object2, Object object3)
	{
				LOG.warning(TextUtilities.format(message, new Object[]{object1, object2, object3}));


	}

}
