/*
 * Robolectric tests of the native result list, a CTTourRefreshListview inside the current
 * ViewPager page. Each test opens the search activity from a query and finds the shown list. It
 * then scrolls, taps, pulls or picks a sort, and checks the product ids the adapter holds, the
 * joined row texts, or the intents the activity starts. products, rows and indexOf read the
 * adapter, so rows out of view count too. child, background and texts read the drawn child views.
 * Every opened controller is kept in opened, so close can sign out and destroy it after each test.
 */
package ctrip.android.tour.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ctrip.android.tour.R;
import ctrip.android.tour.business.component.CTTourRefreshListview;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.view.widget.AdvancedTabView.utils.v4.PagerItemAdapter;
import ctrip.android.tour.search.view.widget.SortView;
import ctrip.business.login.CtripLoginManager;

/** The result list of a native tab, used as a person would: through the bus, the page and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SearchFragmentListTest {

    /**
     * Each test appends its tab number: 64, 126 or 262144.
     */
    private static final String SANYA = "kwd=%E4%B8%89%E4%BA%9A&searchtype=all&scity=2&tab=";
    private static final String HAINAN = "kwd=%E6%B5%B7%E5%8D%97&searchtype=all&scity=2&tab=126";

    /**
     * Controllers opened by the current test; close tears each one down.
     */
    private final List<ActivityController<CTTourSearchActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        // Signs out first, since several tests sign in and the sign-in must not reach the next
        // test.
        CtripLoginManager.signIn(null);
        for (ActivityController<CTTourSearchActivity> page : opened) {
            page.pause().stop().destroy();
        }
    }

    private ActivityController<CTTourSearchActivity> open(String query) {
        ActivityController<CTTourSearchActivity> page = TestHost.open(query);
        opened.add(page);
        return page;
    }

    @Test
    public void productsPageInRefreshAndGoBackToTop() {
        CTTourRefreshListview list = list(open(HAINAN).get());
        List<Integer> firstPage = products(list);
        assertEquals(15, firstPage.size());
        // image, cities, price, tags and score of each card come from ProInfo4Static/ProInfo4Dynamic
        String row = texts(child(list, indexOf(list, 1001)));
        assertTrue(row, row.contains("三亚5日4晚跟团游·蜈支洲岛|上海出发|跟团游") && row.contains("无购物|含接送") && row.contains("4.8分"));
        // The currency sign is a TextView of its own, so it shows up between two bars.
        assertTrue(row, row.contains("|¥|"));
        // the custom travel card from AlternationSearch sits among the products
        assertTrue(rows(list).contains("定制旅行|定制旅行|专属定制师一对一服务，定制旅行更省心|不成行不收费|免费获取方案"));

        scrollToEnd(list);
        assertEquals(16, products(list).size());
        // Scrolling to the end loads the second page, which adds one product and keeps all 15 of
        // the first.
        assertTrue(products(list).containsAll(firstPage));
        scrollToEnd(list);
        // The next scroll finds nothing more, and the last child is the footer reading 没有更多了.
        assertEquals("没有更多了", texts(list.getChildAt(list.getChildCount() - 1)));
        View backToTop = page(list).findViewById(1896153369);
        assertEquals(View.VISIBLE, backToTop.getVisibility());

        backToTop.performClick();
        // Two seconds let the scroll back to the top finish before the first visible position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getFirstVisiblePosition());

        pull(list, 0, 400);
        // A downward pull from y 0 to 400 puts the list in the refreshing state, and settling the
        // reply returns it to normal with 16 products.
        assertEquals(CTTourRefreshListview.STATE_REFRESHING, list.getListviewState());
        TestHost.settle();
        assertEquals(CTTourRefreshListview.STATE_NORMAL, list.getListviewState());
        assertEquals(16, products(list).size());
    }

    @Test
    public void fewResultsBringRecommendationsAndNoneBringDestinations() {
        CTTourSearchActivity activity = open(SANYA + "126").get();
        CTTourRefreshListview list = list(activity);
        List<String> rows = rows(list);
        // 15 results: one page, then a nearby place to search and the recommended products of the region
        int hint = rows.indexOf("没有更多了|推荐搜索|海口|万宁");
        // Product 1101 is at index 15 of the id list, right after the first page's 15, so the
        // recommendations follow the hint row that ends the results.
        assertEquals(15, products(list).indexOf(1101));
        assertTrue(rows.get(hint + 1).startsWith("*海口4日自由行·骑楼老街|上海出发"));
        list.scrollListBy(list.getHeight() * 20);
        // Scrolling far past the end does not trigger another load, since the recommendations
        // close the list.
        assertFalse(list.getListviewState() == CTTourRefreshListview.STATE_LOADING_MORE);
        View row = child(list, hint);
        // Tapping the nearby place in the hint row starts a new search with that place as the
        // keyword.
        find(row, "海口", TextView.class).performClick();
        assertEquals("海口", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("kwd"));

        // none: places and products to go to instead
        list = list(open("kwd=%E7%81%AB%E6%98%9F&searchtype=all&scity=2&tab=126").get());
        // With no results, the second child names the places to go to instead, and at least 10
        // recommended products follow.
        assertTrue(texts(list.getChildAt(1)).endsWith("未找到符合条件的结果，推荐以下目的地和产品|三亚|丽江|东京|大阪|大理|西双版纳"));
        assertTrue(products(list).size() >= 10);
        // none in a typed search: the page makes way for a search of everything
        activity = open("kwd=%E7%81%AB%E6%98%9F&searchtype=tour&scity=2&tab=64").get();
        Intent all = shadowOf(activity).getNextStartedActivity();
        // The typed search with no results starts the all-types search on tab 126 and finishes
        // itself.
        assertEquals("all", all.getData().getQueryParameter("searchtype"));
        assertEquals("126", all.getData().getQueryParameter("tab"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProductOpensItsDetailAndIsMarkedVisitedAndTheCardOpensItsPage() {
        CTTourSearchActivity activity = open(SANYA + "126").get();
        CTTourRefreshListview list = list(activity);
        View row = list.getChildAt(1);
        // Position 1 is the first product row; performItemClick goes through the list's item click
        // as a tap would.
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, detail.getAction());
        // The detail link carries the product id, its product type and sale city 2 from scity,
        // plus the search keyword.
        assertTrue(detail.getDataString(), detail.getDataString().startsWith("ctrip://wireless/tour_vacation_detail?productId=1007&productType=1024&salecity=2"));
        assertEquals("三亚", detail.getData().getQueryParameter("kwd"));
        // The tapped row turns grey at once to mark it visited.
        assertEquals(0xFFF8F8F8, ((ColorDrawable) row.getBackground()).getColor());

        // The custom travel card is found by its joined text; its link carries the departure
        // district and the keyword as destLandingName.
        int card = rows(list).indexOf("定制旅行|定制旅行|专属定制师一对一服务，定制旅行更省心|不成行不收费|免费获取方案");
        list.performItemClick(list.getChildAt(card), card, 0);
        String custom = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(custom, custom.contains("vacations/customtravel/index?source=search&startDistrictId=2&") && custom.endsWith("destLandingName=三亚"));

        activity = open("kwd=%E4%B8%9C%E4%BA%AC&searchtype=all&scity=2&tab=126").get();
        list = list(activity);
        list.performItemClick(list.getChildAt(2), 2, 0);
        String visa = shadowOf(activity).getNextStartedActivity().getDataString();
        // In this search, position 2 is a visa entry, and tapping it opens the visa search for the
        // keyword.
        assertTrue(visa, visa.endsWith("vacations/visa/search?keyword=东京&salecityid=2&source=search"));
    }

    @Test
    public void traceButtonOpensTheHistoryAndVisitedProductsStayGreyInTheNextSearch() {
        CTTourSearchActivity activity = open(SANYA + "126").get();
        CTTourRefreshListview list = list(activity);
        list.performItemClick(list.getChildAt(2), 2, 0);
        // The detail intent is consumed, so the next started activity read is the one the trace
        // button starts.
        shadowOf(activity).getNextStartedActivity();
        page(list).findViewById(1896153368).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("vacations/tour/trace-history"));

        list = list(open(HAINAN).get());
        assertEquals(1004, (int) products(list).get(1));
        // The visited mark carries over to a new search: child 3 draws grey and child 2 white,
        // read from each row's inner view by background.
        assertEquals(0xFFF8F8F8, background(list.getChildAt(3)));
        assertEquals(0xFFFFFFFF, background(list.getChildAt(2)));
    }

    @Test
    public void sortReloadsTheListInTheChosenOrder() {
        CTTourRefreshListview list = list(open(SANYA + "64").get());
        // The sort tab opens the sort list; pickSort then taps one of its rows by name.
        View sortTab = page(list).findViewById(1896153395);
        sortTab.performClick();
        pickSort(page(list), "价格 低→高");
        assertTrue(texts(sortTab).startsWith("价格 低→高"));
        // Price ascending puts these four ids first, and the tab shows the chosen sort.
        assertEquals(List.of(1003, 1001, 1102, 1002), products(list).subList(0, 4));

        // the hotel sorts show on the hotel tab only
        list = list(open(SANYA + "262144").get());
        page(list).findViewById(1896153395).performClick();
        // 酒店离景点最近 is offered on tab 262144, and it reorders the first three ids.
        pickSort(page(list), "酒店离景点最近");
        assertEquals(List.of(1011, 1010, 1009), products(list).subList(0, 3));
    }

    @Test
    public void signedInUsersSeeTheirSavedProductsAlsoAfterReturningFromADetailPage() {
        ActivityController<CTTourSearchActivity> page = open(SANYA + "64");
        CTTourRefreshListview list = list(page.get());
        assertEquals(List.of(1003, 1001), products(list).subList(0, 2));
        // Signed out, the saved mark is hidden on the product rows.
        assertFalse(list.getChildAt(2).findViewById(R.id.ar_product_save).isShown());

        list.performItemClick(list.getChildAt(1), 1, 0);
        CtripLoginManager.signIn("u1");
        // Opening a detail, signing in and coming back through the restart lifecycle makes the
        // page reload for the signed-in user.
        page.pause().stop().restart().start().resume();
        TestHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getChildAt(2).findViewById(R.id.ar_product_save).isShown());
        // After the reload the product at child 2 shows the saved mark and the one at child 1 does
        // not.
        assertFalse(list.getChildAt(1).findViewById(R.id.ar_product_save).isShown());
    }

    @Test
    public void warningsOfThePlaceShowAndOpenInAPopupAndMembersSeeTheirCard() {
        CTTourSearchActivity activity = open("kwd=%E4%B8%9C%E4%BA%AC&searchtype=all&scity=2&tab=126").get();
        View cell = list(activity).getChildAt(1);
        // The place's warnings appear in the cell's joined text in this order.
        assertTrue(texts(cell), texts(cell).matches(".*东京部分景区年末闭园，出行前请确认开放时间.*日本进入台风季，部分航班可能延误或取消，请关注航司通知.*"));
        cell.findViewById(1678115106).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Tapping the warning opens a popup holding the full text.
        assertTrue(texts(popup.getContentView()).contains("日本进入台风季"));

        CtripLoginManager.signIn("m-diamond");
        activity = open(SANYA + "64").get();
        View card = list(activity).getChildAt(1);
        // A signed-in member sees a member card as the first row, and tapping it opens a page
        // named by its pageId.
        assertTrue(texts(card), texts(card).startsWith("钻石贵宾尊享"));
        card.findViewById(1896153425).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("pageId=MTMyODk=&ctm_ref=vactang_page_13289"));
    }

    @Test
    public void failuresToastFromTheSecondAndEmptyPagesOfferARetry() {
        CTTourSearchActivity activity = open(SANYA + "126").get();
        CTTourRefreshListview list = list(activity);
        List<Integer> shown = products(list);
        // The server URL is kept so that finally can restore it even when an assertion fails, and
        // later tests reach the server again.
        String server = System.getProperty("tour.server.url");
        try {
            // Requests to this address fail, so every reload from here on fails.
            System.setProperty("tour.server.url", "http://127.0.0.1:1");
            View sortTab = page(list).findViewById(1896153395);
            sortTab.performClick();
            pickSort(page(list), "评分 高→低");
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            sortTab.performClick();
            pickSort(page(list), "价格 高→低");
            // The first failed reload shows no toast; the second shows the network toast, and the
            // list keeps the products it had.
            assertEquals("网络不给力，请检查网络设置后再试", ShadowToast.getTextOfLatestToast());
            assertEquals(shown, products(list));

            // a tab not loaded yet has nothing to show: its empty state offers to try again
            ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_top_tabs)).getChildAt(0)).getChildAt(1).performClick();
            TestHost.settle();
            View retry = find(activity.findViewById(R.id.search_pager_container_right), "再试一次", android.widget.Button.class);
            System.setProperty("tour.server.url", server);
            // The URL is restored before the retry, so this reload succeeds and the tab lists its
            // products.
            retry.performClick();
            TestHost.settle();
            assertEquals(List.of(1003, 1001, 1002, 1102), products(list(activity)).subList(0, 4));
        } finally {
            System.setProperty("tour.server.url", server);
        }
    }

    /** The list the page shows, once the frames pending after the load have run. */
    static CTTourRefreshListview list(android.app.Activity activity) {
        // a person's fingers put the window in touch mode
        ReflectionHelpers.setField(ReflectionHelpers.getField(activity.getWindow().getDecorView(), "mAttachInfo"), "mInTouchMode", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.search_pager_container_right)).getChildAt(0);
        // The list is the first shown CTTourRefreshListview in the current page's view, or null
        // when none is shown.
        return shownList(((PagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView());
    }

    static void pickSort(View page, String name) {
        // A short idle lets the sort list appear before it is searched by text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = find(page, name, SortView.class);
        ListView sorts = (ListView) row.getParent();
        // The row's parent is the sort ListView, and clicking the row's own position picks that
        // sort as a tap would.
        sorts.performItemClick(row, sorts.getPositionForView(row), 0);
        TestHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown view of the type with the text. */
    static View find(View view, String text, Class<? extends View> type) {
        // Depth first, a parent before its children; a view must be shown, of the type and carry
        // exactly the text, and the first match wins.
        if (type.isInstance(view) && view.isShown() && texts(view).equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int background(View row) {
        // The colour comes from the row's inner view, which must have a ColorDrawable background.
        return ((ColorDrawable) row.findViewById(1678115112).getBackground()).getColor();
    }

    static void scrollToEnd(CTTourRefreshListview list) {
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight());
        }
        // Twenty scrolls of one list height each reach the end; 600 ms of idling then lets the
        // load-more start, and settling delivers the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestHost.settle();
    }

    static void pull(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Moves in 50 px steps, e.g. 0 to 400 sends 9 moves at 0, 50 … 400, with event times
        // growing with y; the up comes 1 ms after the last.
        for (int y = fromY; y <= toY; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + toY + 1, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** The row of the adapter position, scrolled into view. */
    static View child(ListView list, int position) {
        // Scrolls 100 px at a time, at most 50 times, until the position comes before the last
        // visible one.
        for (int i = 0; i < 50 && position >= list.getLastVisiblePosition(); i++) {
            list.scrollListBy(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Children count from the first visible position, e.g. position 12 with 9 first visible is
        // child 3; getChildAt gives null if it never came into view.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static int indexOf(ListView list, int productId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Product && ((Product) adapter.getItem(i)).getId() == productId) {
                return i;
            }
        }
        // -1 when no Product in the adapter has the id.
        return -1;
    }

    static List<Integer> products(ListView list) {
        List<Integer> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Product items count, so hint, card and footer rows are skipped and the ids keep
            // list order.
            if (adapter.getItem(i) instanceof Product) {
                ids.add(((Product) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter builds each row fresh with no convert view, so rows out of view are
            // included too.
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The page (fragment view) that holds the list. */
    static View page(View list) {
        View view = list;
        // Climbs until an ancestor holds the back-to-top button, taken as the page; it relies on
        // such an ancestor existing.
        while (view.findViewById(1896153369) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    static CTTourRefreshListview shownList(View view) {
        // Depth first; a list that is not shown is passed over and the search goes on.
        if (view instanceof CTTourRefreshListview && view.isShown()) {
            return (CTTourRefreshListview) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CTTourRefreshListview found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // A view that is not VISIBLE gives an empty string and so adds nothing to its parent's
            // text.
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder joined = new StringBuilder();
        // A group joins the non-empty texts of its children with |, e.g. 三亚, a hidden view and ¥
        // give 三亚|¥.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "|").append(text);
            }
        }
        return joined.toString();
    }
}
