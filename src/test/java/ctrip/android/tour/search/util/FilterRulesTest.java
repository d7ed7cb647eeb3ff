/*
 * Tests the filter rules directly on request models, with no page. A filter string's short codes
 * and chosen items pass through SearchFilterUtil and SearchRequestHelper into the request's items
 * and fields. FilterHighlighter lights the price item whose bounds match the request, PinyinUtil
 * spells names, and FilterHistoryUtil saves a filter with no keyword. The helpers at the end build
 * one-key item lists and price items, and read the lights back as a list.
 */
package ctrip.android.tour.search.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.SearchRequestHelper;

/** The rules the filters rest on: the URL's short codes, the request items they become, price keys, pinyin. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void shortCodesAndChosenItemsBecomeRequestItems() {
        SearchRequestModel request = new SearchRequestModel();
        request.setFiltered(new Filtered());
        // The codes are applied to an empty Filtered, and the chosen OnSale item and the promotion
        // are added before buildFilterItems turns everything into items.
        SearchFilterUtil.applyFilterQuery("g5g4u6min1000max0ea20261201fa20261231s5dd20261216zz3", request);
        SearchRequestHelper.putFilterItems(request, "OnSale", list("1"));
        request.getFiltered().setPromotion(1);
        SearchRequestHelper.buildFilterItems(request);

        Filtered f = request.getFiltered();
        assertEquals(Integer.valueOf(1000), f.getMinPrice());
        // The string's max0 leaves no upper bound, so the maximum stays null.
        assertNull(f.getMaxPrice());
        assertEquals("2026-12-01", f.getBeginDate());
        assertEquals("2026-12-31", f.getEndDate());
        assertEquals(5, f.getSort());
        assertEquals("5钻", f.getOptimalFiltered().get("ProductLevel").get(0).getText());
        List<String> items = new ArrayList<>();
        for (Map<String, Object> item : f.getItems()) {
            // Each item prints as key=value, with its type added when there is one, such as
            // "OnSale=1 FILTERED".
            items.add(item.get("key") + "=" + item.get("value") + (item.get("type") == null ? "" : " " + item.get("type")));
        }
        // Sorting in natural order makes the check independent of the order the items were built
        // in.
        items.sort(null);
        assertEquals(Arrays.asList("CHANNEL_ID=115", "DepartureDate=20261216 VALUE", "OnSale=1 FILTERED",
                "ProductLevel=5,4 FILTERED", "Promotion=1 FILTERED", "TravelDays=6 FILTERED"), items);

        // A theme search sends the chosen districts as destinations; an emptied choice is not sent.
        SearchRequestModel theme = new SearchRequestModel();
        theme.setFiltered(new Filtered());
        theme.setSearchType("theme");
        SearchRequestHelper.putFilterItems(theme, FilterEnum.ProductDistrict.getType(), list("201"));
        SearchRequestHelper.putFilterItems(theme, FilterEnum.OnSale.getType(), new ArrayList<>());
        SearchRequestHelper.buildFilterItems(theme);
        assertEquals("NewDestinationNavIDs", theme.getFiltered().getItems().get(0).get("key"));
        // The emptied OnSale choice adds no item, so the count stays two.
        assertEquals(2, theme.getFiltered().getItems().size());
        assertEquals("201", theme.getFiltered().getOptimalFiltered().get("NewDestinationNavIDs").get(0).getKey());
    }

    @Test
    public void aPriceRangeLightsTheItemOfItsBounds() {
        Filter prices = new Filter();
        prices.setItems(new ArrayList<>(Arrays.asList(item("0-2000"), item("2000-4000"), item("8000-"))));
        Filtered f = new Filtered();
        f.setMinPrice(2000);
        f.setMaxPrice(4000);
        // Each call sets every item's light again, so the lights left by an earlier call do not
        // carry over.
        FilterHighlighter.INSTANCE.markPriceRange(prices, f);
        assertEquals("[0, 1, 0]", lights(prices));
        f.setMinPrice(8000);
        // A maximum of 0 means no upper bound, so 8000 with 0 lights the open-ended "8000-" item.
        f.setMaxPrice(0);
        FilterHighlighter.INSTANCE.markPriceRange(prices, f);
        assertEquals("[0, 0, 1]", lights(prices));
        f.setMinPrice(null);
        // With no minimum, no item lights.
        FilterHighlighter.INSTANCE.markPriceRange(prices, f);
        assertEquals("[0, 0, 0]", lights(prices));
    }

    @Test
    public void namesTurnIntoPinyinForTheirLetter() {
        assertEquals("chengdu", PinyinUtil.toPinyin("成都"));
        assertEquals("wuhan", PinyinUtil.toPinyin("武汉"));
        // Syllables are lower case and joined with no separator, and letters and digits that are
        // not Chinese pass through unchanged.
        assertEquals("Axiamen1", PinyinUtil.toPinyin("A厦门1"));
        // The table's last syllable, "zuo", runs to the end of the range.
        assertEquals("zuo", PinyinUtil.toPinyin("座"));
        // A blank string comes back as it is, and null stays null.
        assertEquals(" ", PinyinUtil.toPinyin(" "));
        assertNull(PinyinUtil.toPinyin(null));
    }

    @Test
    public void aGroupTourFilterWithoutKeywordIsSavedTwice() {
        SearchURLModel model = new SearchURLModel();
        model.tab = "64";
        model.kwd = null;
        // The test has no assertion; it passes when saving the same filter for tab 64 with a null
        // keyword twice throws nothing.
        FilterHistoryUtil.saveFilterHistory(new Filtered(), model);
        FilterHistoryUtil.saveFilterHistory(new Filtered(), model);
    }

    private static List<ParameterItem> list(String key) {
        // The list is mutable, because the code under test may change it.
        return new ArrayList<>(Arrays.asList(new ParameterItem(key, "")));
    }

    private static Item item(String type) {
        Item item = new Item();
        item.setType(type);
        return item;
    }

    private static String lights(Filter filter) {
        List<Integer> out = new ArrayList<>();
        for (Item item : filter.getItems()) {
            // Each value is 1 when the item is lit and 0 when it is not, giving strings such as
            // "[0, 1, 0]".
            out.add(item.getIsShowLight());
        }
        return out.toString();
    }
}
