// Stand-in for the platform calendar helper: holds the picked-date model a calendar page reports.
package ctrip.base.ui.ctcalendar;

import java.util.Calendar;

public class CalendarSelectViewHelper {

    public static class CalendarModel {
        private final Calendar calendar;

        public CalendarModel(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
