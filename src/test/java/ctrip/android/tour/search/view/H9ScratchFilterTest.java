package ctrip.android.tour.search.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ctrip.android.tour.search.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class H9ScratchFilterTest {
    @Test
    public void explore() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2").get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        View root = a.getWindow().getDecorView();
        View tab = page(a).findViewById(0x7105013b);
        System.out.println("TAB " + tab);
        tab.performClick();
        frames(a);
        TestHost.settle();
        androidx.drawerlayout.widget.DrawerLayout dl = a.findViewById(ctrip.android.tour.R.id.search_drawer_layout);
        System.out.println("OPEN " + dl.isDrawerOpen(android.view.Gravity.END));
        View ff = a.getSupportFragmentManager().findFragmentById(ctrip.android.tour.R.id.fragment_filter_fragment).getView();
        android.widget.AdapterView<?> grid = ff.findViewById(ctrip.android.tour.R.id.filter_layout_product_level).findViewById(ctrip.android.tour.R.id.filter_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestHost.settle();
        TextView ok = ff.findViewById(ctrip.android.tour.R.id.ok);
        System.out.println("OK " + ok.getText());
        System.out.println("ROWS " + titles(a));
        ok.performClick();
        frames(a);
        TestHost.settle();
        frames(a);
        System.out.println("OPEN " + dl.isDrawerOpen(android.view.Gravity.END));
        System.out.println("ROWS " + titles(a));
        page(a).findViewById(0x7105013b).performClick();
        frames(a);
        TestHost.settle();
        System.out.println("OPEN " + dl.isDrawerOpen(android.view.Gravity.END));
        System.out.println("OK " + ok.getText());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        TestHost.settle();
        System.out.println("OK " + ok.getText());
        a.findViewById(ctrip.android.tour.R.id.vacation_back_grid).performClick();
        frames(a);
        TestHost.settle();
        System.out.println("OPEN " + dl.isDrawerOpen(android.view.Gravity.END));
        System.out.println("ROWS " + titles(a));
        page(a).findViewById(0x7105013b).performClick();
        frames(a);
        TestHost.settle();
        System.out.println("OK " + ok.getText());
        dump(ff, "");
    }

    @Test
    public void price() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2").get();
        page(a).findViewById(0x7105013b).performClick();
        frames(a);
        TestHost.settle();
        View ff = a.getSupportFragmentManager().findFragmentById(ctrip.android.tour.R.id.fragment_filter_fragment).getView();
        TextView ok = ff.findViewById(ctrip.android.tour.R.id.ok);
        System.out.println("OK0 " + ok.getText());
        ff.findViewById(ctrip.android.tour.R.id.ck_preferential).performClick();
        TestHost.settle();
        System.out.println("OKpromo " + ok.getText());
        ff.findViewById(ctrip.android.tour.R.id.ck_preferential).performClick();
        TestHost.settle();
        ff.findViewById(ctrip.android.tour.R.id.ck_time_limit).performClick();
        TestHost.settle();
        System.out.println("OKonsale " + ok.getText());
        ff.findViewById(ctrip.android.tour.R.id.ck_time_limit).performClick();
        TestHost.settle();
        ViewGroup presets = ff.findViewById(ctrip.android.tour.R.id.ll_recprice);
        presets.getChildAt(0).performClick();
        TestHost.settle();
        System.out.println("OKpreset0 " + ok.getText());
        a.onKeyboardChanged(true, 600);
        ((TextView) ff.findViewById(ctrip.android.tour.R.id.min_edit)).setText("3000");
        ((TextView) ff.findViewById(ctrip.android.tour.R.id.max_edit)).setText("1000");
        a.onKeyboardChanged(false, 0);
        TestHost.settle();
        System.out.println("OKtyped " + ok.getText() + " " + ((TextView) ff.findViewById(ctrip.android.tour.R.id.min_edit)).getText());
        ff.findViewById(ctrip.android.tour.R.id.reset).performClick();
        TestHost.settle();
        System.out.println("OKreset " + ok.getText() + " " + ((TextView) ff.findViewById(ctrip.android.tour.R.id.min_edit)).getText());
    }

    @Test
    public void panels() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2").get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        page(a).findViewById(0x71050135).performClick();
        frames(a);
        TestHost.settle();
        dump(page(a).findViewById(1896153328), "");
        page(a).findViewById(0x71050139).performClick();
        frames(a);
        TestHost.settle();
        dump(page(a).findViewById(1896153328), "");
    }

    @Test
    public void chips() {
        CTTourSearchActivity a = TestHost.open("kwd=%E4%B8%89%E4%BA%9A&searchtype=all&tab=126&scity=2").get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ViewGroup bar = page(a).findViewById(1896153365);
        frames(a);
        View chip = bar.getChildAt(0).findViewById(1896153394);
        System.out.println("CHIP " + chip + " " + chip.getTag() + " " + chip.hasOnClickListeners());
        chip.performClick();
        TestHost.settle();
        frames(a);
        dump(page(a).findViewById(1896153296), "");
    }

    static java.util.List<String> titles(CTTourSearchActivity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ListView lv = page(a).findViewById(0x71050110);
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(0x640601a1);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static View page(CTTourSearchActivity a) {
        View pager = pagerOf(a.getWindow().getDecorView());
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.getView() != null && f.getView().getLeft() == pager.getScrollX()) return f.getView();
        }
        return null;
    }

    static void frames(CTTourSearchActivity a) {
        View d = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(d.getWidth(), d.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            d.draw(new android.graphics.Canvas(b));
        }
    }

    static View pagerOf(View v) {
        if (v instanceof ctrip.android.tour.search.view.widget.SearchViewPager) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = pagerOf(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (!v.getGlobalVisibleRect(new Rect())) return;
        String name = v.getClass().getSimpleName();
        String id = v.getId() == View.NO_ID ? "" : Integer.toHexString(v.getId());
        try { if (v.getId() != View.NO_ID) id += "/" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + name + " " + id + t + " h=" + v.getHeight() + (v.isSelected() ? " SEL" : "") + (v.isEnabled() ? "" : " DIS"));
        if (v instanceof ViewGroup && ind.length() < 60) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
        }
    }
}
