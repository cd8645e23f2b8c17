/*
 * Checks that Debug's error, warn and message calls reach the java.util.logging logger named
 * Activator.ID. It checks the level, the {0}-style argument formatting, and whether an exception
 * is attached.
 */
package de.torrino.util.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.torrino.Activator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class DebugTest
{
	@Test
	void errorWarnAndMessageReachThePluginLog()
	{
		List<String> got = new ArrayList<>();
		Logger logger = Logger.getLogger(Activator.ID);
		Handler handler = new Handler()
		{
			public void publish(LogRecord r)
			{
				// A trailing " !" marks a record that carries an exception.
				got.add(r.getLevel() + " " + r.getMessage() + (r.getThrown() == null ? "" : " !"));
			}
			public void flush() {}
			public void close() {}
		};
		logger.addHandler(handler);
		try
		{
			Debug.error("no {0}", "x");
			Debug.warn(new IOException("io"));
			Debug.message("m {0} {1}", 1, "two");
			Debug.message("e", new IOException());
		}
		finally
		{
			// The handler is removed in finally so that it stops collecting records even when a
			// call throws.
			logger.removeHandler(handler);
		}
		// Error logs at WARNING level, and an exception passed alone is logged under its toString
		// text.
		assertEquals(List.of("WARNING no x", "WARNING java.io.IOException: io !", "INFO m 1 two", "INFO e !"), got);
	}
}
