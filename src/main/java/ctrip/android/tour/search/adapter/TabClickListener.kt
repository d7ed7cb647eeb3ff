/*
 * Callback for a tab tap, given the tapped Tab and its position.
 */
package ctrip.android.tour.search.adapter

import ctrip.android.tour.search.model.Tab

interface TabClickListener {
    fun onTabClick(tab: Tab, position: Int)
}
