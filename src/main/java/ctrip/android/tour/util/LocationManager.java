/*
 * Bridges CTLocationManager to the tour pages: startLocating logs the request, starts locating and
 * turns the CTCtripCity it gets back into a LocationCityResponseModel. That model is written into
 * CurrentCityManager before the caller's callback runs, so a callback that reads
 * CurrentCityManager already sees the new location city.
 */
package ctrip.android.tour.util;

import android.content.Context;

import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationManager;
import ctrip.android.tour.business.enums.TourPageEnum;
import ctrip.android.tour.business.viewmodel.LocationCityResponseModel;
import ctrip.android.tour.util.citymanager.CurrentCityManager;
import ctrip.android.tour.util.log.CTTourLogUtil;

/**
 * Locates the device for a tour page and answers with the located city as departure and sale
 * city.
 */
public class LocationManager {

    public interface LocationCallBack {
        void success(LocationCityResponseModel data);

        void failure(CTLocation.CTLocationFailType failedType);
    }

    /**
     * Returns the token that CTLocationManager.cancelLocating takes. On success the located city
     * is also recorded as CurrentCityManager's location city.
     */
    public static Object startLocating(TourPageEnum page, Context context, String reason, final LocationCallBack callBack) {
        CTTourLogUtil.d("LocationManager", "locating for " + page + (reason == null ? "" : ": " + reason));
        return CTLocationManager.getInstance(context).startLocating(new CTLocationManager.Listener() {
            @Override
            public void onCtripCityResult(CTCtripCity city) {
                // Only the first city entity is used; its CityID text is parsed as the integer id.
                CTCtripCity.CityEntity entity = city.CityEntities.get(0);
                LocationCityResponseModel model = new LocationCityResponseModel();
                model.setDepartureCityId(Integer.parseInt(entity.CityID));
                model.setDepartureCityName(entity.CityName);
                // The sale city is taken to be the departure city, e.g. a located id of 17 gives
                // departure 17 and sale 17.
                model.setSaleCityId(model.getDepartureCityId());
                // Records the location only, leaving the stored departure and sale city untouched.
                CurrentCityManager.setLocationCity(model.getDepartureCityId(), model.getDepartureCityName());
                callBack.success(model);
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                callBack.failure(failType);
            }
        });
    }
}
