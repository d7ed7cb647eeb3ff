/*
 * Lists search tabs, each holding a numeric id, an optional tabId and a switchTab flag that init
 * copies into mutable properties.
 */
package ctrip.android.tour.search.enu

enum class PoiTabEnum constructor(id:Int?,tabId:Int?,switchTab:Boolean?){
    TAB_OneDay(1, 1024, true),
    TAB_Cruise(2, 4, true),
    ScenicTicket(3, -4, false),
    Visa(4, 32, false),
    DP(5, null, false),
    TAB_Hotel(6, 262144, true),
    TAB_Scenic(7, 262144, true),
    TAB_Study(9, 8192, true);

    var id: Int? = id

    /**
     * The 0 here is always overwritten by init.
     */
    var tabId: Int? = 0

    var switchTab: Boolean? = false

    init {
        this.id = id
        this.tabId = tabId
        this.switchTab = switchTab
    }
}
