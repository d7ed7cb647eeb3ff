// Stand-in for the platform calendar page request: request code, date range, preselected date and the page fragment, made by its builder.
package ctrip.base.ui.ctcalendar;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.Calendar;

public class CtripCalendarModel implements Serializable {

    int calendarType;
    Calendar minDate;
    Calendar maxDate;
    Calendar selectedDate;
    int totalMonth;
    int calendarTheme;
    boolean openCalendarView;
    Class<? extends Fragment> calendarFragment;

    public static class CalendarSelectExchangeModelBuilder {
        public boolean mIsOpenCalenderView;
        private final CtripCalendarModel model = new CtripCalendarModel();

        /** The type is also the request code the result is delivered under. */
        public CalendarSelectExchangeModelBuilder(int calendarType) {
            model.calendarType = calendarType;
        }

        public CalendarSelectExchangeModelBuilder setmMinDate(Calendar c) { model.minDate = c; return this; }
        public CalendarSelectExchangeModelBuilder setmMaxDate(Calendar c) { model.maxDate = c; return this; }
        public CalendarSelectExchangeModelBuilder setmSelectedDate(Calendar c) { model.selectedDate = c; return this; }
        public CalendarSelectExchangeModelBuilder setnTotalMonth(int months) { model.totalMonth = months; return this; }
        public CalendarSelectExchangeModelBuilder setCalendarTheme(int theme) { model.calendarTheme = theme; return this; }
        public CalendarSelectExchangeModelBuilder setCalendarFragment(Class<? extends Fragment> page) { model.calendarFragment = page; return this; }

        public CtripCalendarModel creat() {
            model.openCalendarView = mIsOpenCalenderView;
            return model;
        }
    }
}
