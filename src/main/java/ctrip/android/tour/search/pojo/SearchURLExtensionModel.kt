package ctrip.android.tour.search.pojo

import java.io.Serializable

/**
 * Serializable model of seven nullable string fields, each null until a caller sets it.
 */
class SearchURLExtensionModel : Serializable{
    var title: String? = null
    var searchtype: String? = null
    var themeId: String? = null
    var yxKeyword: String? = null
    var yxCategory: String? = null
    var yxTitle: String? = null
    var tab: String? = null
}
