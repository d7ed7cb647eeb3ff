/*
 * Search cell for one scenic spot, holding its name, link, rating, yearly sales, star level,
 * prices, city, cover image, labels and id.
 */
package ctrip.android.tour.search.model

import java.util.ArrayList

class ScenicSpotModel : ISearchCell() {
    var name: String? = null

    var url: String? = null
    /**
     * Discount and cash-back flags are nullable, so null differs from false.
     */
    var hasDiscount: Boolean? = null
    var hasCashBack: Boolean? = null
    var commentGrade: Double? = null
    var totalSalesVolumeOfYear // 年销数量
            : Int? = null
    var star     // 景点等级
            : Int? = null

    var minPriceDiscountAmount: Int? = null
    var price: Int? = null
    var cityName        // 景点所在城市名
            : String? = null
    var imageURL        // 封面URL
            : String? = null
    var labels // 标签列表
            : ArrayList<String>? = null

    var remark // - 小半句话描述
            : String? = null
    var scenicSpotId    // - 景点ID
            : Int? = null
    var minPriceType // - 价格类型
            : Int? = null
    /**
     * module is a non-null Int starting at -7.
     */
    var module         // - 模块
            = -7
}
