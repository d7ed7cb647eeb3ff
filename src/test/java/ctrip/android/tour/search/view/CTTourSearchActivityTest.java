/*
 * Robolectric tests that open CTTourSearchActivity through TestHost with a query string, then read
 * the screen back through small helpers: tabs() turns the tab strip into text, pager() and shown()
 * reach the selected page's text, and settle(), tap() and back() let the main looper and TestHost
 * finish pending work. Each controller made by open() is kept, so the @After method tears down
 * every activity, even when a test opens several. Input comes as touch events, clicks, key events,
 * event bus messages or TestHost.changeCity, and tests check text, visibility, started intents and
 * page classes.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.tour.R;
import ctrip.android.tour.search.Start;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter;

/** The results page opened through the bus: tabs, pages, failure and retry, city, keyword and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall screen, so the first products are in view
public class CTTourSearchActivityTest {

    /**
     * Base query that tests extend with &tab=... and other parameters; with scity=2 the bottom bar
     * is expected to read 上海站.
     */
    private static final String OSAKA = "kwd=%E5%A4%A7%E9%98%AA&searchtype=all&scity=2";
    /**
     * Controllers of the activities a test opened, in opening order, so close() can destroy each
     * one after the test.
     */
    private final List<ActivityController<CTTourSearchActivity>> opened = new ArrayList<>();

    /**
     * Opens the activity through TestHost and records its controller before handing back the
     * activity.
     */
    private CTTourSearchActivity open(String query) {
        ActivityController<CTTourSearchActivity> controller = TestHost.open(query);
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        // Runs pause, stop, destroy in lifecycle order on each activity, so none of them stays
        // alive into the next test.
        for (ActivityController<CTTourSearchActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** The tab strip's titles, the selected one in brackets. */
    private static List<String> tabs(CTTourSearchActivity a) {
        // The strip is the first child of search_top_tabs, and each of its children is cast to
        // TextView, so a tab that is not a TextView throws ClassCastException here.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.search_top_tabs)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            String t = ((TextView) strip.getChildAt(i)).getText().toString();
            // Marking the selected tab inline lets one list assertion check titles and selection
            // together, e.g. [全部, 跟团游, [自由行], 玩乐] when index 2 is selected.
            out.add(strip.getChildAt(i).isSelected() ? "[" + t + "]" : t);
        }
        return out;
    }

    private static ViewPager pager(CTTourSearchActivity a) {
        // Looked up again on every call because the container can hold a new ViewPager; the city
        // change test asserts that the instance differs afterwards.
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.search_pager_container_right)).getChildAt(0);
    }

    /** What the selected page shows. */
    private static String shown(CTTourSearchActivity a) {
        // Takes the fragment at the current item from the adapter and collects the text of its
        // view through Start.texts; tests check substrings of it, such as one product title.
        return Start.texts(((PagerItemAdapter) pager(a).getAdapter()).getPage(pager(a).getCurrentItem()).getView());
    }

    private static String text(CTTourSearchActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by millis, running posts that fall due in that window, then
     * lets TestHost finish its own work; the event-driven tab switch below is checked after
     * settle(300) rather than TestHost.settle() alone.
     */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TestHost.settle();
    }

    @Test
    public void opensTheResultsPageForASearchUrl() {
        // tab=2 is expected to select the third tab, 自由行, so both the strip's selection and the
        // pager index are checked.
        CTTourSearchActivity a = open(OSAKA + "&tab=2");
        assertEquals("大阪", text(a, R.id.activity_search_bottombar_change));
        assertEquals("上海站", text(a, R.id.activity_search_bottombar_pubbar_dest));
        assertEquals(List.of("全部", "跟团游", "[自由行]", "玩乐"), tabs(a));
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue(shown(a).contains("日本大阪4日自由行·环球影城"));
        PagerItemAdapter pages = (PagerItemAdapter) pager(a).getAdapter();
        // Pages 0 and 3 are native SearchFragment pages, unlike the 一日游 page in the version A
        // test, which is a SearchCRNFragment.
        assertTrue(pages.getPage(0) instanceof SearchFragment);
        assertTrue(pages.getPage(3) instanceof SearchFragment);
    }

    @Test
    public void aFailedSearchShowsTheEmptyStateAndRetryLoads() throws Exception {
        // The test server is started and its URL kept first, so the finally block can put it back
        // even if open() throws.
        String server = TestHost.startServer();
        CTTourSearchActivity a;
        // Port 0 binds a free port; while the activity opens, the server URL points at this
        // socket's port instead of the test server, and the assertions below expect that search to
        // fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("tour.server.url", "http://127.0.0.1:" + closed.getLocalPort());
            a = open(OSAKA);
        } finally {
            // Restored before the retry click, so the retry and later tests reach the test server
            // again.
            System.setProperty("tour.server.url", server);
        }
        ViewGroup empty = a.findViewById(R.id.search_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNull(pager(a).getAdapter());
        // The retry control is taken to be the empty view's last child; reordering that layout's
        // children breaks this click.
        empty.getChildAt(empty.getChildCount() - 1).performClick();
        TestHost.settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("[全部]", tabs(a).get(0));
        assertTrue(shown(a).contains("大阪环球影城门票"));
    }

    @Test
    public void switchesTabsBySwipeTapAndEvent() throws Exception {
        CTTourSearchActivity a = open(OSAKA);
        ViewPager pager = pager(a);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The swipe runs at 40% of the pager's height, in window coordinates, starting at 70% of
        // its width and moving left in ten steps of 6%, 10 ms apart, to lift at 10%; with a width
        // of 360 the x goes 252, 230.4, and so on down to 36.
        float y = at[1] + pager.getHeight() * 0.4f;
        float w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.7f, y, 0));
        for (int i = 1; i <= 10; i++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.7f - i * 0.06f), y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        TestHost.settle();
        // A leftward swipe moves one page forward, from 全部 to 跟团游.
        assertEquals("[跟团游]", tabs(a).get(1));
        assertTrue(shown(a).contains("日本东京+大阪6日跟团游"));
        assertFalse(shown(a).contains("日本大阪4日自由行·环球影城"));

        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.search_top_tabs)).getChildAt(0)).getChildAt(2).performClick();
        // Tapping the strip's third child selects 自由行.
        TestHost.settle();
        assertEquals("[自由行]", tabs(a).get(2));
        assertTrue(shown(a).contains("日本大阪4日自由行·环球影城"));

        // The bus message with tab 64 is expected to select 跟团游, the second tab.
        CtripEventCenter.getInstance().sendMessage("tour_search_switch_tab", new JSONObject().put("tab", 64));
        settle(300);
        assertEquals(List.of("全部", "[跟团游]", "自由行", "玩乐"), tabs(a));

        CtripEventCenter.getInstance().sendMessage("tour_search_click_hot_dest", new JSONObject().put("kwd", "东京"));
        // The hot destination message is expected to start a new activity whose URI carries the
        // keyword; it is read right after sending, with no settle.
        assertEquals("东京", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("kwd"));
    }

    @Test
    public void changesTheDepartureCityAndOpensTheKeywordPage() {
        CTTourSearchActivity a = open(OSAKA);
        assertTrue(shown(a).contains("上海出发"));
        a.findViewById(R.id.iv_departure_bar_left).performClick();
        Intent cityPage = shadowOf(a).getNextStartedActivity();
        assertEquals("ctrip://wireless/tour_departure_city?sourcefrom=all&pageFrom=search", cityPage.getDataString());

        ViewPager before = pager(a);
        // Reports city id 1 named 北京 as the new departure; the page builds a new pager for it,
        // hence the assertNotSame on the old one.
        TestHost.changeCity(1, "北京");
        TestHost.settle();
        assertEquals("北京站", text(a, R.id.activity_search_bottombar_pubbar_dest));
        assertNotSame(before, pager(a));
        assertTrue(shown(a).contains("北京出发"));
        assertFalse(shown(a).contains("上海出发"));

        a.findViewById(R.id.iv_destination_bar_left).performClick();
        Uri keywordPage = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("/tour_vacation_association", keywordPage.getPath());
        assertEquals("大阪", keywordPage.getQueryParameter("initkwd"));
        // The keyword page URI carries the current keyword, the new city id 1 and the search type
        // taken from the query.
        assertEquals("1", keywordPage.getQueryParameter("scity"));
        assertEquals("all", keywordPage.getQueryParameter("searchType"));
        assertEquals("advancedsearch", keywordPage.getQueryParameter("source"));
    }

    @Test
    public void selectsTheTabFromTabAndShowtabs() {
        // Each open() here makes a separate activity; close() destroys all of them.
        assertEquals("[玩乐]", tabs(open(OSAKA + "&tab=1024")).get(3));
        // showtabs=126_66 leaves two tabs in the strip, and tab=2 then selects 自由行 among them.
        assertEquals(List.of("全部", "[自由行]"), tabs(open(OSAKA + "&tab=2&showtabs=126_66")));
        // A tab the reply lacks falls back to the first one.
        CTTourSearchActivity missing = open(OSAKA + "&tab=1048576");
        assertEquals("[全部]", tabs(missing).get(0));
        assertTrue(shown(missing).contains("大阪环球影城门票"));
    }

    @Test
    public void videoHeadPageOpensATabOfItsCompactList() {
        CTTourSearchActivity a = open("kwd=%E4%B8%9C%E4%BA%AC&searchtype=tour&scity=1&videoSource=1&tab=2");
        assertTrue(shown(a).contains("日本东京5日自由行·樱花季"));
        // nothing leaves 广州 for 东京: the page falls back to its default tab, which gets its group too
        CTTourSearchActivity none = open("kwd=%E4%B8%9C%E4%BA%AC&searchtype=tour&scity=32&videoSource=1&tab=2");
        // Only one tab, 出发地参团, is expected, and it is selected.
        assertEquals(List.of("[出发地参团]"), tabs(none));
    }

    @Test
    public void aCityWhoseReplyIsVersionAPutsTheOrdinaryStripBack() {
        CTTourSearchActivity a = open("kwd=%E4%B8%BD%E6%B1%9F&searchtype=around&scity=2");
        // This query is expected to show the second strip, search_top_tabs2; tabs() reads only
        // search_top_tabs.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_top_tabs2).getVisibility());
        TestHost.changeCity(32, "广州");
        TestHost.settle();
        assertEquals(View.GONE, a.findViewById(R.id.search_top_tabs2).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_top_tabs).getVisibility());
        assertEquals(List.of("[自由行]", "一日游"), tabs(a));
        assertTrue(shown(a).contains("丽江4日自由行·古城客栈"));
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.search_top_tabs)).getChildAt(0)).getChildAt(1).performClick();
        TestHost.settle();
        assertEquals(List.of("自由行", "[一日游]"), tabs(a));
        // The 一日游 page is a SearchCRNFragment, not the native SearchFragment used for the first
        // tab.
        assertTrue(((PagerItemAdapter) pager(a).getAdapter()).getPage(1) instanceof SearchCRNFragment);
    }

    @Test
    public void backStepsOutOfTheCityListThenClosesTheDrawerThenLeaves() {
        CTTourSearchActivity a = open("kwd=%E6%97%A5%E6%9C%AC&searchtype=all&scity=2");
        // A view found by a raw numeric id inside page 0's view; tapping it is expected to open
        // the drawer at the end edge.
        tap(a, ((PagerItemAdapter) pager(a).getAdapter()).getPage(0).getView().findViewById(0x7105013b));
        DrawerLayout drawer = a.findViewById(R.id.search_drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        tap(a, a.findViewById(R.id.filter_layout_departure_city).findViewById(R.id.item_header_2));
        View cities = a.findViewById(R.id.tour_search_city_layout);
        assertEquals(View.VISIBLE, cities.getVisibility());

        // Each back press undoes one level: the first hides the city list, the second closes the
        // drawer, and only the third finishes the activity.
        back(a);
        assertTrue(cities.getVisibility() != View.VISIBLE);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        back(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    private static void back(CTTourSearchActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Sends the down and up halves of one press, then runs the same settling and drawing that
        // follows a click.
        tap(a, null);
    }

    /** Taps the view (if any), then lets requests, animations and drawing run. */
    private static void tap(CTTourSearchActivity a, View v) {
        if (v != null) {
            v.performClick();
        }
        View decor = a.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height,
        // so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Thirty rounds of 20 ms give about 600 ms of looper time, each round followed by a full
        // draw of the decor view, so the views are drawn as well as advanced.
        for (int i = 0; i < 30; i++) {
            settle(20);
            decor.draw(new Canvas(bitmap));
        }
        TestHost.settle();
    }
}
