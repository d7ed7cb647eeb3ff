/*
 * Checks how parseSearchUrl normalises a search URL: an unknown search type falls back to all with
 * tab 126, the departure city fills a missing sale city, curtab is used only when tab is missing,
 * and searchPageType is never taken from the URL.
 */
package ctrip.android.tour.search.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.search.pojo.SearchURLModel;

@RunWith(RobolectricTestRunner.class)
public class SearchTabUtilTest {

    private static final String BASE = "ctrip://wireless/tour_vacation_search?";

    @Test
    public void parseSearchUrlNormalisesTypeTabAndCities() {
        SearchURLModel bogus = SearchTabUtil.parseSearchUrl(BASE + "kwd=%E4%B8%89%E4%BA%9A&searchtype=moon&scity=7");
        assertEquals("三亚", bogus.kwd);
        assertEquals("all", bogus.searchtype);
        assertEquals("126", bogus.tab);
        // With no salecity in the URL, the sale city is copied from scity.
        assertEquals("7", bogus.salecity);

        SearchURLModel tour = SearchTabUtil.parseSearchUrl(BASE + "kwd=a&searchtype=tour&scity=&salecity=0");
        // A tour search with no tab gets tab 64.
        assertEquals("64", tour.tab);
        // An empty departure city falls back to the current city, Shanghai until one is chosen.
        assertEquals("2", tour.scity);
        // salecity=0 is treated as missing and takes the departure city.
        assertEquals("2", tour.salecity);

        assertEquals("512", SearchTabUtil.parseSearchUrl(BASE + "kwd=a&searchtype=local&curtab=512").tab);
        SearchURLModel both = SearchTabUtil.parseSearchUrl(BASE + "kwd=a&searchtype=tour&tab=2&curtab=512&searchPageType=B");
        // When both tab and curtab are given, tab wins.
        assertEquals("2", both.tab);
        // The page type is the reply's to choose, never the URL's.
        assertEquals("", both.searchPageType);
        // A negative tab is replaced with 262144.
        assertEquals("262144", SearchTabUtil.parseSearchUrl(BASE + "kwd=a&searchtype=all&tab=-8").tab);
    }
}
