/*
 * Robolectric tests of the advanced search panel on a 三亚 results page. Each test calls open(),
 * which shows the panel, then picks travel-day chips, departure-date chips or calendar cells and
 * confirms with right_button. It then checks one of three things: the result ids, the bottom bar
 * texts, or the filter string kept on the page's searchUrlModel. Calendar cells, dates and result
 * ids come from helpers of DayAndDateCalendarTest. Every click that starts a search is followed by
 * TestHost.settle(), so the reply is in before anything is asserted.
 */
package ctrip.android.tour.search.view;

import static ctrip.android.tour.search.view.widget.DayAndDateCalendarTest.dayCell;
import static ctrip.android.tour.search.view.widget.DayAndDateCalendarTest.find;
import static ctrip.android.tour.search.view.widget.DayAndDateCalendarTest.page;
import static ctrip.android.tour.search.view.widget.DayAndDateCalendarTest.plus;
import static ctrip.android.tour.search.view.widget.DayAndDateCalendarTest.resultIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ctrip.android.tour.R;
import ctrip.android.tour.search.TestHost;
import ctrip.base.ui.ctcalendar.v2.CtripCalendarView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AdvancedSearchPanelTest {

    /** "高级": 5 days and a departure range; confirm searches again with them and the bar names them. */
    @Test
    public void confirmSearchesAgainWithTheChosenDaysAndDates() {
        CTTourSearchActivity activity = open();
        // Child 4 of the travel-days chips is the 5-day chip, as the bar text asserted below
        // ("行程天数 5日") requires.
        chips(activity, R.id.travel_days_layout).getChildAt(4).performClick();
        CtripCalendarView calendar = find(activity.findViewById(R.id.search_advanced_panel), CtripCalendarView.class);
        // Two cell clicks make a range: plus(8) is the start and plus(12) the end, which the bar
        // must show as md(plus(8)) "~" md(plus(12)).
        dayCell(calendar, plus(8)).performClick();
        dayCell(calendar, plus(12)).performClick();
        activity.findViewById(R.id.right_button).performClick();
        TestHost.settle();

        // Compared as sets, so the order in which the results are listed does not matter.
        assertEquals(new HashSet<>(Arrays.asList(1001, 1004)), resultIds(activity));
        assertEquals("行程天数 5日", text(activity, R.id.activity_search_bottombar_pubbar_count));
        assertEquals("出发日期 " + md(plus(8)) + "~" + md(plus(12)), text(activity, R.id.activity_search_bottombar_pubbar_departuredate));
    }

    /** The chips of the calendar reply (festivals, then six months), the filter codes, and clear. */
    @Test
    public void filterStringCodesAndClear() {
        CTTourSearchActivity activity = open();
        ViewGroup dates = chips(activity, R.id.departure_date_layout);
        Calendar month = Calendar.getInstance();
        // Counting i down from 6 to 1 walks the last six chips from left to right, and each must
        // name the next month from now. Calendar months start at 0, hence the +1, so MONTH 0 must
        // read "1月".
        for (int i = 6; i >= 1; i--) {
            assertEquals((month.get(Calendar.MONTH) + 1) + "月", chipText(dates, dates.getChildCount() - i));
            month.add(Calendar.MONTH, 1);
        }
        ViewGroup days = chips(activity, R.id.travel_days_layout);
        assertEquals("15日及以上", chipText(days, 14));

        // Picks two day chips (index 2 and the "15日及以上" chip), the first and last date chips, and
        // one calendar day, so every segment of the filter string is present.
        days.getChildAt(2).performClick();
        days.getChildAt(14).performClick();
        dates.getChildAt(0).performClick();
        dates.getChildAt(dates.getChildCount() - 1).performClick();
        dayCell(find(activity.findViewById(R.id.search_advanced_panel), CtripCalendarView.class), plus(5)).performClick();
        activity.findViewById(R.id.right_button).performClick();
        TestHost.settle();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, 5);
        // plus(5) as yyyyMMdd, expected as both start and end because only one calendar cell was
        // clicked.
        String day = String.format(Locale.US, "%tY%<tm%<td", plus(5));
        String filter = page(activity).searchUrlModel.filter;
        // The segments must appear in this exact order. The dd part accepts any yyyy-MM-dd because
        // the first date chip's date is not computed here. The mo part is the month five ahead,
        // which the last chip names.
        assertTrue(filter, filter.matches("ea" + day + "fa" + day + "dd\\d{4}-\\d{2}-\\d{2}mo"
                + String.format(Locale.US, "%tY-%<tm", last) + "u3u15"));

        // Reopening the panel, pressing left_button and then confirming must leave an empty filter
        // and the days bar back at "不限".
        activity.findViewById(R.id.list_tips6).performClick();
        TestHost.settle();
        activity.findViewById(R.id.left_button).performClick();
        activity.findViewById(R.id.right_button).performClick();
        TestHost.settle();
        assertEquals("", page(activity).searchUrlModel.filter);
        assertEquals("行程天数 不限  ", text(activity, R.id.activity_search_bottombar_pubbar_count));
    }

    private static CTTourSearchActivity open() {
        // Every test in this class starts from the same 三亚 search with tab=126 and scity=2.
        CTTourSearchActivity activity = TestHost.open("kwd=三亚&searchtype=all&tab=126&scity=2").get();
        activity.findViewById(R.id.list_tips6).performClick();
        // Runs main-looper tasks posted with delays of up to 100 ms before settling, so the panel
        // opened by list_tips6 is ready for the clicks that follow.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TestHost.settle();
        return activity;
    }

    private static ViewGroup chips(CTTourSearchActivity activity, int section) {
        return activity.findViewById(section).findViewById(R.id.advance_search_group);
    }

    private static String chipText(ViewGroup chips, int index) {
        return ((TextView) chips.getChildAt(index).findViewById(R.id.filter_name)).getText().toString();
    }

    private static String text(CTTourSearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Two-digit month and day joined by a slash; 3 May gives "05/03".
     */
    private static String md(Calendar c) {
        return String.format(Locale.US, "%tm/%<td", c);
    }
}
