package ctrip.android.tour.search.pojo

import java.io.Serializable

/**
 * Serializable trace with two nullable strings that start empty, not null.
 */
class AdvancedSearchTrace : Serializable{
    var timespan: String? = ""

    var departdate: String? = ""
}
