// Stand-in for the app's date helper: the current date and time as a Calendar.
package ctrip.foundation.util;

import java.util.Calendar;

public class DateUtil {

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }
}
