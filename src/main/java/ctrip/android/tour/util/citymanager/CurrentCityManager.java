/*
 * Every read parses the stored JSON anew. Every write reads the whole model, changes some fields
 * and saves it all, so each setter keeps the fields it does not touch. With nothing stored,
 * parsing gives null and the getters answer a fresh default model. LocationManager writes through
 * setLocationCity.
 */
package ctrip.android.tour.util.citymanager;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.tour.util.JsonHelper;

/**
 * The current departure and sale city of the tour pages, kept in CTStorage; Shanghai (2) until one
 * is set.
 */
public class CurrentCityManager {

    private static final String DOMAIN = "tour";
    private static final String KEY = "TOUR_CURRENT_CITY";

    public static CurrentCityModel getCurrentCityModel() {
        CurrentCityModel model = JsonHelper.parseObject(CTStorage.getInstance().get(DOMAIN, KEY, null), CurrentCityModel.class);
        return model != null ? model : new CurrentCityModel();
    }

    public static int getDepartureCityId() {
        return getCurrentCityModel().getDepartureCityId();
    }

    public static String getDepartureCityName() {
        return getCurrentCityModel().getDepartureCityName();
    }

    public static int getSaleCityId() {
        return getCurrentCityModel().getSaleCityId();
    }

    /**
     * Makes the given city the current one. A null locationCityId or source keeps the stored one.
     * The sale city's name, the province and the region flags are not kept: nothing reads them.
     */
    public static void setCityModel4Departure(Integer locationCityId, String source, int departureCityId,
                                              String departureCityName, int saleCityId, String saleCityName,
                                              boolean isInternal, int provinceId, boolean isHkMoTw) {
        // Starting from the stored model keeps the location: after setCityModel4Departure(null,
        // null, 17, name, 17, ...), locationCityId stays as stored, -1 if never located.
        CurrentCityModel model = getCurrentCityModel();
        if (locationCityId != null) {
            model.setLocationCityId(locationCityId);
        }
        if (source != null) {
            model.setSource(source);
        }
        model.setDepartureCityId(departureCityId);
        model.setDepartureCityName(departureCityName);
        model.setSaleCityId(saleCityId);
        save(model);
    }

    /**
     * Records the city the device was located in.
     */
    public static void setLocationCity(int locationCityId, String locationCityName) {
        // The departure and sale city stay as they are, so being located never changes the city
        // the pages use.
        CurrentCityModel model = getCurrentCityModel();
        model.setLocationCityId(locationCityId);
        model.setLocationCityName(locationCityName);
        save(model);
    }

    private static void save(CurrentCityModel model) {
        // Saved with no lifetime (-1), so it stays until the next save.
        CTStorage.getInstance().set(DOMAIN, KEY, JsonHelper.toJson(model), -1L);
    }
}
