/*
 * Search cell and SearchMarker holding emergency notices plus page and tracking context. Most
 * fields start as non-null defaults rather than null.
 */
package ctrip.android.tour.search.model

class EmergencyInformationCell : ISearchCell(), SearchMarker {
    var emergencyInformation: List<EmergencyInformation?>? = null
    var enableFillIn: Boolean? = false
    var curPageId: String? = ""
    var trackSBUType: String? = "TeamTour"
    /**
     * The start city id is kept as the string "2", not as a number.
     */
    var startCityId: String? = "2"
    var dest: String? = ""
    var urgencyLevel: String? = ""
}
