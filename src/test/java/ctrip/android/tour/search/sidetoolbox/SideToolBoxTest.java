/*
 * Drives the results page's side tool box through clicks and reads the started intents Robolectric
 * records. The share entry must carry the search link and, only when someone is signed in, the
 * user; the feedback entry's bizType follows the selected tab. The bottom container opens the
 * robot entry after saving the search in storage.
 */
package ctrip.android.tour.search.sidetoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.business.login.CtripLoginManager;

/** The side tool box of the results page: share, feedback per tab, and the group-chat robot entry. */
@RunWith(RobolectricTestRunner.class)
public class SideToolBoxTest {

    /**
     * Kept percent-encoded, because open puts the query into the search URL unchanged.
     */
    private static final String SANYA = "kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2";

    @After
    public void signOut() {
        CtripLoginManager.signIn(null);
    }

    @Test
    public void shareCarriesTheSearchLinkAndTheSignedInUser() {
        CtripLoginManager.signIn("u42");
        CTTourSearchActivity activity = TestHost.open(SANYA).get();
        entry(activity, "分享").performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the send intent with the shared text is wrapped
        // inside it as EXTRA_INTENT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text puts words before the link, so the link is cut from the first "http".
        Uri link = Uri.parse(text.substring(text.indexOf("http")));
        assertEquals("/webapp/vacations/tour/list", link.getPath());
        assertEquals("三亚", link.getQueryParameter("kwd"));
        assertEquals("126", link.getQueryParameter("tab"));
        // The share parameter is the user id in Base64 without line breaks.
        assertEquals(Base64.encodeToString("u42".getBytes(), Base64.NO_WRAP), link.getQueryParameter("share"));
    }

    @Test
    public void feedbackFollowsTheTabAndTheRobotEntryHandsOnTheSearch() throws Exception {
        CTTourSearchActivity activity = TestHost.open(SANYA).get();
        entry(activity, "反馈").performClick();
        assertEquals("vacation", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("bizType"));

        // Switching tabs starts a new search, so the page must settle before the entries are used
        // again.
        TestHost.tab(activity, "跟团游").performClick();
        TestHost.settle();
        entry(activity, "反馈").performClick();
        assertEquals("group-tour", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("bizType"));
        entry(activity, "分享").performClick();
        String text = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT);
        // After the switch, the share link carries the new tab and, with no user signed in, no
        // share parameter.
        assertTrue(text, text.contains("tab=64"));
        assertFalse(text, text.contains("share="));

        activity.findViewById(R.id.search_bottom_container).performClick();
        assertEquals("travelapp://wireless/tour_groupchat_robot?groupBizType=1105",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The stored value is JSON whose ExtendJson field is itself a JSON string, so it is parsed
        // twice.
        JSONObject robot = new JSONObject(CTStorage.getInstance().get("tour", "TOUR_GROUPCHAT_ROBOT", ""));
        assertEquals("三亚", new JSONObject(robot.getString("ExtendJson")).getString("Query"));
    }

    private static View entry(CTTourSearchActivity activity, String label) {
        // Entries match on the whole joined visible text of each child of the box.
        ViewGroup box = activity.findViewById(R.id.sideTookBox);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (Start.texts(box.getChildAt(i)).equals(label)) {
                return box.getChildAt(i);
            }
        }
        throw new AssertionError("no " + label + " in the tool box");
    }
}
