/*
 * Drives the search activity through TestHost with URL query strings and checks what the page
 * builds from the reply: the group tab's sub-tab bar, the play list's shortcut grid, the "search
 * anyway" link of a keyword correction, and the recommended destinations card. Every controller it
 * opens goes into `opened`, so close() can end all of them after each test. Navigation is read
 * from the next started intent on Robolectric's shadow and is not followed. When the resulting
 * page matters, the captured encoded query is opened as a new page.
 */
package ctrip.android.tour.search.view;

import static ctrip.android.tour.search.view.SearchFragmentListTest.find;
import static ctrip.android.tour.search.view.SearchFragmentListTest.list;
import static ctrip.android.tour.search.view.SearchFragmentListTest.page;
import static ctrip.android.tour.search.view.SearchFragmentListTest.products;
import static ctrip.android.tour.search.view.SearchFragmentListTest.rows;
import static ctrip.android.tour.search.view.SearchFragmentListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ctrip.android.tour.R;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.util.SearchTabUtil;

/** What the page makes of the reply's tab groups, keyword correction and recommended destinations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SearchServerAnswersTest {

    /**
     * Controllers of every page a test opens, in opening order; a test may open several.
     */
    private final List<ActivityController<CTTourSearchActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        // Resets the tab list that SearchTabUtil holds statically, so play tabs set by one test do
        // not shape the next test's pages.
        SearchTabUtil.setTabList(null);
        for (ActivityController<CTTourSearchActivity> page : opened) {
            // Runs each page through the rest of its lifecycle in Android's own order.
            page.pause().stop().destroy();
        }
    }

    private CTTourSearchActivity open(String query) {
        // The controller is kept for close() and only the activity is handed back.
        ActivityController<CTTourSearchActivity> page = TestHost.open(query);
        opened.add(page);
        return page.get();
    }

    @Test
    public void aGroupTabShowsItsSubTabsAndEachPlayListShortcutOpensItsGroup() {
        // 跟团游 (group 88) holds 跟团游 and 当地参团: a sub-tab tap reloads the list
        CTTourSearchActivity activity = open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&scity=2&tab=88");
        // The sub-tab bar lives in the list's page and is looked up there by its raw id.
        ViewGroup bar = page(list(activity)).findViewById(1896153362);
        assertTrue(bar.isShown());
        assertEquals("跟团游|当地参团", texts(bar));
        // Before any tap, the list starts with 1003 for the first sub-tab.
        assertEquals(1003, (int) products(list(activity)).get(0));
        bar.getChildAt(1).performClick();
        // Lets the reload posted by the tap finish before the list is read again, where it now
        // starts with 1014.
        TestHost.settle();
        assertEquals(1014, (int) products(list(activity)).get(0));

        // 丽江's play list: each shortcut of the grid opens the page at its group
        activity = open("kwd=%E4%B8%BD%E6%B1%9F&searchtype=all&tab=126&scity=2");
        ViewGroup shortcuts = activity.findViewById(R.id.tab_container);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < shortcuts.getChildCount(); i++) {
            shortcuts.getChildAt(i).performClick();
            // Each click starts another activity instead of changing this page, and
            // getNextStartedActivity consumes one intent per click, so every intent's tab lines up
            // with its shortcut.
            tabs.add(shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("tab"));
        }
        // Shortcut order maps to groups: the third shortcut leads to tab 77.
        assertEquals(List.of("88", "66", "77", "99"), tabs);
        shortcuts.getChildAt(2).performClick();
        // A fresh click is needed because the loop above already consumed that shortcut's intent.
        Uri privateGroups = shadowOf(activity).getNextStartedActivity().getData();
        // Opening the captured query as a page of its own shows that group's list, led by 2005.
        assertEquals(2005, (int) products(list(open(privateGroups.getEncodedQuery()))).get(0));
    }

    @Test
    public void searchingTheTypedKeywordAnywayDropsTheCorrection() {
        CTTourSearchActivity activity = open("kwd=sanya&searchtype=all&scity=2&tab=126");
        // The typed keyword "sanya" appears as a clickable text in the correction row of the
        // list's page.
        View anyway = find(page(list(activity)), "sanya", TextView.class);
        anyway.performClick();
        Uri typed = shadowOf(activity).getNextStartedActivity().getData();
        // switch_kwd_type=revert_kwd is the only mark in the new URL that tells the next page to
        // keep the typed keyword.
        assertEquals("revert_kwd", typed.getQueryParameter("switch_kwd_type"));

        List<String> rows = rows(list(open(typed.getEncodedQuery())));
        // The rows also serve as the failure message, so a failing run prints what the page
        // showed.
        assertFalse(rows.toString(), rows.toString().contains("仍然搜索"));
        // Without the correction, the second row carries the not-found notice.
        assertTrue(rows.toString(), rows.get(1).contains("未找到"));
    }

    @Test
    public void aProvinceShowsItsPlacesAndATileOpensThatPlacesSearch() {
        CTTourSearchActivity activity = open("kwd=%E6%B5%B7%E5%8D%97&searchtype=all&scity=2&tab=126");
        // The recommended destinations card is the list's second child, after the row at index 0.
        View card = list(activity).getChildAt(1);
        // texts joins the card's title and then each tile in order, separated by "|".
        assertEquals("推荐目的地|三亚|海口|万宁", texts(card));
        ((ViewGroup) card.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // Tapping the third tile (万宁) starts a new search instead of changing this page.
        Uri place = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("万宁", place.getQueryParameter("kwd"));
        // Query parameters are strings, so the flag is compared as "false".
        assertEquals("false", place.getQueryParameter("showRD"));
    }
}
