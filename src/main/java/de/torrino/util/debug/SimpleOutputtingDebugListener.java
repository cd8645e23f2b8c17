/*
 * Writes each received message, of any kind and level, as one line to a PrintStream wrapped around
 * the given stream, and asks the sender to stop on every fatal error and failed assertion.
 */
package de.torrino.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A simple debug listener which prints every received message to an output stream.
 */
public class SimpleOutputtingDebugListener
		implements CookedMessageDebugListener, AnyMessageDebugListener
{

	private PrintStream _out;

		public SimpleOutputtingDebugListener(OutputStream out)
	{
		_out = new PrintStream (out);
	}

	private void print(String position, String message)
	{
		// String.valueOf prints a null position as "null"; position "A.b" with message "m" gives
		// the line "A.b[m]".
		_out.println(new StringBuilder(String.valueOf(position)).append("[").append(message).append("]").toString());
	}


	public void receiveTraceMessage(String position, String message)
	{
		print(position, message);
	}


	public void receiveStandardMessage(String position, String message)
	{
		print(position, message);
	}


	public void receiveWarningMessage(String position, String message)
	{
		print(position, message);
	}


	public void receiveErrorMessage(String position, String message)
	{
		print(position, message);
	}


	public void receiveLogMessage(String position, String message)
	{
		print(position, message);
	}


	public int receiveFatalMessage(String position, String message)
	{
		print(position, message);
		// Non-zero, so each fatal message requests a stop, as returning true does for failed
		// assertions.
		return 1;
	}


	public boolean receiveFailedAssertionMessage(String position, String message)
	{
		print(position, message);
		return true;
	}


	/**
	 * The level is ignored, so cooked messages print the same way as raw ones.
	 */
	public void receiveCookedMessage(int systemlevel, String position, String message)
	{
		print(position, message);
	}

}
