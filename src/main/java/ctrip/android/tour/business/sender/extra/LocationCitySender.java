/*
 * Sends one departure city id to the LocationCity endpoint and turns the JSON reply into a
 * LocationCityResponseModel. Send follows the same path as BaseSenderV2.send, tagged
 * TOUR_NATIVE_SEARCH and with the manager's default timeout, so the callback runs on the main
 * thread with (true, model) or (false, null).
 */
package ctrip.android.tour.business.sender.extra;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.SimpleBaseSender;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourSenderModuleCode;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.business.viewmodel.LocationCityResponseModel;
import ctrip.android.tour.util.JsonHelper;

/**
 * Looks up a departure city by id: its name and the sale city that goes with it.
 */
public class LocationCitySender extends SimpleBaseSender<LocationCityResponseModel> {

    /**
     * Fixed at construction; a sender object always asks for the same city.
     */
    private final int departureCityId;

    public LocationCitySender(int departureCityId) {
        this.departureCityId = departureCityId;
    }

    @Override
    public String buildRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("departureCityId", departureCityId);
        // The body is a JSON object with the single key departureCityId.
        return JsonHelper.toJson(map);
    }

    @Override
    public LocationCityResponseModel parseResponseData(String response) {
        // Any exception thrown here is caught in Send; a parser that returns null instead reaches
        // the callback as (true, null).
        return JsonHelper.parseObject(response, LocationCityResponseModel.class);
    }

    /**
     * A reply that does not parse is reported like a failed post, with (false, null).
     */
    @Override
    public void Send(final BaseSend.CallBackObjectV2<LocationCityResponseModel> callBack) {
        // buildRequest runs now on the caller's thread; the reply is parsed later, on the main
        // thread.
        TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH, RequestUrlsEnum.LocationCity,
                buildRequest(), new TourHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        LocationCityResponseModel model;
                        try {
                            model = parseResponseData(response);
                        } catch (Exception e) {
                            callBack.CallbackFunction(false, null);
                            return;
                        }
                        callBack.CallbackFunction(true, model);
                    }

                    @Override
                    public void onFailure(TourHttpFailure failure) {
                        callBack.CallbackFunction(false, null);
                    }
                });
    }
}
