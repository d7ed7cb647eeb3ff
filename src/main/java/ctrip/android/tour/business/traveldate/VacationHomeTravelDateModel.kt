package ctrip.android.tour.business.traveldate

/**
 * One travel-days option: num days, its text, and whether it is selected.
 */
class VacationHomeTravelDateModel(val num: Int, var text: String, var selected: Boolean)
