/*
 * A serializable holder. Its strings start null and isShowLight starts at 0, so a new shortcut is
 * unselected until isShowLight is set to 1.
 */
package ctrip.android.tour.business.advancedSearch

import java.io.Serializable

/**
 * One departure-date shortcut of the advanced search (a festival or a month). filterItem names
 * the filter its value goes to (FilterEnum type "DepartureDate" or "Month"); isShowLight is 1
 * while the shortcut is selected.
 */
class FestivalAndMonth : Serializable {
    var text: String? = null
    var value: String? = null
    var filterItem: String? = null
    var isShowLight: Int = 0
}
