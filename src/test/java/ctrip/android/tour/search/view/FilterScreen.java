/*
 * Helper shared by the filter tests to drive an opened results page. tap and settle make clicks
 * behave as on a device: they settle requests, then alternate short looper idles with draw passes
 * so animations finish. page() picks the SearchFragment whose view sits at the pager's scroll
 * offset. withText, tapText and tapItem find and click views by their shown text, and products()
 * reads product names from the shown page's list.
 */
package ctrip.android.tour.search.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.tour.R;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.model.LessResultRecommendProCell;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.view.widget.SearchViewPager;

/** What the filter tests look at and tap on the results page: the shown page, its list, the drawer. */
final class FilterScreen {
    /**
     * Numeric view ids used as given by the tests for the filter tab, the way tab and the list.
     */
    static final int FILTER_TAB = 0x7105013b, WAY_TAB = 0x71050135, PREFER_BAR = 0x71050115, LIST = 0x71050110;

    final CTTourSearchActivity activity;

    FilterScreen(String query) {
        // Keeps only the activity, not the controller, so nothing here moves it through pause or
        // destroy.
        activity = TestHost.open(query).get();
    }

    /** The view of the search page the pager shows. */
    View page() {
        // The first SearchViewPager found depth-first under the decor view; if none exists, the
        // next line fails with a NullPointerException.
        View pager = find(activity.getWindow().getDecorView());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages lie side by side, so the shown page's left edge equals the pager's scrollX.
            // With 720 px pages the third page has left 1440 and is shown when scrollX is 1440. In
            // the middle of a scroll no page matches and the method throws.
            if (f instanceof SearchFragment && f.getView() != null && f.getView().getLeft() == pager.getScrollX()) {
                return f.getView();
            }
        }
        throw new IllegalStateException("no page shown");
    }

    View drawer() {
        // The view of the fragment at fragment_filter_fragment; it has to be attached for the
        // drawer tests to find their views.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_filter_fragment).getView();
    }

    /** Taps a view, then lets requests, animations and drawing run as the device would. */
    void tap(View v) {
        v.performClick();
        settle();
    }

    void settle() {
        // Settles before drawing so the decor has its size. It then runs thirty 20 ms idles, each
        // with a draw pass, which is 600 ms of simulated time, and settles again for requests that
        // the animations started.
        TestHost.settle();
        View d = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            d.draw(new Canvas(b));
        }
        TestHost.settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view among root's descendants whose text (or its first line) is the given one. */
    static View withText(View root, String text) {
        // Only the first line of the text has to match, so "大理\n3条" matches "大理". Hidden views
        // never match, and the search is depth-first with the root first.
        if (root instanceof TextView && ((TextView) root).getText().toString().split("\n")[0].equals(text) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the nearest view that answers taps around the text shown under root. */
    void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no " + text);
        }
        // Climbs to the first ancestor with a click listener, so a tap on a label inside a cell
        // reaches the cell.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Taps the row or cell of a list or grid that shows the text. */
    void tapItem(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                // Children are only the rows on screen, so the adapter position is the child index
                // plus the first visible position; items scrolled out of view are never found.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The names of the products the shown list holds, before any recommended for few results. */
    List<String> products() {
        ListAdapter adapter = ((ListView) page().findViewById(LIST)).getAdapter();
        List<String> names = new ArrayList<>();
        // Stops at the first LessResultRecommendProCell, so products recommended after it are left
        // out. Items that are not Products are skipped, and a list with no adapter gives an empty
        // list.
        for (int i = 0; adapter != null && i < adapter.getCount() && !(adapter.getItem(i) instanceof LessResultRecommendProCell); i++) {
            if (adapter.getItem(i) instanceof Product) {
                names.add(((Product) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static View find(View v) {
        // Depth-first, returning the first SearchViewPager met, or null if there is none.
        if (v instanceof SearchViewPager) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
