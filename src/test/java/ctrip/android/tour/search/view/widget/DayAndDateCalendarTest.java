/*
 * Exercises the day-and-date filter panel on two tabs. On the study tab (8192), the start and end
 * boxes open a calendar page, and the picked days fill mindate and maxdate and update the "查看N条线路"
 * count. On the tour tab (64), an inline CtripCalendarView shows each day's lowest price, and a
 * picked range narrows the count and, once confirmed, the listed products. All days are counted
 * from today, so cells are located by their day-of-month label after paging the calendar header to
 * the right month. The static helpers page, shown, find, dayCell, plus and resultIds carry no
 * state and can be called from other tests.
 */
package ctrip.android.tour.search.view.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ctrip.android.tour.R;
import ctrip.android.tour.search.TestHost;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import ctrip.android.tour.search.view.SearchFragment;
import ctrip.base.ui.ctcalendar.v2.CtripCalendarView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DayAndDateCalendarTest {

    /**
     * Raw id of the panel's tab, looked up through shown() in the visible page only.
     */
    private static final int DAY_AND_DATE_TAB = 1896153401;

    /** Study tab: the calendar page's date becomes the earliest departure; the count follows (2 → 1). */
    @Test
    public void dateChosenInCalendarPageNarrowsTheCount() {
        CTTourSearchActivity activity = TestHost.open("kwd=西双版纳&searchtype=study&tab=8192&scity=2").get();
        shown(activity, DAY_AND_DATE_TAB).performClick();
        // Lets the panel open and its first count arrive before the count is read.
        TestHost.settle();
        TextView sure = shown(activity, R.id.sure);
        assertEquals("查看2条线路", sure.getText().toString());

        // 34 days ahead always lies in a later month, so dayCell has to page the calendar forward.
        Calendar day = pickInPage(activity, R.id.start_tab, 34);
        // ymd writes an unpadded year-month-day string, the same form the mindate box shows.
        assertEquals(ymd(day), ((TextView) shown(activity, R.id.mindate)).getText().toString());
        assertEquals("查看1条线路", sure.getText().toString());
    }

    /** Begin and end stay ordered: an end picked first and a later start swap into place. */
    @Test
    public void pickedDatesAreOrdered() {
        CTTourSearchActivity activity = TestHost.open("kwd=西双版纳&searchtype=study&tab=8192&scity=2").get();
        shown(activity, DAY_AND_DATE_TAB).performClick();
        TestHost.settle();
        Calendar end = pickInPage(activity, R.id.end_tab, 10);
        // The end is picked first at +10 and the start afterwards at +20, so the panel has to swap
        // them: mindate shows +10 and maxdate shows +20.
        Calendar start = pickInPage(activity, R.id.start_tab, 20);
        assertEquals(ymd(end), ((TextView) shown(activity, R.id.mindate)).getText().toString());
        assertEquals(ymd(start), ((TextView) shown(activity, R.id.maxdate)).getText().toString());
        // departures on days 12 and 19 lie between them
        assertEquals("查看2条线路", ((TextView) shown(activity, R.id.sure)).getText().toString());
    }

    /** Tour tab: the range calendar shows each day's lowest price; a range narrows the count and the list. */
    @Test
    public void rangeCalendarShowsDayPricesAndNarrowsTheList() {
        CTTourSearchActivity activity = TestHost.open("kwd=三亚&searchtype=all&tab=64&scity=2").get();
        shown(activity, DAY_AND_DATE_TAB).performClick();
        // Advances the main looper by 50 ms so that work posted with a delay runs before settle().
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        TestHost.settle();
        CtripCalendarView calendar = find(shown(activity, R.id.cl_calendar_all), CtripCalendarView.class);
        // Each day cell holds its day number, a newline, then the day's lowest price; the cell two
        // days out shows 1899.
        assertEquals(label(2) + "\n1899", dayCell(calendar, plus(2)).getText().toString());
        assertEquals(label(3) + "\n2999", dayCell(calendar, plus(3)).getText().toString());

        TextView sure = shown(activity, R.id.home_search_day_and_date_sure);
        // Before a range is picked, the confirm button shows only the count, 4.
        assertEquals("4", sure.getText().toString());
        dayCell(calendar, plus(9)).performClick();
        TestHost.settle();
        // The first tap sets the start (+9) and the second sets the end (+17), with a settle after
        // each so the count updates in between.
        dayCell(calendar, plus(17)).performClick();
        TestHost.settle();
        assertEquals("2", sure.getText().toString());
        sure.performClick();
        TestHost.settle();
        // Compared as a set because the order of the products is not asserted.
        assertEquals(new HashSet<>(Arrays.asList(1001, 1003)), resultIds(activity));
    }

    /** The ids of the products the page lists before any other cell (recommendations follow). */
    public static Set<Integer> resultIds(CTTourSearchActivity activity) {
        Set<Integer> ids = new HashSet<>();
        // The list is looked up in the visible page only, because the pager also keeps the other
        // tabs' lists.
        Adapter cells = find(page(activity).requireView(), ListView.class).getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            // Scanning stops at the first non-null item that is not a Product, so products listed
            // after it are not counted; null items are skipped without stopping.
            if (cells.getItem(i) instanceof Product) {
                ids.add(((Product) cells.getItem(i)).getId());
            } else if (cells.getItem(i) != null) {
                break;
            }
        }
        return ids;
    }

    public static Calendar plus(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over into the next month or year, so a day 31 in a 31-day month
        // plus 1 becomes day 1 of the following month.
        day.add(Calendar.DATE, days);
        return day;
    }

    private static String label(int days) {
        // Only the day number, which is the first line of a price cell.
        return String.valueOf(plus(days).get(Calendar.DAY_OF_MONTH));
    }

    /** Opens the calendar page from the panel's start or end box and taps the day `days` from today. */
    private static Calendar pickInPage(CTTourSearchActivity activity, int box, int days) {
        // box is the id of the start_tab or end_tab box; clicking it opens the calendar page.
        shown(activity, box).performClick();
        TestHost.settle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // The calendar page is not part of the search page's views, so it is searched from the
        // whole decor view.
        dayCell(find(activity.getWindow().getDecorView(), CtripCalendarView.class), day).performClick();
        TestHost.settle();
        return day;
    }

    static String ymd(Calendar c) {
        // Calendar.MONTH counts from 0, hence the +1: a MONTH value of 2 is written as 3.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The cell of `day` in a calendar view, paging forward to its month. */
    public static TextView dayCell(CtripCalendarView calendar, Calendar day) {
        // Child 0 of the calendar is the header; its child 1 is the month title and its child 2
        // the forward button. The loop only pages forward, so day must not lie in a month before
        // the one shown.
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // Built in the same unpadded "年…月" form as the header's title, so an exact string match
        // finds the month.
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        while (!month.equals(((TextView) header.getChildAt(1)).getText().toString())) {
            header.getChildAt(2).performClick();
        }
        // Child 1 is the day grid; its row 0 is never searched.
        ViewGroup grid = (ViewGroup) calendar.getChildAt(1);
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView cell = (TextView) row.getChildAt(i);
                // A match needs a clickable cell whose first text line is the day number, so
                // non-clickable cells that show the same number are passed over.
                if (cell.isClickable() && cell.getText().toString().split("\n")[0].equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                    return cell;
                }
            }
        }
        // Fails with the wanted date in ymd form when the month shows no such clickable day.
        throw new AssertionError("no day " + ymd(day));
    }

    /** The view with this id in the page the pager shows (it keeps other tabs' pages too). */
    static <T extends View> T shown(CTTourSearchActivity activity, int id) {
        // The id is looked up only inside the page the pager shows, so a same-id view on a kept
        // tab is never returned.
        return page(activity).requireView().findViewById(id);
    }

    public static SearchFragment page(CTTourSearchActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The pager keeps other tabs' SearchFragments, and only the page that is shown has its
            // menu visible and its view attached.
            if (page instanceof SearchFragment && page.isMenuVisible() && page.requireView().isAttachedToWindow()) {
                return (SearchFragment) page;
            }
        }
        throw new AssertionError("no page shown");
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // isShown requires the view and every ancestor to be visible, so hidden copies are
        // skipped; the search is depth-first and the first match in child order wins.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
