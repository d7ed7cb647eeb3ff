/*
 * Holds the calendar reply; items stays null until filled.
 */
package ctrip.android.tour.business.advancedSearch

/**
 * Reply of the advanced search calendar request: the departure-date shortcuts to offer.
 */
class AdvancedSearchCalendarResponseModel {
    var items: List<FestivalAndMonth>? = null
}
