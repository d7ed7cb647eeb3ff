// Stand-in for the platform range calendar listener: called with the picked start, then the picked end.
package ctrip.base.ui.ctcalendar.v2;

import java.util.Calendar;

public interface CtripCalendarDateDoubleSelectListener {

    void onDateDoubleLeftSelected(Calendar start);

    void onDateDoubleRightSelected(Calendar end);
}
