/*
 * Checks small helpers in StringUtils and ArrayUtils, and the Timer watchdog. RecordingTimer
 * overrides timeout to count down a latch and exit, so the test can see whether the watchdog
 * fired.
 */
package oracle.apps.fnd.applcore.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class CommonUtilTest {

    @Test
    void stringAndArrayHelpers() throws Exception { // UTIL-2
        assertEquals("O''Neil''s", StringUtils.replaceSingleQuotesByTwoSingleQuotes("O'Neil's"));
        assertEquals("a--b--c", StringUtils.replace("aXbXc", "X", "--"));
        // The replacement contains the searched text, so the call runs under a five-second
        // preemptive limit rather than hanging the suite.
        assertEquals("O''Neil''s", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> StringUtils.replace("O'Neil's", "'", "''")));
        assertEquals("", StringUtils.getValue(null));
        // The string "null" is treated like null.
        assertEquals("", StringUtils.getValue("null"));
        assertEquals("5", StringUtils.getValue(5));
        assertEquals(42, StringUtils.getIntFromString("42"));
        // The match ignores case: b finds B at index 1.
        assertEquals(1, ArrayUtils.findStringInArray("b", new String[] { "A", "B" }));
        assertEquals(-1, ArrayUtils.findStringInArray("c", new String[] { "A", "B" }));
        assertFalse(ArrayUtils.isStringInArray("a", null));
    }

    static class RecordingTimer extends Timer {
        final CountDownLatch fired = new CountDownLatch(1);
        RecordingTimer(int length) { super(length); }
        /**
         * exitTimer after the count-down lets the thread end, which the test checks with isAlive.
         */
        @Override public void timeout() { fired.countDown(); exitTimer(); }
    }

    @Test
    void watchdogFiresAfterSilenceButNotWhileReset() throws Exception { // UTIL-3
        // Resets every 100 ms keep the 300-length timer from firing; once they stop, silence must
        // fire it within two seconds.
        RecordingTimer timer = new RecordingTimer(300);
        timer.start();
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            timer.reset();
        }
        assertEquals(1, timer.fired.getCount(), "reset keeps the watchdog quiet");
        assertTrue(timer.fired.await(2, TimeUnit.SECONDS), "silence ends in timeout");
        // Waits up to one second for the thread to end after exitTimer.
        timer.join(1000);
        assertFalse(timer.isAlive());
    }
}
