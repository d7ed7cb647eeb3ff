/*
 * Both methods copy the caller's parameters into an ordered map, add their own keys last, and let
 * UrlUtils.jointUrl append them, so a parameter with a null value, such as a null title, is left
 * out of the URL. The caller's map is never changed.
 */
package ctrip.android.tour.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import ctrip.foundation.crouter.CTRouter;

/**
 * Opens the tour pages that other modules own, by URL through the router: the departure-city
 * picker (which answers on the event bus with a TourEventBusModelResult for pageFrom) and the
 * keyword association page.
 */
public class PageSkipController {

    private static final String DEPARTURE_CITY_URL = "ctrip://wireless/tour_departure_city";
    private static final String ASSOCIATION_URL = "ctrip://wireless/tour_vacation_association";

    /**
     * A null url opens the default departure-city page; a non-null title is passed on.
     */
    public static void skipDepartureCityPage(Context context, String url, Map<String, String> params, String pageFrom,
                                             String title) {
        Map<String, String> query = new LinkedHashMap<>(params);
        query.put("pageFrom", pageFrom);
        query.put("title", title);
        CTRouter.openUri(context, UrlUtils.jointUrl(url != null ? url : DEPARTURE_CITY_URL, query), null);
    }

    /**
     * A null url opens the default association page; a non-null title is passed on.
     */
    public static void skipAssociationPage(Context context, Map<String, String> params, String url, String title) {
        Map<String, String> query = new LinkedHashMap<>(params);
        query.put("title", title);
        CTRouter.openUri(context, UrlUtils.jointUrl(url != null ? url : ASSOCIATION_URL, query), null);
    }
}
