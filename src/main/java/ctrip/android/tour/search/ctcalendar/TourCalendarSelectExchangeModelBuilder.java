/*
 * Calendar-model builder preset to one selection mode: it passes its constant 8705 to the base
 * builder, so callers need no mode argument.
 */
package ctrip.android.tour.search.ctcalendar;

import ctrip.base.ui.ctcalendar.CtripCalendarModel;

public class TourCalendarSelectExchangeModelBuilder extends CtripCalendarModel.CalendarSelectExchangeModelBuilder {

    public static final int SELECT_SINGLE_SCHEDULE_CALENDAR = 8705;
    public TourCalendarSelectExchangeModelBuilder() {
        super(SELECT_SINGLE_SCHEDULE_CALENDAR);
    }
}
