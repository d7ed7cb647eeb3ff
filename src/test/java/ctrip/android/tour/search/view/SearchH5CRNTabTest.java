/*
 * Robolectric tests of the 玩乐 sub-pages whose reply carries a page URL rather than a native list.
 * After the tab is tapped and the host settles, page searches the child fragments of each
 * top-level fragment for the wanted type. For the CRN page the test checks the URL in the embedded
 * CRNBaseFragment's arguments. For the H5 page it checks the URL the WebView loads once its
 * sub-tab is picked. It also checks the title the page's script sets by calling the JavaScript
 * bridge through callFromPage.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.tour.search.SearchTitlePlugin;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;

/** Sub-tabs of 玩乐 whose reply carries a page URL: the one-day tours as a CRN page, the tickets as an H5 page. */
@RunWith(RobolectricTestRunner.class)
public class SearchH5CRNTabTest {

    /**
     * Query for the all-types search on tab 126 with departure city 2.
     */
    private static final String OSAKA = "kwd=%E5%A4%A7%E9%98%AA&searchtype=all&tab=126&scity=2";

    @Test
    public void crnTabLoadsItsPageWhenSelected() {
        CTTourSearchActivity activity = TestHost.open(OSAKA).get();
        TestHost.tab(activity, "玩乐").performClick();
        TestHost.settle();
        SearchCRNFragment tab = page(activity, SearchCRNFragment.class);
        // The CRN page is the first child fragment of the tab, and its URL sits under the
        // CRNURLKey argument.
        CRNBaseFragment crn = (CRNBaseFragment) tab.getChildFragmentManager().getFragments().get(0);
        Uri url = Uri.parse(crn.getArguments().getString("CRNURLKey"));
        assertEquals("OneDayTourPage", url.getQueryParameter("initialPage"));
        assertEquals("1024", url.getQueryParameter("curTab"));
        assertEquals("all", url.getQueryParameter("searchType"));
        // The URL names the one-day tour page and sub-tab 1024, and the CRN view is shown on
        // screen.
        assertTrue(crn.getView().isShown());
    }

    @Test
    public void h5TabLoadsItsUrlAndThePageSetsTheTitle() throws Exception {
        CTTourSearchActivity activity = TestHost.open(OSAKA).get();
        TestHost.tab(activity, "玩乐").performClick();
        TestHost.settle();
        SearchH5Fragment tab = page(activity, SearchH5Fragment.class);
        // The WebView loads nothing until its sub-tab is picked.
        assertNull(shadowOf(tab.mWebView).getLastLoadedUrl());

        subTab(tab, "门票").performClick();
        TestHost.settle();
        assertEquals("https://m.travel.example/webapp/ticket/list?isHideNavBar=YES&navbarstyle=transparent",
                shadowOf(tab.mWebView).getLastLoadedUrl());

        // The bridge registered under navBarTag is the object the page's script calls to set the
        // title.
        Object navBar = shadowOf(tab.mWebView).getJavascriptInterface(SearchTitlePlugin.navBarTag);
        TextView title = activity.findViewById(1896153112);
        callFromPage(navBar, "handleTitleCommand",
                "{\"center\":[{\"tagname\":\"title\",\"value\":\"大阪门票\"},{\"tagname\":\"subtitle\",\"value\":\"环球影城\"}]}");
        TestHost.settle();
        // A title and a subtitle are joined with a line break in the header title view.
        assertEquals("大阪门票\n环球影城", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());

        // a title alone, and a second entry that is not a subtitle, which changes nothing
        callFromPage(navBar, "handleTitleCommand", "{\"center\":[{\"tagname\":\"title\",\"value\":\"门票\"}]}");
        TestHost.settle();
        assertEquals("门票", title.getText().toString());
        callFromPage(navBar, "handleTitleCommand", "{\"center\":[{\"value\":\"大阪\"},{\"tagname\":\"icon\",\"value\":\"x\"}]}");
        TestHost.settle();
        // An entry without a tagname, followed by one that is neither title nor subtitle, leaves
        // the earlier title as it was.
        assertEquals("门票", title.getText().toString());
    }

    /** Calls a JS interface the way the page's script does: only methods open to JavaScript. */
    private static void callFromPage(Object bridge, String name, String argument) throws Exception {
        Method method = bridge.getClass().getMethod(name, String.class);
        // getMethod finds public methods only, and the assertion also requires the
        // JavascriptInterface annotation, without which the WebView keeps the method from script.
        assertNotNull(name + " is not open to the page", method.getAnnotation(JavascriptInterface.class));
        method.invoke(bridge, argument);
    }

    private static <T extends Fragment> T page(CTTourSearchActivity activity, Class<T> type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Searches one level of child fragments under each top-level fragment and fails the
            // test when none has the type.
            for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View subTab(Fragment subPage, String name) {
        // The sub-tab bar lives in the parent fragment's view, and each child is matched on its
        // whole joined visible text.
        ViewGroup bar = subPage.getParentFragment().getView().findViewById(1896153362);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Start.texts(bar.getChildAt(i)).equals(name)) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no sub-tab " + name);
    }
}
