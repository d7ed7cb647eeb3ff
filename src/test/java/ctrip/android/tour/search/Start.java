/*
 * Opens the search page the way the app opens it and prints what a user would see: the server
 * address, the query opened, the bottom bar title, the tab strip with the selected tab in
 * brackets, the text of each row of the shown list, and a PNG of the whole window. The query parts
 * come from system properties with defaults. TestHost starts the server and opens and settles the
 * page, and texts and shownList then read the view tree. Native graphics mode and the fixed screen
 * qualifiers let the screenshot draw real pixels at a set size.
 */
package ctrip.android.tour.search;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ctrip.android.tour.R;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.android.tour.search.view.widget.AdvancedTabView.SmartTabLayout;

/**
 * The start: runs the program under Robolectric the way the app does (see README). Not part of the
 * test run. Arguments are system properties: kwd, searchtype, tab, scity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Only the keyword is URL-encoded, since it may hold non-ASCII text; the other properties
        // go into the query as given.
        String query = "kwd=" + URLEncoder.encode(System.getProperty("kwd", "三亚"), StandardCharsets.UTF_8.name())
                + "&searchtype=" + System.getProperty("searchtype", "all")
                + "&tab=" + System.getProperty("tab", "126")
                + "&scity=" + System.getProperty("scity", "2");
        // The server must run before the page opens, because open starts it and publishes its
        // address first.
        System.out.println("search server: " + TestHost.startServer());
        System.out.println("open: ctrip://wireless/tour_vacation_search?" + query);
        CTTourSearchActivity activity = TestHost.open(query).get();

        TextView title = activity.findViewById(R.id.activity_search_bottombar_change);
        // A missing title view prints an empty title instead of failing.
        System.out.println("title: " + (title == null ? "" : title.getText()));
        SmartTabLayout tabs = activity.findViewById(R.id.search_top_tabs);
        SmartTabLayout playTabs = activity.findViewById(R.id.search_top_tabs2);
        if (playTabs != null && playTabs.getVisibility() == View.VISIBLE) tabs = playTabs; // the play list (line version B)
        StringBuilder tabLine = new StringBuilder("tabs:");
        // The first child of the tab layout is read as the strip that holds one view per tab.
        ViewGroup strip = tabs == null ? null : (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // A selected tab is wrapped in brackets and the others get two spaces, so three tabs
            // with the second selected print as "tabs:  A [B]  C".
            tabLine.append(tab.isSelected() ? " [" : "  ").append(texts(tab)).append(tab.isSelected() ? "]" : "");
        }
        System.out.println(tabLine);
        // Only the list on the page the pager shows is read; lists on other pages are skipped.
        AbsListView list = shownList(activity.getWindow().getDecorView());
        // getChildCount covers only the rows laid out on screen, not the adapter's full item
        // count.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            String row = texts(list.getChildAt(i));
            if (!row.isEmpty()) {
                System.out.println("row: " + row);
            }
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so it depends on setup having laid out the
        // window; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** The list of the page the pager shows. */
    private static AbsListView shownList(View view) {
        // A view that is not visible hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first visible list found depth first wins; getGlobalVisibleRect is false for a list
        // scrolled out of the pager's view, so off-screen pages are passed over.
        if (view instanceof AbsListView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of a view, joined. */
    public static String texts(View view) {
        // Hidden views add nothing, so hidden labels never reach a printed row or a tab match.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Surrounding whitespace is trimmed, so TestHost.tab and the tool-box lookup compare
            // exact trimmed labels.
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // Texts are joined depth first with " | ", and empty ones are skipped, so a
                    // row holding "A", an empty text and a group with "B" gives "A | B".
                    joined.append(joined.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return joined.toString();
    }
}
