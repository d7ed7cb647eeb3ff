/*
 * Opens a group-tour tab (tab=64) and taps a product row's click_area to bring up
 * TravelMapFragment as a dialog. It then reads the URL of the CRN child fragment to check the map
 * page, product and departure city. Next it sends the event the map page posts through
 * CtripEventCenter, and expects the dialog fragment to be removed and the journey page started for
 * the same product. A second test checks that a row on another tab (tab=2) has no map link at all.
 * row() searches the decor view depth-first for the visible list row that shows a given name.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;

/** The itinerary map of a group-tour product: a CRN page in a dialog, and on from it to the journey page. */
@RunWith(RobolectricTestRunner.class)
public class TravelMapTest {

    @Test
    public void mapOpensWithTheProductAndLeadsToTheJourneyPage() {
        CTTourSearchActivity activity = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=64&scity=1").get();
        View row = row(activity.getWindow().getDecorView(), "三亚4日3晚跟团游·特价");
        row.findViewById(R.id.click_area).performClick();
        // Runs the work posted by the click, which adds the dialog fragment, before the fragment
        // manager is queried.
        TestHost.settle();

        // The map is found by its fragment tag, and the CRN page is the first fragment in the
        // map's own child manager, not in the activity's.
        TravelMapFragment map = (TravelMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TravelMapFragmentContainer");
        CRNBaseFragment page = (CRNBaseFragment) map.getChildFragmentManager().getFragments().get(0);
        // The CRN page's whole address travels as one string argument under CRNURLKey and is
        // parsed back to read its parameters.
        Uri url = Uri.parse(page.getArguments().getString("CRNURLKey"));
        assertEquals("map", url.getQueryParameter("initialPage"));
        assertEquals("1003", url.getQueryParameter("productid"));
        // departcityid repeats scity=1 of the opened query.
        assertEquals("1", url.getQueryParameter("departcityid"));
        assertTrue(map.getDialog().isShowing());

        // the map page asks for the journey tools page of its product
        CtripEventCenter.getInstance().sendMessage("tour_search_to_detail_from_map_popwindow", null);
        // The event is handled through posted work, so settle() must run before the fragment and
        // intent are checked.
        TestHost.settle();
        // After the event, the tag lookup finds nothing, so the map dialog fragment has been
        // removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TravelMapFragmentContainer"));
        Uri journey = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/rn_destination_journey/main.js", journey.getPath());
        assertEquals("1003", journey.getQueryParameter("productId"));
    }

    @Test
    public void onlyGroupTourTabsOfferTheMap() {
        CTTourSearchActivity activity = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=2&scity=2").get();
        View row = row(activity.getWindow().getDecorView(), "三亚5日自由行·海景酒店");
        // Start.texts gathers every text in the row, so the map link's label is missing anywhere
        // in it.
        assertFalse(Start.texts(row).contains("查看行程地图"));
    }

    /** The shown product row (a direct child of a list) whose texts contain the name. */
    private static View row(View view, String name) {
        // Only a direct child of an AbsListView can match, so a matching text deeper inside a row
        // never ends the search early. isShown skips rows that belong to hidden pages.
        if (view.getParent() instanceof AbsListView && view.isShown() && Start.texts(view).contains(name)) {
            return view;
        }
        // The loop condition rechecks that the view is a ViewGroup, so leaf views run no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        // A null lets the parent's loop try the next sibling; at the top level the caller then
        // fails when it uses the row.
        return null;
    }
}
