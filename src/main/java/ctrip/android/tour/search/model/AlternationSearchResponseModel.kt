/*
 * Serializable response of an alternation search: besides tab and pairs, each nullable field holds
 * one optional content block, such as scenic spots, visa, cruise, billboard or private groups, and
 * stays null unless filled in.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class AlternationSearchResponseModel : Serializable {
    var tab: Int? = null
    var pairs: ArrayList<Pair>? = null
    var scenicSpot: ScenicSpotModel? = null
    var singleTicket: ScenicSpotModel? = null //门票数据单独一个字段
    var visa: Visa? = null
    var dp: PackageLink? = null
    var dz: Dz? = null
    var activity: Activity? = null
    var themeCase: String? = null
    var sectionEntry: SectionEntry? = null
    var billBoard: BillBoard? = null
    var cruise: Cruise? = null
    var entrance: RecommendProductEntrance? = null
    var daily: ScenicListModel? = null
    var ticket: ScenicListModel? = null
    var swipe: Swipe? = null
    var mice: Mice? = null
    var maylike: MaylikeType? = null
    var topof: TopofType? = null
    var privateGroup: PGroup? = null
}
