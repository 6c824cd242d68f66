/*
 * Checks against Robolectric's captured log that LogManager's debug calls write nothing under tag
 * MusicWidget, while line() writes the calling class and line.
 */
package com.vellatro.android.musicwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellatro.android.logcat.LogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
	@Test
	public void lineLogsTheCallerAndDebugLogsNothing() {
		LogManager.d("message");
		LogManager.d("%d", 1);
		LogManager.startMethod();
		assertTrue(ShadowLog.getLogsForTag("MusicWidget").isEmpty());
		// Plus one gives the line of the next call; the format pads it to three digits, so 7
		// becomes L007.
		final int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		LogManager.line();
		assertEquals(String.format("LogManagerTest (L%03d) Line ", line), ShadowLog.getLogsForTag("MusicWidget").get(0).msg);
	}
}
