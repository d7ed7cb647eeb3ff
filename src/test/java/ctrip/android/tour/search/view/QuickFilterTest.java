/*
 * Robolectric tests that open the results page through FilterScreen from a query string and tap
 * the quick filter chips: those in the bar over the list, those in the drop-down a chip opens, and
 * those in the grid inside the list. After each tap they compare the titles or the number of
 * products the list then holds. The unfiltered SANYA search holds 15 products. Turning a chip off,
 * or closing the drop-down without confirming, must bring the list back to that 15.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;
import ctrip.android.tour.search.model.LoinFilterCell;
import ctrip.android.tour.search.model.PreferFilter;

/** The quick filter chips over the list and inside it, the drop-down they open, and removing a chosen filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuickFilterTest {

    /**
     * Query for the all-types search on tab 126 with departure city 2; the keyword is
     * percent-encoded UTF-8.
     */
    private static final String SANYA = "kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2";
    private static final int DROP_DOWN = 0x710500d1, DROP_DOWN_SURE = R.id.pop_sure_button;

    @Test
    public void chipsToggleAndReloadOrOpenANewSearch() {
        FilterScreen s = new FilterScreen(SANYA);
        View bar = s.page().findViewById(FilterScreen.PREFER_BAR);
        // This chip filters in place: the list reloads with only these three titles, compared as
        // sets so their order does not matter.
        s.tapText(bar, "限时特卖");
        assertEquals(new HashSet<>(Arrays.asList("三亚5日4晚跟团游·蜈支洲岛", "三亚4日3晚跟团游·特价", "三亚蜈支洲岛一日游")),
                new HashSet<>(s.products()));
        // The chip's parent carries its PreferFilter as the tag, and that filter's selected flag
        // is what marks the chip as on.
        assertTrue(((PreferFilter) ((View) FilterScreen.withText(bar, "限时特卖").getParent()).getTag()).isSelected());
        s.tapText(bar, "限时特卖");
        assertEquals(15, s.products().size());

        // This chip does not filter in place: it starts a new search whose keyword is the current
        // one joined with the chip's word.
        s.tapText(bar, "海岛");
        Intent next = shadowOf(s.activity).getNextStartedActivity();
        assertEquals("三亚海岛", Uri.parse(next.getDataString()).getQueryParameter("kwd"));
    }

    @Test
    public void quickChipOpensALiveCountThatConfirmsOrIsDropped() {
        FilterScreen s = new FilterScreen(SANYA);
        View bar = s.page().findViewById(FilterScreen.PREFER_BAR);
        s.tapText(bar, "钻级/价格");
        View dropDown = s.page().findViewById(DROP_DOWN);
        assertEquals(View.VISIBLE, dropDown.getVisibility());
        // Before anything is picked, the count on the confirm button equals the unfiltered 15.
        assertEquals("查看15条线路", FilterScreen.text(dropDown, DROP_DOWN_SURE));
        s.tapText(dropDown, "¥4000-8000");
        // Each pick narrows the live count at once: the price range leaves 2, and adding the
        // diamond level leaves 0.
        assertEquals("查看2条线路", FilterScreen.text(dropDown, DROP_DOWN_SURE));
        s.tapText(dropDown, "3钻");
        assertEquals("查看0条线路", FilterScreen.text(dropDown, DROP_DOWN_SURE));
        s.tap(dropDown.findViewById(DROP_DOWN_SURE));
        // With a count of 0 the confirm button leaves the panel open.
        assertEquals(View.VISIBLE, dropDown.getVisibility());

        // Closed without confirm: the list and the next drop-down count are as before.
        s.tap(s.page().findViewById(0x710500d0));
        assertFalse(dropDown.isShown());
        assertEquals(15, s.products().size());
        s.tapText(bar, "钻级/价格");
        // Reopening starts from the last confirmed state, so the unconfirmed picks are gone and
        // the count is 15 again.
        assertEquals("查看15条线路", FilterScreen.text(dropDown, DROP_DOWN_SURE));
        s.tapText(dropDown, "¥4000-8000");
        s.tap(dropDown.findViewById(DROP_DOWN_SURE));
        // Confirming with a non-zero count applies the price range, leaving 2 products in the
        // list.
        assertEquals(2, s.products().size());
    }

    @Test
    public void aChosenFilterComesOffWhenNothingIsLeft() {
        FilterScreen s = new FilterScreen("kwd=%E4%B8%89%E4%BA%9A&searchtype=tour&tab=64&scity=2");
        View bar = s.page().findViewById(FilterScreen.PREFER_BAR);
        s.tapText(bar, "钻级/价格");
        s.tapText(s.page().findViewById(DROP_DOWN), "5钻");
        s.tap(s.page().findViewById(DROP_DOWN_SURE));
        // On this typed search, 5钻 leaves a single product.
        assertEquals(Arrays.asList("三亚6日5晚跟团游·亚龙湾"), s.products());
        s.tapText(bar, "限时特卖");
        // Adding 限时特卖 on top matches nothing, so the list is empty.
        assertEquals(0, s.products().size());
        ListView list = s.page().findViewById(FilterScreen.LIST);
        // The empty list holds a row naming the chosen chip; tapping it takes 限时特卖 off and the
        // single product comes back.
        s.tapText(list, "只看限时特卖");
        assertEquals(Arrays.asList("三亚6日5晚跟团游·亚龙湾"), s.products());
    }

    @Test
    public void chipGridInsideTheListToggles() {
        FilterScreen s = new FilterScreen("kwd=%E6%97%85%E6%B8%B8&searchtype=all&tab=126&scity=2");
        ListView list = s.page().findViewById(FilterScreen.LIST);
        int at = 0;
        // Walks the adapter to the first LoinFilterCell, the chip grid inside the list; the loop
        // relies on the search holding one.
        while (!(list.getAdapter().getItem(at) instanceof LoinFilterCell)) {
            at++;
        }
        list.setSelection(at);
        // Scrolling the grid into view and letting layout run is what makes its chips shown, and
        // so tappable by text.
        s.settle();
        // 优惠立减 filters the list down to the four products carrying it, across several
        // destinations.
        s.tapText(list, "优惠立减");
        assertEquals(new HashSet<>(Arrays.asList("三亚5日4晚跟团游·蜈支洲岛", "三亚5日自由行·海景酒店", "日本东京5日自由行·樱花季",
                "丽江4日自由行·古城客栈")),
                new HashSet<>(s.products()));
    }
}
