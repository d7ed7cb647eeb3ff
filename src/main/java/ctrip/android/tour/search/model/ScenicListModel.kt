/*
 * Search cell listing ScenicArrayModel items under a category and title, with its own link and a
 * withUrl flag.
 */
package ctrip.android.tour.search.model

import java.util.ArrayList

class ScenicListModel : ISearchCell() {
    var category: String? = null // 类型
    var title: String? = null
    var url: String? = null
    var itemList: ArrayList<ScenicArrayModel>? = null
    var withUrl = false
}
