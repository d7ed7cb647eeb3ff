/*
 * Declares one no-argument callback; WayTravelView calls it when its enabled confirm button is
 * tapped.
 */
package ctrip.android.tour.search.view.widget

interface SureCallback {
    fun callback()
}
