/*
 * Requests scene node data for a destination and parses it into a TangNodesModel. buildRequest
 * packs the scene id, departure city and a nested destination object built from poid. configUrl
 * picks the GetSceneV2 endpoint. Send posts the body asynchronously with a timeout and reports the
 * outcome through the supplied callback.
 */
package ctrip.android.tour.search.sender

import ctrip.android.tour.business.config.RequestUrlsEnum
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.business.sender.SimpleBaseSender
import ctrip.android.tour.business.sender.TourHttpCallBack
import ctrip.android.tour.business.sender.TourHttpFailure
import ctrip.android.tour.business.sender.TourSenderModuleCode
import ctrip.android.tour.business.sender.TourServerSenderManager
import ctrip.android.tour.search.model.TangNodesModel
import ctrip.android.tour.util.JsonHelper

class SceneSender(private val sceneId: Int?, private val departureCityId: Int?, private val poid: String): SimpleBaseSender<TangNodesModel>() {
    override fun buildRequest(): String {
        val map = HashMap<String, Any>()
        map["channelId"] = 5
        // A null scene id or departure city id is sent as 0, so both keys are always present.
        map["sceneId"] = sceneId ?: 0
        map["hostFrom"] = "ctrip"
        map["departureCityId"] = departureCityId ?: 0
        // The destination is a nested object: poid goes under globalId, next to a fixed
        // geoCategoryId of 6.
        HashMap<String, Any>().apply {
            put("globalId", poid)
            put("geoCategoryId", 6)
            map["destination"] = this
        }
        return JsonHelper.toJson(map)
    }

    fun configUrl(): RequestUrlsEnum {
        return RequestUrlsEnum.GetSceneV2
    }

    override fun parseResponseData(response: String?): TangNodesModel? {
        return JsonHelper.parseObject(response, TangNodesModel::class.java)
    }

    override fun Send(callBack: BaseSend.CallBackObjectV2<TangNodesModel>?) {
        TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH, configUrl(), buildRequest(),
            object : TourHttpCallBack() {
                override fun onResponse(response: String) {
                    // A parse exception is reported as failure, but a null parse result is still
                    // delivered with success true.
                    try {
                        callBack!!.CallbackFunction(true, parseResponseData(response))
                    } catch (e: Exception) {
                        callBack!!.CallbackFunction(false, null)
                    }
                }

                // A transport failure passes false with no data.
                override fun onFailure(tourHttpFailure: TourHttpFailure) {
                    callBack!!.CallbackFunction(false, null)
                }
            }
        )
    }
}
