/*
 * Callback pair for a TangNode being selected or deselected; either may receive null.
 */
package ctrip.android.tour.search.adapter

import ctrip.android.tour.search.model.TangNode

interface TangNodeListener {
    fun onNodeSelected(node: TangNode?)
    fun onNodeDeselected(node: TangNode?)
}
