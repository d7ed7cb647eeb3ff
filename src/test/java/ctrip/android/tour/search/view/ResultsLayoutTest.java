/*
 * Robolectric layout tests of the search results activity on a 360x720dp xhdpi screen. Each test
 * opens the page from a query through TestHost and lets it settle. It then compares the window
 * coordinates of views from top and bottom to check what ends above, below or flush with what.
 * Taps go through touch, which dispatches real down and up events at a window point, so the view
 * drawn on top there gets them, unlike performClick. pager and page reach the ViewPager in the
 * right pager container and the view of its current item.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter;

/** Where the results page puts what the code shows, on a 360x720dp screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ResultsLayoutTest {

    private static ViewPager pager(CTTourSearchActivity a) {
        // The ViewPager is always looked up as the first child of the right pager container, so it
        // is found again after the pages are rebuilt.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.search_pager_container_right)).getChildAt(0);
    }

    private static View page(CTTourSearchActivity a) {
        // The view of the fragment the adapter holds at the current item, which changes as tabs
        // are tapped.
        return ((PagerItemAdapter) pager(a).getAdapter()).getPage(pager(a).getCurrentItem()).getView();
    }

    private static int top(View v) {
        int[] at = new int[2];
        // Window coordinates let views in different parents be compared directly; index 1 is the y
        // of the top edge.
        v.getLocationInWindow(at);
        return at[1];
    }

    private static int bottom(View v) {
        return top(v) + v.getHeight();
    }

    /** Lets frames, layout and requests run. */
    private static void settle() {
        // Advances the main looper clock 200 ms so posted frames and delayed layout run, then lets
        // TestHost settle as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestHost.settle();
    }

    /** A finger tap at the view's centre, so whatever is drawn on top there takes it. */
    private static void touch(CTTourSearchActivity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Taps the centre, e.g. a 100x40 view at (20,300) is tapped at (70.5,320) in window
        // pixels.
        touch(a, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    private static void touch(CTTourSearchActivity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share down time t, and the up comes 50 ms later, well inside a tap; settle
        // then runs what the click posted.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static List<String> rows(ViewGroup root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Start.texts gives each child's visible text, so the rows can be compared as one list
            // of strings.
            out.add(Start.texts(root.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theFilterDropDownListsOneRowPerTabAndTheStripKeepsItsTaps() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=tour&tab=64&scity=2").get();
        View root = a.findViewById(R.id.search_blur_bg);
        // No bottom bar on this type: the pages take the whole height.
        assertEquals(View.GONE, a.findViewById(R.id.search_bottom_bar).getVisibility());
        // With the bottom bar gone, the pager container ends exactly where the blurred background
        // root ends.
        assertEquals(bottom(root), bottom(a.findViewById(R.id.search_pager_container_right)));

        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.search_top_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Tapping each tab in the strip in turn must select the pager item of the same index,
            // which shows no other view covers the strip.
            touch(a, strip.getChildAt(i));
            assertEquals(i, pager(a).getCurrentItem());
        }

        View panel = a.findViewById(R.id.search_bottom_bar_3);
        TextView filter = a.findViewById(R.id.search_demand_date);
        ViewGroup rows = a.findViewById(R.id.search_content_root);
        filter.performClick();
        settle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // While the panel is open, the filter button reads 综合排序; once a row is picked it reads 筛选
        // again.
        assertEquals("综合排序", filter.getText().toString());
        // The panel holds one row per tab, each as name | count.
        assertEquals(List.of("跟团游 | 4", "当地参团 | 1", "一日游 | 2"), rows(rows));
        // The first row starts below the header, and each later row starts exactly where the
        // previous one ends, with no gap.
        assertTrue(top(rows.getChildAt(0)) >= bottom(a.findViewById(R.id.search_bottom_layout)));
        for (int i = 1; i < rows.getChildCount(); i++) {
            assertEquals(bottom(rows.getChildAt(i - 1)), top(rows.getChildAt(i)));
        }
        touch(a, rows.getChildAt(2));
        // Tapping the third row switches the pager to item 2 and closes the panel.
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("筛选", filter.getText().toString());

        // A tap on the backdrop under the rows closes the panel.
        filter.performClick();
        settle();
        // At x=100, 50 px above the panel's bottom, lies the backdrop below the three rows, not a
        // row.
        touch(a, 100, bottom(panel) - 50);
        assertEquals(View.GONE, panel.getVisibility());

        // A new departure city rebuilds the pages; the panel holds one row per tab again.
        TestHost.changeCity(1, "北京");
        settle();
        // The strip is looked up again because the rebuilt pages bring new tab views.
        strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.search_top_tabs)).getChildAt(0);
        // The row count must follow the new strip's tab count, not the three rows shown before the
        // city changed.
        assertEquals(strip.getChildCount(), rows.getChildCount());
        assertTrue(rows.getChildCount() > 0);
    }

    @Test
    public void thePagesAndTheDayAndDatePanelEndAboveTheBottomBar() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=64&scity=2").get();
        View bar = a.findViewById(R.id.search_bottom_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // On the all-types search, the bottom bar is shown and the pager ends flush with its top.
        assertEquals(top(bar), bottom(a.findViewById(R.id.search_pager_container_right)));

        page(a).findViewById(0x71050139).performClick(); // 天数/出发日期
        settle();
        for (int id : new int[] {R.id.home_search_day_and_date_reset, R.id.home_search_day_and_date_sure}) {
            View button = page(a).findViewById(id);
            Rect shown = new Rect();
            assertTrue(button.getGlobalVisibleRect(shown));
            // The visible rect must cover the whole button height, so neither button is clipped,
            // and each must end above the bottom bar.
            assertEquals(button.getHeight(), shown.height());
            assertTrue(bottom(button) <= top(bar));
        }
    }

    @Test
    public void withoutTheFilterBarTheChipsAndTheNoResultListMoveUpTogether() {
        CTTourSearchActivity a = TestHost.open("kwd=%E7%81%AB%E6%98%9F&searchtype=all&scity=2").get();
        View page = page(a);
        // A keyword with no results hides the filter bar on this page.
        assertEquals(View.GONE, page.findViewById(0x71050113).getVisibility()); // the filter bar
        View chips = page.findViewById(0x71050115);
        View row = page.findViewById(0x7105009a); // 未找到符合条件的结果…
        // Climbs from the no-result text to its ancestor whose parent is the list container, so
        // the whole row is measured, not just the text.
        while (row.getParent() != page.findViewById(0x71050110)) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertTrue(top(chips) >= bottom(a.findViewById(R.id.search_bottom_layout)));
        // The chips sit under the header and above the no-result row, so they moved up together
        // into the space the hidden bar left.
        assertTrue(bottom(chips) <= top(row));
    }

    @Test
    public void theCrnTabPageStartsAtTheHeadersBottom() {
        CTTourSearchActivity a = TestHost.open("kwd=%E5%A4%A7%E9%98%AA&searchtype=tour&tab=1024&scity=2").get();
        // Tab 1024 on the typed search makes the current page a SearchCRNFragment.
        assertTrue(((PagerItemAdapter) pager(a).getAdapter()).getPage(pager(a).getCurrentItem()) instanceof SearchCRNFragment);
        // The CRN container's top is flush with the header's bottom: no gap and no overlap.
        assertEquals(bottom(a.findViewById(R.id.search_bottom_layout)), top(page(a).findViewById(R.id.crn_container_layout)));
    }
}
