/*
 * Checks the shortcut grid that comes with version B of the play list. For 丽江, the grid shows tab
 * shortcuts followed by the scene's icons. An icon click starts an ACTION_VIEW intent with the
 * icon's URL, and a tab shortcut opens the search page with isFromPlay set. The second test shows
 * that 三亚 gets version A and no grid. It then calls SearchTabUtil.resolveLineTabVersion directly
 * on replies built by model(), varying the number of PLAY items and the FLOOR_TOTAL value.
 */
package ctrip.android.tour.search.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.view.CTTourSearchActivity;

/** The shortcut grid of the play list (line version B): tab shortcuts and the scene's icons from GetSceneV2. */
@RunWith(RobolectricTestRunner.class)
public class SearchGridHeadTest {

    @After
    public void forgetThePlayTabs() {
        // The play tabs live in SearchTabUtil's static state, so they are cleared after each test.
        SearchTabUtil.setTabList(null);
    }

    @Test
    public void playListShowsTheGridAndAShortcutOpensItsUrl() {
        // 丽江 is in the line-tab trial and its products span two lines (玉龙雪山, 洱海)
        CTTourSearchActivity activity = TestHost.open("kwd=%E4%B8%BD%E6%B1%9F&searchtype=all&tab=126&scity=2").get();
        View grid = activity.findViewById(R.id.search_head_grid_container);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The first four texts are the tab shortcuts and the rest are the scene's icons.
        assertEquals("跟团游 | 自由行 | 私团定制 | 玩乐 | 丽江跟团游 | 丽江自由行 | 丽江私家团 | 丽江一日游", Start.texts(grid));

        RecyclerView icons = grid.findViewById(R.id.grid_radio_recycler_view);
        for (int i = 0; i < icons.getChildCount(); i++) {
            // Icons are matched by their text, not by position, before being clicked.
            if ("丽江自由行".equals(Start.texts(icons.getChildAt(i)))) icons.getChildAt(i).performClick();
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The icon's URL is passed on unchanged as the intent's data, with its keyword readable
        // and not percent-encoded.
        assertEquals("ctrip://wireless/tour_vacation_search?kwd=丽江&poid=200&searchtype=all&tab=2&scity=2", opened.getDataString());

        ((ViewGroup) grid.findViewById(R.id.tab_container)).getChildAt(3).performClick();
        // Tab shortcuts start another activity too, and the search page is the last path segment
        // of the address.
        Uri tab = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("tour_vacation_search", tab.getLastPathSegment());
        assertEquals("丽江", tab.getQueryParameter("kwd"));
        assertEquals("true", tab.getQueryParameter("isFromPlay"));
    }

    @Test
    public void versionBNeedsAPlayFilterOfThreeItemsAndTwoFloors() {
        // 三亚 spans two lines too but is outside the trial: version A, no grid
        CTTourSearchActivity sanya = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2").get();
        // isPlay() reports whether the page runs as a play list, which version A does not.
        assertFalse(sanya.isPlay());
        assertEquals(View.GONE, sanya.findViewById(R.id.search_head_grid_container).getVisibility());

        SearchURLModel url = new SearchURLModel();
        // Three PLAY items with FLOOR_TOTAL "2" give B, and the choice is also written into the
        // URL model's searchPageType.
        assertEquals("B", SearchTabUtil.resolveLineTabVersion(model(3, "2"), url));
        assertEquals("B", url.searchPageType);
        // With LINE_TAB_VERSION still B, two items, one floor, or a floor value that is not a
        // number each fall back to A.
        assertEquals("A", SearchTabUtil.resolveLineTabVersion(model(2, "2"), url));
        assertEquals("A", SearchTabUtil.resolveLineTabVersion(model(3, "1"), url));
        assertEquals("A", SearchTabUtil.resolveLineTabVersion(model(3, "x"), url));
    }

    private static SearchModel model(int playItems, String floors) {
        StringBuilder items = new StringBuilder();
        // Joins the items with commas and no leading comma; for 3 it writes three TAB items with
        // values 0, 1 and 2.
        for (int i = 0; i < playItems; i++) items.append(i == 0 ? "" : ",").append("{\"type\":\"TAB\",\"value\":\"").append(i).append("\"}");
        // fastjson maps the filters list and the server variables onto SearchModel; only
        // LINE_TAB_VERSION and FLOOR_TOTAL are set.
        return JSON.parseObject("{\"filters\":[{\"type\":\"PLAY\",\"items\":[" + items + "]}],\"server\":{\"variables\":["
                + "{\"key\":\"LINE_TAB_VERSION\",\"value\":\"B\"},{\"key\":\"FLOOR_TOTAL\",\"value\":\"" + floors + "\"}]}}", SearchModel.class);
    }
}
