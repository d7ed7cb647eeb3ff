/*
 * Opens 丽江 on tab 126, where the play strip replaces the regular top tabs, and taps its 跟团游 tab.
 * It then drives the level/price panel of that tab's list: the flash-sale checkbox changes the
 * "查看N条线路" count, and confirming filters the list and closes the panel. A confirm at a zero count
 * keeps the panel open, and closing the panel by its tab drops edits that were not confirmed.
 * Every view is found by a raw id or a resource id, and tap() settles after each click so counts
 * and lists are current. The SearchTabUtil tab list is reset after the test.
 */
package ctrip.android.tour.search.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.android.tour.search.view.SearchFragment;

/** The play list (line version B): its tab strip and the "钻级/价格" panel of a play tab's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LevelPriceViewTest {

    /**
     * Raw view ids of the panel's tab, the panel and the product list.
     */
    private static final int LEVEL_PRICE_TAB = 1896153400, PANEL = 1896153331, LIST = 1896153360;

    @After
    public void forgetThePlayTabs() {
        // The play tabs are held statically by SearchTabUtil and would otherwise carry over into
        // other tests.
        SearchTabUtil.setTabList(null);
    }

    @Test
    public void playTabPanelCountsConfirmsAndDropsUnconfirmedEdits() {
        // 丽江 is in the line-tab trial: the play strip replaces the regular one
        CTTourSearchActivity activity = TestHost.open("kwd=%E4%B8%BD%E6%B1%9F&searchtype=all&tab=126&scity=2").get();
        assertEquals(View.GONE, activity.findViewById(R.id.search_top_tabs).getVisibility());
        // The play strip is the first child of the second top-tabs container.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_top_tabs2)).getChildAt(0);
        assertTrue(strip.isShown());
        assertEquals("全部 | 玉龙雪山 | 洱海 | 跟团游 | 自由行 | 私家团 | 玩乐", Start.texts(strip));
        // Index 3 is 跟团游 in the strip's order.
        tap(strip.getChildAt(3));
        // Picks the fragment whose level/price tab is shown, because the pager keeps other pages.
        View page = shownPage(activity);
        assertEquals(Arrays.asList("丽江+大理6日跟团游", "丽江5日4晚跟团游·玉龙雪山"), products(page));

        View panel = page.findViewById(PANEL);
        TextView sure = panel.findViewById(R.id.level_price_view_routes);
        // The same tab both opens and closes the panel.
        tap(page.findViewById(LEVEL_PRICE_TAB));
        assertTrue(panel.isShown());
        assertEquals("查看2条线路", sure.getText().toString());
        tap(panel.findViewById(R.id.level_price_flash_sale_cb));
        assertEquals("查看1条线路", sure.getText().toString());
        // Confirming applies the flash-sale filter, closes the panel and leaves one product
        // listed.
        tap(sure);
        assertFalse(panel.isShown());
        assertEquals(Arrays.asList("丽江5日4晚跟团游·玉龙雪山"), products(page));

        // typed prices count when the keyboard hides; none at 5000 and up, so confirm does nothing
        tap(page.findViewById(LEVEL_PRICE_TAB));
        ((TextView) panel.findViewById(R.id.et_min_price)).setText("5000");
        // A typed price is counted only when the keyboard is reported hidden, so this call stands
        // in for the user closing it; settle() then lets the new count arrive.
        activity.onKeyboardChanged(false, 0);
        TestHost.settle();
        assertEquals("查看0条线路", sure.getText().toString());
        // At a count of 0 the confirm does nothing, so the panel stays open and the list stays
        // unchanged.
        tap(sure);
        assertTrue(panel.isShown());
        // Closing the panel through its tab discards the typed 5000.
        tap(page.findViewById(LEVEL_PRICE_TAB));
        assertFalse(panel.isShown());
        tap(page.findViewById(LEVEL_PRICE_TAB));
        assertEquals("", ((TextView) panel.findViewById(R.id.et_min_price)).getText().toString());
        // Reopened, the panel holds only the confirmed flash-sale filter: an empty min price and a
        // count of 1 again.
        assertEquals("查看1条线路", sure.getText().toString());
        assertEquals(Arrays.asList("丽江5日4晚跟团游·玉龙雪山"), products(page));
    }

    private static void tap(View v) {
        v.performClick();
        TestHost.settle();
    }

    private static View shownPage(CTTourSearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.getView() != null && f.getView().findViewById(LEVEL_PRICE_TAB).isShown()) {
                return f.getView();
            }
        }
        throw new AssertionError("no play list page with the level/price tab");
    }

    private static List<String> products(View page) {
        ListAdapter adapter = ((ListView) page.findViewById(LIST)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not products are skipped and do not end the scan, so products after
            // other cells are still counted.
            if (adapter.getItem(i) instanceof Product) names.add(((Product) adapter.getItem(i)).getName());
        }
        return names;
    }
}
