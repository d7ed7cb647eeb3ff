/*
 * Tests of the filter panels that drop down from the bar above the list, on 三亚 and 西双版纳 results
 * pages. A choice in a panel changes the count on its confirm button at once. Confirm closes the
 * panel and reloads the list. Tapping the bar tab again closes the panel without applying the
 * edit. A zero count cannot be confirmed. Each panel type has its own confirm button id, given by
 * the constants below.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;

/** The filter panels of the bar over the list: live count, confirm reloads from page 1, closing drops the edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FilterPanelTest {

    /**
     * Numeric view ids used as given; the panel and tab views are reached only through these
     * values.
     */
    private static final int PANEL = 0x710500f0, HOTEL_TAB = 0x71050136, SCENIC_TAB = 0x7105013a, STUDY_TAB = 0x71050134;
    /**
     * One confirm button id per panel type: the way, hotel-level and scenic panels.
     */
    private static final int WAY_SURE = R.id.sure_button, HOTEL_SURE = R.id.tv_hotel_filter_sure, SCENIC_SURE = R.id.sure_tv;

    @Test
    public void wayPanelCountsConfirmsAndDropsUnconfirmedEdits() {
        FilterScreen s = new FilterScreen("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2");
        View panel = s.page().findViewById(PANEL);
        s.tap(s.page().findViewById(FilterScreen.WAY_TAB));
        // isShown is true only while the panel and all its ancestors are visible, so it tracks
        // open and closed.
        assertTrue(panel.isShown());
        s.tapText(panel, "蜈支洲岛");
        assertEquals("查看5条线路", FilterScreen.text(panel, WAY_SURE));
        s.tap(panel.findViewById(WAY_SURE));
        assertFalse(panel.isShown());
        assertEquals(new HashSet<>(Arrays.asList("三亚5日4晚跟团游·蜈支洲岛", "三亚4日3晚跟团游·特价", "三亚蜈支洲岛一日游",
                "三亚海棠湾度假酒店+蜈支洲岛门票", "三亚5日私家团·一单一团")), new HashSet<>(s.products()));

        // Reopened, adding 亚龙湾 raises the count to 10. Tapping the tab then closes the panel
        // unconfirmed: the list keeps 5, and reopening shows 5.
        s.tap(s.page().findViewById(FilterScreen.WAY_TAB));
        s.tapText(panel, "亚龙湾");
        assertEquals("查看10条线路", FilterScreen.text(panel, WAY_SURE));
        s.tap(s.page().findViewById(FilterScreen.WAY_TAB));
        assertFalse(panel.isShown());
        assertEquals(5, s.products().size());
        s.tap(s.page().findViewById(FilterScreen.WAY_TAB));
        assertEquals("查看5条线路", FilterScreen.text(panel, WAY_SURE));
    }

    @Test
    public void hotelPanelsCountAndAZeroCountCannotBeConfirmed() {
        // tab=262144 gives a list whose bar has the hotel and scenic tabs.
        FilterScreen s = new FilterScreen("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=262144&scity=2");
        View panel = s.page().findViewById(PANEL);
        s.tap(s.page().findViewById(SCENIC_TAB));
        assertEquals("查看3条线路", FilterScreen.text(panel, SCENIC_SURE));
        s.tapItem(panel.findViewById(R.id.top_item_filter_lv), "亚龙湾");
        assertEquals("查看1条线路", FilterScreen.text(panel, SCENIC_SURE));
        s.tap(panel.findViewById(SCENIC_SURE));
        assertEquals(Arrays.asList("三亚亚龙湾酒店+热带天堂森林公园"), s.products());

        s.tap(s.page().findViewById(HOTEL_TAB));
        s.tapItem(panel.findViewById(R.id.lv_hotel_level), "5星级");
        // 5星级 leaves no products, so the sure button keeps the panel open. Tapping the tab closes
        // it without changing the single listed product, and reopening shows 1 again.
        assertEquals("查看0条线路", FilterScreen.text(panel, HOTEL_SURE));
        s.tap(panel.findViewById(HOTEL_SURE));
        assertTrue(panel.isShown());
        s.tap(s.page().findViewById(HOTEL_TAB));
        assertEquals(Arrays.asList("三亚亚龙湾酒店+热带天堂森林公园"), s.products());
        s.tap(s.page().findViewById(HOTEL_TAB));
        assertEquals("查看1条线路", FilterScreen.text(panel, HOTEL_SURE));
    }

    @Test
    public void studyAgePanelCountsAndConfirms() {
        // A study search (tab=8192) whose bar has the age tab; picking 6-8岁 must narrow 2 products
        // to 1.
        FilterScreen s = new FilterScreen("kwd=%E8%A5%BF%E5%8F%8C%E7%89%88%E7%BA%B3&searchtype=study&tab=8192&scity=2");
        View panel = s.page().findViewById(PANEL);
        s.tap(s.page().findViewById(STUDY_TAB));
        assertEquals("查看2条线路", FilterScreen.text(panel, R.id.study_age_sure_view));
        s.tapItem(panel.findViewById(R.id.base_line_section).findViewById(R.id.filter_gv_filter), "6-8岁");
        assertEquals("查看1条线路", FilterScreen.text(panel, R.id.study_age_sure_view));
        s.tap(panel.findViewById(R.id.study_age_sure_view));
        assertEquals(Arrays.asList("西双版纳5日植物园自然游学"), s.products());
    }
}
