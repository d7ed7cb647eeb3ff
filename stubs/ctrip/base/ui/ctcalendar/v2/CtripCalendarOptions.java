// Stand-in for the platform calendar options: the range of days, today, the preselected range, the display settings and the listener.
package ctrip.base.ui.ctcalendar.v2;

import java.util.Calendar;

public class CtripCalendarOptions {

    public enum CalendarStyle { HORIZONTAL }

    public enum DateSelectType { DOUBLE }

    public enum MonthDisPlayType { HORIZONTAL_SCROLL }

    Calendar startCalendar;
    Calendar endCalendar;
    Calendar currentCalendar;
    Calendar selectCalendarStart;
    Calendar selectCalendarEnd;
    boolean showToday;
    boolean inland;
    boolean showVacationIcon;
    boolean fourLines;
    boolean reverse;
    CalendarStyle calendarStyle;
    DateSelectType dateSelectType;
    MonthDisPlayType monthDisplayType;
    CtripCalendarDateDoubleSelectListener doubleSelectListener;

    public static class Builder {
        private final CtripCalendarOptions options = new CtripCalendarOptions();

        public Builder setStartCalendar(Calendar c) { options.startCalendar = c; return this; }
        public Builder setEndCalendar(Calendar c) { options.endCalendar = c; return this; }
        public Builder setCurrentCalendar(Calendar c) { options.currentCalendar = c; return this; }
        public Builder setSelectCalendarStart(Calendar c) { options.selectCalendarStart = c; return this; }
        public Builder setSelectCalendarEnd(Calendar c) { options.selectCalendarEnd = c; return this; }
        public Builder setShowToday(boolean show) { options.showToday = show; return this; }
        public Builder setInland(boolean inland) { options.inland = inland; return this; }
        public Builder setShowVacationIcon(boolean show) { options.showVacationIcon = show; return this; }
        public Builder setIsFourLines(boolean fourLines) { options.fourLines = fourLines; return this; }
        public Builder setReverse(boolean reverse) { options.reverse = reverse; return this; }
        public Builder setCalendarStyle(CalendarStyle style) { options.calendarStyle = style; return this; }
        public Builder setDateSelectType(DateSelectType type) { options.dateSelectType = type; return this; }
        public Builder setMonthDisplayType(MonthDisPlayType type) { options.monthDisplayType = type; return this; }
        public Builder setDateDoubleSelectListener(CtripCalendarDateDoubleSelectListener l) { options.doubleSelectListener = l; return this; }

        public CtripCalendarOptions build() {
            return options;
        }
    }
}
