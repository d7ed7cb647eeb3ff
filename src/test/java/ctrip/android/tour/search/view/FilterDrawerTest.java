/*
 * Tests of the side drawer opened by the filter tab on a 三亚 results page, using FilterScreen to
 * tap and settle. Choices inside the drawer change the count on its ok button at once. ok closes
 * the drawer and reloads the list. Closing it any other way drops the unconfirmed choices, which
 * reopening shows. The second test covers price chips, typed price bounds, two check boxes and
 * reset.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;

/** The side drawer opened by the "筛选" tab: live count, confirm reloads the list, closing drops the edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FilterDrawerTest {

    /**
     * Every test here starts from the same 三亚 search with tab=126 and scity=2.
     */
    private static final String SANYA = "kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2";

    @Test
    public void confirmReloadsTheListAndClosingRestoresTheFilters() {
        FilterScreen s = new FilterScreen(SANYA);
        DrawerLayout drawerLayout = s.activity.findViewById(R.id.search_drawer_layout);
        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        assertTrue(drawerLayout.isDrawerOpen(Gravity.END));
        View drawer = s.drawer();
        // 15 products before any filter is chosen.
        assertEquals("查看15条线路", FilterScreen.text(drawer, R.id.ok));

        // Picking 5钻 narrows the count to 4 before confirming; ok then closes the drawer and lists
        // exactly those four.
        s.tapItem(levels(drawer), "5钻");
        assertEquals("查看4条线路", FilterScreen.text(drawer, R.id.ok));
        s.tap(drawer.findViewById(R.id.ok));
        assertFalse(drawerLayout.isDrawerOpen(Gravity.END));
        assertEquals(new HashSet<>(Arrays.asList("三亚6日5晚跟团游·亚龙湾", "三亚6日自由行·亚特兰蒂斯",
                "三亚海棠湾度假酒店+蜈支洲岛门票", "三亚5日私家团·一单一团")), new HashSet<>(s.products()));

        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        // Unconfirmed 4钻 shows 9. Closing through vacation_back_grid must keep the four listed
        // products, and reopening must show 4 again.
        s.tapItem(levels(drawer), "4钻");
        assertEquals("查看9条线路", FilterScreen.text(drawer, R.id.ok));
        s.tap(s.activity.findViewById(R.id.vacation_back_grid));
        assertFalse(drawerLayout.isDrawerOpen(Gravity.END));
        assertEquals(4, s.products().size());
        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        assertEquals("查看4条线路", FilterScreen.text(drawer, R.id.ok));
    }

    @Test
    public void pricesAndChecksCountAndResetClearsThem() {
        FilterScreen s = new FilterScreen(SANYA);
        s.tap(s.page().findViewById(FilterScreen.FILTER_TAB));
        View drawer = s.drawer();
        // The first price chip fills max_edit with 2000 and narrows the count to 8.
        s.tap(((android.view.ViewGroup) drawer.findViewById(R.id.ll_recprice)).getChildAt(0));
        assertEquals("查看8条线路", FilterScreen.text(drawer, R.id.ok));
        assertEquals("2000", FilterScreen.text(drawer, R.id.max_edit));

        // Typed bounds count once the keyboard hides; a minimum above the maximum is swapped.
        s.activity.onKeyboardChanged(true, 800);
        ((TextView) drawer.findViewById(R.id.min_edit)).setText("3000");
        ((TextView) drawer.findViewById(R.id.max_edit)).setText("1000");
        // While the keyboard is up, typed bounds do not change the count.
        assertEquals("查看8条线路", FilterScreen.text(drawer, R.id.ok));
        s.activity.onKeyboardChanged(false, 0);
        s.settle();
        // Once the keyboard hides, the bounds 3000 and 1000 are swapped, so min reads 1000 and the
        // count becomes 7.
        assertEquals("1000", FilterScreen.text(drawer, R.id.min_edit));
        assertEquals("查看7条线路", FilterScreen.text(drawer, R.id.ok));

        // Each check box narrows the count further: 7 to 2, then 2 to 1.
        s.tap(drawer.findViewById(R.id.ck_time_limit));
        assertEquals("查看2条线路", FilterScreen.text(drawer, R.id.ok));
        s.tap(drawer.findViewById(R.id.ck_preferential));
        assertEquals("查看1条线路", FilterScreen.text(drawer, R.id.ok));

        // Reset must bring back the unfiltered 15 and empty the typed minimum.
        s.tap(drawer.findViewById(R.id.reset));
        assertEquals("查看15条线路", FilterScreen.text(drawer, R.id.ok));
        assertEquals("", FilterScreen.text(drawer, R.id.min_edit));
    }

    private static AdapterView<?> levels(View drawer) {
        // The level choices are the filter_grid inside the product-level section; tapItem clicks
        // its cells by text.
        return drawer.findViewById(R.id.filter_layout_product_level).findViewById(R.id.filter_grid);
    }
}
