/*
 * Serializable request body for the alternation search, with defaults set at construction: version
 * from TourConfig.Version, channel app and channel id 115. The head field is built by turning the
 * SOA request head into text and parsing it back into a HashMap, so every new instance calls
 * SOABodyHeadHelper once.
 */
package ctrip.android.tour.search.model

import ctrip.android.http.SOABodyHeadHelper
import ctrip.android.tour.business.config.TourConfig
import ctrip.android.tour.util.JsonHelper
import ctrip.foundation.ProguardKeep
import java.io.Serializable

@ProguardKeep
class AlternationSearchRqeustModel : Serializable {
    var version: String? = TourConfig.Version
    var channel: String = "app"
    var channelId: Int = 115
    var cityId: Int? = null
    var tab: Int? = null
    var poid: Int? = null
    var searchKey: String? = null
    var isNoResult: Boolean? = null
    var isScenicSpotTop: Boolean? = null
    var scenicSpotImageSizeKey: String? = "C_400_400"
    var tag: String? = null
    var extData: List<KeyValueDto>? = null
    var productIds: String? = null

    var recommendProductCount: Int? = null

    /**
     * Request head built by SOABodyHeadHelper, kept as a HashMap.
     */
    var head: HashMap<*, *>? = JsonHelper.parseObject(SOABodyHeadHelper.buildRequestHead(null).toString(), HashMap::class.java) as HashMap<*, *>?

    fun getIsNoResult(): Boolean? {
        return isNoResult
    }

    /**
     * Kotlin would name the isNoResult accessors isNoResult and setNoResult, so these explicit
     * methods add the get- and set-prefixed names.
     */
    fun setIsNoResult(isNoResult: Boolean?) {
        this.isNoResult = isNoResult
    }

    fun getIsScenicSpotTop(): Boolean? {
        return isScenicSpotTop
    }

    fun setIsScenicSpotTop(isNoResult: Boolean?) {
        isScenicSpotTop = isNoResult
    }
}
