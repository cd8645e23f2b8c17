/*
 * Checks that DebugMessageCook builds a tab-indented head from the level name and each position
 * line, and hands it to every registered listener. It also checks how listeners change the results
 * of the fatal and assertion calls.
 */
package de.torrino.util.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DebugMessageCookTest
{
	@Test
	void formatsTheHeadAndDistributesToEveryListener()
	{
		DebugMessageCook cook = new DebugMessageCook();
		// With no listeners, the fatal call returns 0 and the assertion call returns false.
		assertEquals(0, cook.receiveFatalMessage("p", "m"));
		assertFalse(cook.receiveFailedAssertionMessage("p", "m"));

		List<String> got = new ArrayList<>();
		CookedMessageDebugListener l = (level, position, message) ->
				got.add(level + position.substring(position.indexOf('\t')) + message);
		cook.addListener(l, false, true);
		// The same listener added twice receives each message twice.
		cook.addListener(l, false, true);
		cook.receiveWarningMessage("a\nb", "m");
		assertEquals(List.of("2\tWARNING:\n\ta\n\tb\nm", "2\tWARNING:\n\ta\n\tb\nm"), got);
		got.clear();
		assertEquals(0, cook.receiveFatalMessage("p", "m"));
		assertFalse(cook.receiveFailedAssertionMessage("p", "m"));
		assertEquals(List.of("4\tFATAL ERROR:\n\tp\nm", "4\tFATAL ERROR:\n\tp\nm",
				"6\tASSERTION FAILED:\n\tp\nm", "6\tASSERTION FAILED:\n\tp\nm"), got);

		cook.addListener(l);
		// A listener added with the one-argument form turns these results into 1 and true.
		assertEquals(1, cook.receiveFatalMessage("p", "m"));
		assertTrue(cook.receiveFailedAssertionMessage("p", "m"));
	}
}
