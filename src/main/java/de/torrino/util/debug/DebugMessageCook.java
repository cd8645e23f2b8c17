/*
 * Formats debug messages of each severity and passes them to every registered
 * CookedMessageDebugListener. Each receive method does nothing when no listener is registered.
 * Otherwise it builds a timestamped header from the position with getFormatted, then hands that
 * header, the unchanged message and a level constant to each listener in the order they were
 * registered. For fatal messages and failed assertions, it also checks each listener's
 * registration flags and combines them into one stop-or-continue answer for the sender.
 */
package de.torrino.util.debug;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Formats incoming debug messages and distributes them to registered
 * cooked message listeners.
 */
class DebugMessageCook
		implements AnyMessageDebugListener, DebugConstants {



	/**
	 * Pairs a listener with the flags given at registration; both the fatal and the assertion
	 * paths read stopOnFatalErrors to decide their return value.
	 */
	static class ListenerData
	{
		CookedMessageDebugListener listener;
		boolean stopOnFatalErrors;
		boolean throwAssertionException;

		ListenerData(CookedMessageDebugListener listener, boolean stopOnFatalErrors,
				boolean throwAssertionException)
				throws NullPointerException
		{
			// Rejecting null at registration lets the distribute loops call the listener without
			// checking it.
			if (listener == null)
			{
				throw new NullPointerException();
			}

			this.listener = listener;
			this.stopOnFatalErrors = stopOnFatalErrors;
			this.throwAssertionException = throwAssertionException;
		}

	}


	private static final boolean THROW_ASSERTION_EXCEPTION = true;
	private static final boolean STOP_ON_FATAL_ERRORS = true;
	private static final boolean EMPTY_THROW_ASSERTION = false;
	private static final int EMPTY_FATAL_RETURN = 0;

	private static final String HEAD_TRACE = "TRACE";
	private static final String HEAD_MESSAGE = "MESSAGE";
	private static final String HEAD_WARNING = "WARNING";
	private static final String HEAD_ERROR = "ERROR";
	private static final String HEAD_FATAL = "FATAL ERROR";
	private static final String HEAD_LOG = "LOGGING";
	private static final String HEAD_ASSERTION = "ASSERTION FAILED";

	private LinkedList _list = new LinkedList();

	public void addListener(CookedMessageDebugListener listener)
	{
		// Registers with both flags true, so this listener on its own makes fatal messages return
		// 1 and failed assertions return true.
		_list.add(new ListenerData(listener, STOP_ON_FATAL_ERRORS, THROW_ASSERTION_EXCEPTION));
	}


	public void addListener(CookedMessageDebugListener listener,
			boolean stopOnFatalErrors, boolean throwAssertionException)
	{
		_list.add(new ListenerData(listener, stopOnFatalErrors, throwAssertionException));
	}


	public void removeListener(CookedMessageDebugListener listener)
	{
		Iterator it = _list.iterator();
		while (it.hasNext())
		{
			// Compares by identity and stops at the first match, so a listener added twice must be
			// removed twice; a listener that was never added is ignored.
			if (((ListenerData) it.next()).listener == listener)
			{
				it.remove();
				break;
			}
		}
	}


	public static String cookedPosition(String position)
	{
		// Example: "Foo.bar()" yields a tab, "[at Foo.bar()]" and a newline.
		return "\t[at " + position + "]\n";
	}


	/**
	 * Prefixes a timestamp and head line and indents every line of the message.
	 */
	private static String getFormatted(String head, String message)
	{
		StringBuffer sb = new StringBuffer();

		sb.append(DateFormat.getDateTimeInstance().format(new Date()))
				.append('\t')
				.append(head)
				.append(":\n");

		// Each line is copied with its newline behind a tab, and the rest after the last newline
		// gets a tab and a closing newline; e.g. "A.b\nc" becomes "\tA.b\n\tc\n" after the header
		// line.
		int start = 0;
		int end = message.indexOf('\n');
		while (end != -1)
		{
			sb.append('\t').append(message.substring(start, end + 1));
			start = end + 1;
			end = message.indexOf('\n', start);
		}
		sb.append('\t').append(message.substring(start)).append('\n');

		return sb.toString();
	}


	private void distribute(int level, String position, String message)
	{
		Iterator it = _list.iterator();
		while (it.hasNext())
		{
			ListenerData dat = (ListenerData) it.next();
			dat.listener.receiveCookedMessage(level, position, message);
		}
	}


	private int distributeFatal(String position, String message)
	{
		int rc = EMPTY_FATAL_RETURN;
		Iterator it = _list.iterator();
		while (it.hasNext())
		{
			ListenerData dat = (ListenerData) it.next();
			dat.listener.receiveCookedMessage(FATAL, position, message);
			// Every listener still receives the message after the result is settled; the result
			// becomes 1 once any listener has stopOnFatalErrors, e.g. flags false then true give
			// 1, and all false give 0.
			if (rc == 0 && dat.stopOnFatalErrors)
			{
				rc = 1;
			}
		}
		return (rc != 0) ? 1 : 0;
	}


	private boolean distributeFailedAssertion(String position, String message)
	{
		boolean stopOnFailedAssertions = false;
		Iterator it = _list.iterator();
		while (it.hasNext())
		{
			ListenerData dat = (ListenerData) it.next();
			dat.listener.receiveCookedMessage(ASSERTION, position, message);
			// Failed assertions use the same stopOnFatalErrors flag as fatal messages, so true is
			// returned once any listener was registered with it.
			if (!stopOnFailedAssertions && dat.stopOnFatalErrors)
			{
				stopOnFailedAssertions = true;
			}
		}
		return stopOnFailedAssertions;
	}


	public void receiveTraceMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			// The position, not the message, goes through getFormatted and reaches listeners as
			// their position argument; the message is passed unchanged.
			distribute(TRACE, getFormatted(HEAD_TRACE, position), message);
		}
	}


	public void receiveStandardMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			distribute(STANDARD, getFormatted(HEAD_MESSAGE, position), message);
		}
	}


	public void receiveWarningMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			distribute(WARNING, getFormatted(HEAD_WARNING, position), message);
		}
	}


	public void receiveErrorMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			distribute(ERROR, getFormatted(HEAD_ERROR, position), message);
		}
	}


	public void receiveLogMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			distribute(LOG, getFormatted(HEAD_LOG, position), message);
		}
	}


	public int receiveFatalMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			return distributeFatal(getFormatted(HEAD_FATAL, position), message);
		}
		else
		{
			// With no listeners the sender is told to continue: 0 here, and false for failed
			// assertions.
			return EMPTY_FATAL_RETURN;
		}
	}


	public boolean receiveFailedAssertionMessage(String position, String message)
	{
		if (!_list.isEmpty())
		{
			return distributeFailedAssertion(getFormatted(HEAD_ASSERTION, position), message);
		}
		else
		{
			return false;
		}
	}

}
