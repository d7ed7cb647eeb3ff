/*
 * A serializable holder of the departure choice. category decides which of the two payload fields
 * is meant; when it equals the companion's beginDate, the beginDate field holds the date.
 */
package ctrip.android.tour.business.advancedSearch

import java.io.Serializable

/**
 * The departure date chosen in the advanced search: either a begin date (category
 * [Companion.beginDate], date as yyyy年MM月dd日) or a festival/month shortcut.
 */
class AdvancedDepartureDataCategory : Serializable {
    /**
     * Null until set. Code inside the class must write Companion.beginDate to reach the constant,
     * because a bare beginDate resolves to the instance field.
     */
    var category: String? = null
    var beginDate: String? = null
    var festivalAndMonth: FestivalAndMonth? = null

    companion object {
        /**
         * Category of a chosen begin date. A getter without a backing field, so it does not clash
         * with the instance field of the same name.
         */
        val beginDate: String
            get() = "beginDate"
    }
}
