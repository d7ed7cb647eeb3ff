/*
 * Opens 三亚 with videoSource=1 on the tour tab and checks that the video head shows the keyword's
 * scene with a real height. It then scrolls the list down and back to show that the header moves
 * up and then returns. The second test expects no video head for a keyword without a video (海口),
 * and none without videoSource; in the second case the grid head stays hidden as well. list()
 * finds the first visible AbsListView in the decor view.
 */
package ctrip.android.tour.search.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.view.CTTourSearchActivity;

/** The page header: the keyword's video scene from GetSceneV2, moved away and back by the list's scroll. */
@RunWith(RobolectricTestRunner.class)
public class SearchHeaderTest {

    /**
     * Query suffix shared by the tests; videoSource=1 is what sets these pages apart from the
     * plain tour tab.
     */
    private static final String VIDEO_TAB = "&searchtype=tour&tab=64&scity=2&videoSource=1";

    @Test
    public void videoHeadShowsTheKeywordsSceneAndTheListScrollsItAway() {
        CTTourSearchActivity activity = TestHost.open("kwd=%E4%B8%89%E4%BA%9A" + VIDEO_TAB).get();
        View head = activity.findViewById(R.id.search_head_video_container);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("三亚旅行 | 精选三亚线路", Start.texts(head));
        // A positive height shows the head was laid out, not merely made visible.
        assertTrue(head.getHeight() > 0);

        View header = activity.findViewById(R.id.search_bottom_layout);
        AbsListView list = list(activity.getWindow().getDecorView());
        scroll(list, 100);
        // Scrolling the list moves the header's translationY, so after scrolling down it is
        // negative, meaning it has moved up.
        float hidden = header.getTranslationY();
        assertTrue(hidden < 0);
        scroll(list, -100);
        // Scrolling back only has to bring the header lower than it was, not all the way back to
        // 0.
        assertTrue(header.getTranslationY() > hidden);
    }

    @Test
    public void noVideoHeadWithoutAVideoOfTheKeywordOrOutsideTheVideoTabs() {
        CTTourSearchActivity haikou = TestHost.open("kwd=%E6%B5%B7%E5%8F%A3" + VIDEO_TAB).get();
        assertEquals(View.GONE, haikou.findViewById(R.id.search_head_video_container).getVisibility());
        CTTourSearchActivity plain = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=tour&tab=64&scity=2").get();
        assertEquals(View.GONE, plain.findViewById(R.id.search_head_video_container).getVisibility());
        // The same plain page also has no shortcut grid.
        assertEquals(View.GONE, plain.findViewById(R.id.search_head_grid_container).getVisibility());
    }

    private static void scroll(AbsListView list, int step) {
        // Three steps, each followed by idling the looper, so the scroll listener reacts between
        // steps as it would to a real drag.
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(step);
            ShadowLooper.idleMainLooper();
        }
    }

    private static AbsListView list(View view) {
        // The first shown AbsListView in depth-first order is the product list; hidden lists of
        // kept pages are skipped.
        if (view instanceof AbsListView && view.isShown()) {
            return (AbsListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
