/*
 * Robolectric tests that pin down small behaviours of the ads helpers: argument forwarding by the
 * stream helpers, the shared provider's answer, the list-driven choice between two suppliers,
 * session ending, and elapsed time read against the clock. Each test builds its inputs by hand and
 * checks only what the helper returns or which callback it reached.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The internal ad helpers do what their comments say.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalAdsTest {

    @Test
    public void streamHelpersForwardWithZero() throws Exception {
        sC0 readBuffer = new sC0();
        zZ writeBuffer = new zZ();
        // Eight slots hold seven recorded arguments: slots 0 to 3 come from c and 4 to 6 from d.
        // The last slot stays null, so the expected list ends in null.
        Object[] seen = new Object[8];
        K1 stream = new K1() {
            @Override
            public int c(sC0 buffer, int amount, boolean blocking, int last) {
                seen[0] = buffer;
                seen[1] = amount;
                seen[2] = blocking;
                seen[3] = last;
                return 42;
            }

            @Override
            public void d(zZ buffer, int amount, int last) {
                seen[4] = buffer;
                seen[5] = amount;
                seen[6] = last;
            }
        };
        // The asserts expect I1.a to return c's result (42) and both helpers to pass their
        // arguments through unchanged, with 0 as the last argument.
        assertEquals(42, I1.a(stream, readBuffer, 7, true));
        I1.b(stream, writeBuffer, 9);
        assertEquals(Arrays.asList(readBuffer, 7, true, 0, writeBuffer, 9, 0, null), Arrays.asList(seen));
    }

    @Test
    public void sharedProviderGivesNative() {
        assertEquals("native", II.a().b());
    }

    @Test
    public void listContainingTwoPicksSecondValue() {
        n00 second = new n00();
        JY first = () -> "first";
        // When the list holds "2", the very instance from the second supplier comes back. When it
        // holds "1" and "3", the first supplier's value comes back instead.
        assertSame(second, new O00(first, () -> second, () -> Arrays.asList("1", "2")).b());
        assertEquals("first", new O00(first, () -> second, () -> Arrays.asList("1", "3")).b());
    }

    interface Session extends wl, xl {
    }

    @Test
    public void sessionIsEnded() {
        int[] ended = {0};
        // A lambda can stand for Session, so wl and xl together declare one abstract method; the
        // counter shows that ll.a calls it exactly once.
        Session session = () -> ended[0]++;
        new ll(new pl()).a(session);
        assertEquals(1, ended[0]);
    }

    // The clock's reading less the recorded start, read around the call (the stand-in's clock is
    // the wall clock, so only these bounds hold); once the clock has moved on from the start, so
    // that the difference taken the other way round would fail.
    @Test
    public void timeDifferenceIsTheClockLessTheStart() throws InterruptedException {
        long start = V.v_2.t().j().f().a();
        // This waits up to about 100 ms for the clock to pass start. A reading in the same
        // millisecond gives a difference of 0, and before > 0 would fail.
        for (int i = 0; i < 100 && V.v_2.d().a() <= start; i++) {
            Thread.sleep(1);
        }
        long before = V.v_2.d().a() - start;
        assertTrue(before > 0);
        long value = ((q00) new o00(new p00()).call()).value;
        long after = V.v_2.d().a() - start;
        assertTrue(before + " <= " + value + " <= " + after, before <= value && value <= after);
    }
}
