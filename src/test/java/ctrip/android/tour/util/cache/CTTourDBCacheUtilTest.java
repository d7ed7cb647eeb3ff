/*
 * Stores a boolean for one day, an int without hours and a string with 0 hours in
 * CTTourDBCacheUtil. It reads each back through typed getters, which return the given default when
 * the stored text does not fit the type. Robolectric's clock is then moved forward: the day value
 * holds at 23 hours and has lapsed by 25, while the other two still read back after another 400
 * days.
 */
package ctrip.android.tour.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The storage is instrumented so that its clock is Robolectric's, which the test moves on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.android.basebusiness.db")
public class CTTourDBCacheUtilTest {

    @Test
    public void valuesReadBackTypedAndLapseAfterTheirHours() {
        // The cache is a single instance, so values stored here remain visible to any other caller
        // of getInstance in the same run.
        CTTourDBCacheUtil cache = CTTourDBCacheUtil.Companion.getInstance();
        // As the member card's close button stores it: hidden for one day.
        cache.put("hide", CTTourDBCacheUtil.Companion.getTrue(), CTTourDBCacheUtil.Companion.getTIME_DAY());
        cache.put("days", 5);
        cache.put("traces", "[1,2]", 0);
        assertTrue(cache.getAsBoolean("hide", false));
        assertEquals(5, cache.getAsInt("days", -1));
        // "[1,2]" cannot be read as an int or a boolean, so both getters return the default given.
        assertEquals(-1, cache.getAsInt("traces", -1));
        assertFalse(cache.getAsBoolean("traces", false));

        // TIME_DAY lapses somewhere between 23 and 25 hours, the two points checked here.
        ShadowSystemClock.advanceBy(Duration.ofHours(23));
        assertTrue(cache.getAsBoolean("hide", false));
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertFalse(cache.getAsBoolean("hide", false));
        // Once lapsed, the entry reads as null even through the string getter.
        assertNull(cache.getAsString("hide"));
        // Without hours, or with 0, a value keeps.
        ShadowSystemClock.advanceBy(Duration.ofDays(400));
        assertEquals(5, cache.getAsInt("days", -1));
        assertEquals("[1,2]", cache.getAsString("traces"));
    }
}
