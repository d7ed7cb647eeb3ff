/*
 * Single-date calendar view subclass whose date-selection override only forwards to the base
 * implementation.
 */
package ctrip.android.tour.search.view

import ctrip.base.ui.ctcalendar.CalendarSelectViewHelper
import ctrip.base.ui.ctcalendar.CtripCalendarViewForSingle

class SearchCalendarFragment : CtripCalendarViewForSingle() {

    override fun onDateSelected(calendarModel: CalendarSelectViewHelper.CalendarModel?) {
        super.onDateSelected(calendarModel)
    }
}
