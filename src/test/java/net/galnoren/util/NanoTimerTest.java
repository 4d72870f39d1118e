/*
 * Tests of the timer's limit for each started segment and its shared total limit, driven by real
 * sleeps.
 */
package net.galnoren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NanoTimerTest {

    @Test
    public void stopCountsOnlyWhileTimeIsLeft() throws Exception {
        final NanoTimer timer = new NanoTimer(0);
        // Before any start, the total time left reads -1.
        assertEquals(-1, timer.getTotalLastTimeLeft(), 0);
        timer.start(10);
        assertTrue(timer.stop());
        assertTrue(9 < timer.getLastTimeLeft() && timer.getLastTimeLeft() <= 10);
        // Only the first stop after a start returns true.
        assertFalse(timer.stop());

        timer.start(0.01);
        Thread.sleep(30);
        // The 30 ms sleep uses up the 0.01 segment, so the update returns false and the time left
        // prints as 0.00.
        assertFalse(timer.updateTimeLeft());
        assertTrue(timer.isLastTimeOver());
        assertEquals("0.00", timer.getLastTimeLeftString());
        assertFalse(timer.stop());
    }

    @Test
    public void totalTimeIsUsedUpAcrossSegments() throws Exception {
        final NanoTimer timer = new NanoTimer(0.05);
        timer.start(10);
        Thread.sleep(30);
        assertTrue(timer.stop());
        assertFalse(timer.isTotalLastTimeOver());
        timer.start(10);
        Thread.sleep(30);
        // The two 30 ms sleeps together pass the 0.05 total, so the total runs out while the
        // segment of 10 is not over.
        assertFalse(timer.updateTimeLeft());
        assertTrue(timer.isTotalLastTimeOver());
        assertFalse(timer.isLastTimeOver());
    }
}
