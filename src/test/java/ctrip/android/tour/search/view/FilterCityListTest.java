/*
 * Tests of the filter drawer's departure-city list and way-point list, driven through
 * FilterScreen. Each test opens a results page and the drawer, opens one list from its section
 * header, picks an entry and confirms or closes. It then checks the section header text, the count
 * on the drawer's ok button and the products after ok. scrub touches the letter bar at a letter's
 * row, and initials reads the group headers from the list adapter.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;
import ctrip.android.tour.search.model.AlphabetItem;

/** The drawer's departure city list with its letter bar, and its way-point list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h400dp-xhdpi")
public class FilterCityListTest {

    @Test
    public void citiesGroupByLetterAndConfirmApplyToTheDrawer() {
        FilterScreen s = new FilterScreen("kwd=%E6%97%A5%E6%9C%AC&searchtype=all&tab=126&scity=2");
        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        View drawer = s.drawer();
        View cities = drawer.findViewById(R.id.filter_layout_departure_city);
        s.tap(cities.findViewById(R.id.item_header_2));
        View list = s.activity.findViewById(R.id.tour_search_city_layout);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("选择出发城市", FilterScreen.text(list, R.id.tour_search_filter_list_title_tv));
        ListView letters = list.findViewById(R.id.tour_search_filter_list_view);
        // The adapter's group initials in adapter order; cities are grouped under these letters
        // only.
        assertEquals("[B, C, G, H, N, S, W]", initials(letters).toString());

        // Scrubbing the bar at a letter jumps to its group.
        assertEquals(3, letters.getLastVisiblePosition());
        scrub(s, list, "W");
        assertEquals(6, letters.getLastVisiblePosition());
        s.tap(FilterScreen.withText(letters, "武汉"));
        s.tap(list.findViewById(R.id.tour_search_filter_confirm_tv));
        // After confirm the list is INVISIBLE rather than GONE, and the drawer header shows the
        // city.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals("武汉", FilterScreen.text(cities, R.id.header_desc));
        assertEquals("查看6条线路", FilterScreen.text(drawer, R.id.ok));

        // Picked and closed without confirm: the drawer keeps 武汉 and its count, the list forgets 北京.
        s.tap(cities.findViewById(R.id.item_header_2));
        assertEquals(View.VISIBLE, list.getVisibility());
        scrub(s, list, "B");
        s.tap(FilterScreen.withText(letters, "北京"));
        s.tap(list.findViewById(R.id.tour_search_filter_close_iv));
        // Closing with the close icon must leave the drawer count from the confirmed 武汉 unchanged.
        assertEquals("查看6条线路", FilterScreen.text(drawer, R.id.ok));
        s.tap(drawer.findViewById(R.id.ok));
        assertEquals(6, s.products().size());
        assertTrue(s.products().contains("大阪京都5日跟团游"));
    }

    @Test
    public void wayPointsListDestinationsUnderTheirRegion() {
        FilterScreen s = new FilterScreen("kwd=%E6%97%85%E6%B8%B8&searchtype=all&tab=126&scity=2");
        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        View drawer = s.drawer();
        View dests = drawer.findViewById(R.id.filter_layout_destination);
        s.tap(dests.findViewById(R.id.item_header_2));
        View list = s.activity.findViewById(R.id.tour_search_city_layout);
        assertEquals("选择途经地", FilterScreen.text(list, R.id.tour_search_filter_list_title_tv));
        ListView ways = list.findViewById(R.id.tour_search_filter_list_view);
        // The way-point list is grouped by region names, not by letters.
        assertEquals("[海南, 云南, 日本]", initials(ways).toString());
        s.tap(FilterScreen.withText(ways, "大理"));
        s.tap(list.findViewById(R.id.tour_search_filter_confirm_tv));
        assertEquals("大理", FilterScreen.text(dests, R.id.header_desc));
        assertEquals("查看3条线路", FilterScreen.text(drawer, R.id.ok));
        s.tap(drawer.findViewById(R.id.ok));
        // Every listed product must contain 大理, the confirmed way point.
        for (String name : s.products()) {
            assertTrue(name, name.contains("大理"));
        }
    }

    /** Touches the letter bar at the row of the letter ("#", then A to Z). */
    private static void scrub(FilterScreen s, View list, String letter) {
        View bar = list.findViewById(R.id.tour_search_filter_letters_lv);
        // Treats the bar as 27 equal rows and touches the middle of the letter's row. For "W"
        // (index 23) y = height × 23.5 / 27; for "B" (index 2) y = height × 2.5 / 27. The letter
        // must be "#" or an upper-case A to Z, otherwise indexOf gives -1 and y lands above the
        // bar.
        float y = bar.getHeight() * ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) / 27;
        // Down and up at the same point, 10 px in from the bar's left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        s.settle();
    }

    private static List<String> initials(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item must be an AlphabetItem, or the cast fails.
            out.add(((AlphabetItem) list.getAdapter().getItem(i)).getInitial());
        }
        return out;
    }
}
