/*
 * Sends the native alternation search request and hands the parsed AlternationSearchResponseModel
 * to the caller's callback. search builds the body through buildRequestJson, posts it
 * asynchronously with a timeout, and SearchCallback turns the reply into a success or failure
 * call. buildRequestJson maps the URL model's tab, keyword, city and poid into the request model
 * and adds key/value extension data for departure and arrival names and types. Explicit search-key
 * arguments override the values taken from the URL model.
 */
package ctrip.android.tour.search.sender

import ctrip.android.tour.business.config.RequestUrlsEnum
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.business.sender.TourHttpCallBack
import ctrip.android.tour.business.sender.TourHttpFailure
import ctrip.android.tour.business.sender.TourSenderModuleCode
import ctrip.android.tour.business.sender.TourServerSenderManager
import ctrip.android.tour.search.model.AlternationSearchRqeustModel
import ctrip.android.tour.search.model.AlternationSearchResponseModel
import ctrip.android.tour.search.model.KeyValueDto
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.util.JsonHelper

/**
 * Native搜索请求
 */
class SearchSender {

    /**
     * currentUIType is passed on as buildRequestJson's productIds argument and tag as its
     * searchKey, so those parameter positions decide what the values become.
     */
    fun search(model: SearchURLModel, resultCount: Int, currentUIType: String?, recommendProductCount: Int, privateGroupEntry: Int, callBack: BaseSend.CallBackObject, isScenicSpotTop: Boolean, tag: String, poid: Int) {
        val json = buildRequestJson(model, resultCount, currentUIType, recommendProductCount, privateGroupEntry, isScenicSpotTop, tag, poid)
        val callBackHolder = TourSenderModuleCode.TOUR_NATIVE_SEARCH
        TourServerSenderManager.asyncPostWithTimeout(callBackHolder, RequestUrlsEnum.AlternationSearch, json, SearchCallback(callBack))
    }

    class SearchCallback(private val callBack: BaseSend.CallBackObject) : TourHttpCallBack() {
        /**
         * Only a reply that parses to a non-null model counts as success; a body that cannot be
         * parsed gives false with null.
         */
        override fun onResponse(response: String?) {
            val responseModel: AlternationSearchResponseModel? = JsonHelper.parseObject(response, AlternationSearchResponseModel::class.java)
            if (responseModel != null) {
                callBack.CallbackFunction(true, responseModel)
            } else {
                callBack.CallbackFunction(false, null)
            }
        }

        override fun onFailure(tourHttpFailure: TourHttpFailure?) {
            callBack.CallbackFunction(false, null)
        }
    }

    private fun buildRequestJson(model: SearchURLModel, resultCount: Int, productIds: String?, recommendProductCount: Int, privateGroupEntry: Int, isScenicSpotTop: Boolean, searchKey: String?, poid: Int): String {
        val requestModel = AlternationSearchRqeustModel()
        // Numeric strings go through toIntOrNull, so a non-numeric tab, city or poid ends up as
        // null in the request.
        if (!model.tab.isNullOrEmpty()) {
            requestModel.tab = model.tab.toIntOrNull()
        }
        if (!model.kwd.isNullOrEmpty()) {
            requestModel.searchKey = model.kwd
        }
        if (!model.scity.isNullOrEmpty()) {
            requestModel.cityId = model.scity.toIntOrNull()
        }
        if (!model.poid.isNullOrEmpty()) {
            requestModel.poid = model.poid.toIntOrNull()
        }
        // Only a count of exactly 0 marks the search as having no result.
        if (resultCount == 0) {
            requestModel.setIsNoResult(true)
        }
        // The four departure and arrival entries are added only when their fields are non-empty.
        val innerExtDatas = mutableListOf<KeyValueDto>()
        if (model.crhdepartname.isNotEmpty()) {
            val dto = KeyValueDto()
            dto.key = "dname"
            dto.value = model.crhdepartname
            innerExtDatas.add(dto)
        }
        if (model.crhdeparttype.isNotEmpty()) {
            val dto = KeyValueDto()
            dto.key = "dtype"
            dto.value = model.crhdeparttype
            innerExtDatas.add(dto)
        }
        if (model.crhdestname.isNotEmpty()) {
            val dto = KeyValueDto()
            dto.key = "aname"
            dto.value = model.crhdestname
            innerExtDatas.add(dto)
        }
        if (model.crhdesttype.isNotEmpty()) {
            val dto = KeyValueDto()
            dto.key = "atype"
            dto.value = model.crhdesttype
            innerExtDatas.add(dto)
        }
        // Any departure or arrival entry sets the business type to hightour, otherwise it is tour.
        // For example, if only crhdestname is set, the list so far is aname, then butype=hightour.
        if (innerExtDatas.isNotEmpty()) {
            val butype = KeyValueDto()
            butype.key = "butype"
            butype.value = "hightour"
            innerExtDatas.add(butype)
        } else {
            val butype = KeyValueDto()
            butype.key = "butype"
            butype.value = "tour"
            innerExtDatas.add(butype)
        }
        // dcityid and the private-group flag are always added; privateGroupEntry above 0 sends
        // "true", and 0 or a negative value sends "false".
        val cityId = KeyValueDto()
        cityId.key = "dcityid"
        cityId.value = model.scity
        innerExtDatas.add(cityId)
        val privateGroup = KeyValueDto()
        privateGroup.key = "ENABLE_PRIVATE_GROUP_ENTRY"
        privateGroup.value = if (privateGroupEntry > 0) "true" else "false"
        innerExtDatas.add(privateGroup)
        if (innerExtDatas.isNotEmpty()) {
            requestModel.extData = innerExtDatas
        }
        if (!productIds.isNullOrEmpty()) {
            requestModel.productIds = productIds
        }
        requestModel.recommendProductCount = recommendProductCount
        // A non-empty searchKey replaces the keyword taken from model.kwd and the poid parsed from
        // the URL model with the poid argument, and also sets the image size key. The
        // scenic-spot-top flag can only be set inside this branch.
        if (!searchKey.isNullOrEmpty()) {
            if (isScenicSpotTop) {
                requestModel.setIsScenicSpotTop(true)
            }
            requestModel.searchKey = searchKey
            requestModel.scenicSpotImageSizeKey = "C_400_400"
            requestModel.poid = poid
        }
        return JsonHelper.toJson(requestModel)
    }
}
