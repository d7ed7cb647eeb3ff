/*
 * Builds a search request from a search URL and its filter string, then checks it in the JSON form
 * sent to the server, because request serialises with JsonHelper and reads the result back with
 * fastjson.
 */
package ctrip.android.tour.search.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.util.JsonHelper;

/** The search request a search URL and its filter string make, as it goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchRequestHelperTest {

    /**
     * Every query gets searchtype=all in front, and the false, false arguments are the same for
     * each case.
     */
    private static JSONObject request(String query) {
        return JSON.parseObject(JsonHelper.toJson(SearchRequestHelper.buildFilterItems(SearchRequestHelper.createRequestFromUrl(
                false, false, SearchTabUtil.parseSearchUrl("ctrip://wireless/tour_vacation_search?searchtype=all&" + query)))));
    }

    @Test
    public void theRequestCarriesTheUrlAndItsFilters() {
        // The test expects min1000max3000 to become the price bounds, s5 to become sort 5, and
        // u5u6 to become a TravelDays item with value "5,6".
        JSONObject request = request("kwd=三亚&tab=126&salecity=2&scity=17&filter=min1000max3000s5u5u6");
        assertEquals("三亚", request.getJSONObject("poiType").getString("keyword"));
        JSONObject filtered = request.getJSONObject("filtered");
        assertEquals("A126", filtered.getString("tab"));
        assertEquals(2, filtered.getIntValue("saleCity"));
        assertEquals(17, filtered.getIntValue("startCity"));
        assertEquals(1000, filtered.getIntValue("minPrice"));
        assertEquals(3000, filtered.getIntValue("maxPrice"));
        assertEquals(5, filtered.getIntValue("sort"));
        // A new request starts at page 1.
        assertEquals(1, filtered.getIntValue("pageIndex"));
        JSONObject days = filtered.getJSONArray("items").getJSONObject(0);
        assertEquals("TravelDays", days.getString("key"));
        assertEquals("5,6", days.getString("value"));

        // tab 128 goes out as T126, no city falls back to the sale city, a product id replaces the place
        filtered = request("kwd=1001&tab=128&salecity=2").getJSONObject("filtered");
        assertEquals("T126", filtered.getString("tab"));
        assertEquals(2, filtered.getIntValue("startCity"));
        assertEquals("1001", filtered.getJSONArray("productIds").getJSONObject(0).getString("value"));
        // A product-id keyword leaves poiType out of the JSON entirely, not present and empty.
        assertNull(request("kwd=1001&tab=128&salecity=2").get("poiType"));
        // An empty keyword still sends a fixed keyword in poiType.
        assertEquals("旅游", request("kwd=&tab=64&salecity=2").getJSONObject("poiType").getString("keyword"));
    }
}
