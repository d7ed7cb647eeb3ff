/*
 * Builds the JSON body for the recommend-product request and parses the reply into a
 * RecommendProduct. buildRequest reads cities, tab and keyword from a SearchRequestModel, adds the
 * constructor's optional recommend type, POI pairs and product ids, then attaches the experiment
 * list from buildAbTestList. configUrl supplies the SearchRecommendProduct endpoint enum for the
 * BaseSenderV2 base.
 */
package ctrip.android.tour.search.sender

import ctrip.android.tour.business.config.RequestUrlsEnum
import ctrip.android.tour.business.sender.BaseSenderV2
import ctrip.android.tour.search.model.Product
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.util.JsonHelper
import ctrip.android.tour.util.abtest.TourABTestUtil
import org.json.JSONObject

class RecommendProductSender(private val searchRequestModel: SearchRequestModel, private val isLessResult: Boolean, private val recommendType: String?, private val poiPairs: ArrayList<HashMap<String, @JvmSuppressWildcards Any>>?, private val productIds: ArrayList<Int>?) : BaseSenderV2<RecommendProduct>() {


    /**
     * Experiment keys sent with every request; buildAbTestList turns each one into a key/version
     * pair.
     */
    private val abTestKeys: ArrayList<String> = ArrayList<String>().apply {
        add("190327_vag_nores")
    }

    override fun parseResponseData(response: String?): RecommendProduct? {
        if (response == null) {
            return null
        }
        // JSONObject throws on malformed text, and this method does not catch that exception, so
        // it reaches the caller.
        val jsonObject = JSONObject(response)
        // opt returns null for a missing key, so a missing section stays null instead of failing;
        // present values are turned back into JSON text so JsonHelper can parse them into typed
        // objects.
        val products = jsonObject.opt("recommendProducts")?.toString()
        val dests = jsonObject.opt("dests")?.toString()
        val recommendType = jsonObject.opt("productRecommendType")?.toString()
        val recommendProducts: List<Product>? = products?.let { JsonHelper.parseArray(it, Product::class.java) }
        val deststes: List<String>? = dests?.let { JsonHelper.parseArray(it, String::class.java) }
        val productRecommendType: ProductRecommendType? = recommendType?.let { JsonHelper.parseObject(it, ProductRecommendType::class.java) }
        return RecommendProduct(recommendProducts, deststes, productRecommendType)
    }

    /**
     * Nulls are never put into the map: each optional field is added only when it is present.
     */
    override fun buildRequest(): String? {
        val map = HashMap<String, Any?>()
        val startCity = searchRequestModel.filtered?.startCity
        val saleCity = searchRequestModel.filtered?.saleCity
        val tab = searchRequestModel.tab
        map["channelId"] = 115
        map["channel"] = "app"
        // A missing start or sale city falls back to id 2, so cityId and saleCityId are always
        // sent.
        if (startCity != null) {
            map["cityId"] = startCity
        } else {
            map["cityId"] = 2
        }
        if (saleCity != null) {
            map["saleCityId"] = saleCity
        } else {
            map["saleCityId"] = 2
        }
        // A non-numeric tab such as "abc" gives null from toIntOrNull and is left out; "3" is sent
        // as the integer 3.
        if (tab != null) {
            tab.toIntOrNull()?.apply {
                map["tab"] = this
            }
        }
        if (isLessResult) {
            map["bizType"] = "VacSearchLessResult"
        }
        searchRequestModel.poiType?.keyword?.let {
            map["searchKey"] = it
        }
        // poiPairs are sent only together with a recommend type, and only when the list is
        // non-empty.
        recommendType?.run {
            map["recommendType"] = this
            if (!poiPairs.isNullOrEmpty()) {
                map["poiPairs"] =  poiPairs
            }
        }
        if (productIds != null && productIds.size > 0) {
            map["productIds"] = productIds
        }
        // The abtest entry is added only when the list has at least one entry.
        val list = buildAbTestList()
        if (list.size > 0) {
            map["abtest"] = list
        }
        return JsonHelper.toJson(map)
    }

    /**
     * Builds one key/version map per experiment key, in the order the keys are listed.
     */
    private fun buildAbTestList(): ArrayList<HashMap<String, String>> {
        val list = ArrayList<HashMap<String, String>>()
        if (abTestKeys.size > 0) {
            for (x in abTestKeys) {
                // This key is pinned to version "B" instead of being read from TourABTestUtil, so
                // the current keys give the single entry {key: 190327_vag_nores, version: B}.
                if ("190327_vag_nores" == x) {
                    val map = HashMap<String, String>()
                    map["key"] = x
                    map["version"] = "B"
                    list.add(map)
                } else {
                    // Any other key takes the version that TourABTestUtil reports for that
                    // experiment code.
                    val map = HashMap<String, String>()
                    map["key"] = x
                    val abtest: String = TourABTestUtil.getABTestResultByExpCode(x)
                    map["version"] = abtest
                    list.add(map)
                }
            }
        }
        return list
    }

    override fun configUrl(): RequestUrlsEnum {
        return RequestUrlsEnum.SearchRecommendProduct
    }
}
