package ctrip.android.tour.search.model

import ctrip.android.tour.search.enu.VipUserEnum

/**
 * Search cell whose vipLevel starts at VipUserEnum.Normal and isSuperUser at false.
 */
class VIPBannerEntranceCell : ISearchCell() {
    var vipLevel = VipUserEnum.Normal
    var isSuperUser: Boolean? = false
}
