/*
 * Serializable summary of one scenic spot, as stored in a ScenicListModel's itemList.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class ScenicArrayModel : Serializable {
    var name: String? = null
    var url: String? = null
    var commentScore // - 景点得分
            : Float? = null
    var departureCityName // - 景点所在城市名
            : String? = null
    var minPrice    // - 门票最低价格
            : Int? = null
    var imageUrl   // - 封面URL
            : String? = null
    /**
     * Unlike the other fields, productId is a non-null Int starting at 0.
     */
    var productId   // - 景点ID
            = 0
}
