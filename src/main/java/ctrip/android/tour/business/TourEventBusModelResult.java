/*
 * A plain holder with public fields and no behaviour. Fields left unset keep their defaults: null
 * for the payload and strings, and 0 for eventType. A 0 eventType matches neither event constant,
 * so it names no payload.
 */
package ctrip.android.tour.business;

import ctrip.android.tour.business.component.CityResponseModel;

/**
 * A message posted on the event bus to a tour page. pageFrom names the page it is for;
 * eventType tells which of the payload fields it carries.
 */
public class TourEventBusModelResult {
    /**
     * pageFrom of the messages for the search page.
     */
    public static final String search = "search";
    /**
     * A departure city was chosen: cityModel holds it.
     */
    public static final int EVENT_TYPE_CITY_MODEL = 1;
    /**
     * Emergency notices to show: eventParams holds them as a JSON array.
     */
    public static final int EVENT_TYPE_SHOW_EMERGENCY_INFO = 2;

    public String pageFrom;
    public int eventType;
    public CityResponseModel cityModel;
    public String eventParams;
}
