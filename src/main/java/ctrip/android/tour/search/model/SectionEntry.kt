/*
 * Serializable holder of three nullable Pair lists, each null until assigned.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class SectionEntry : Serializable {
    var pairsA: List<Pair>? = null
    var pairsB: List<Pair>? = null
    var pairsC: List<Pair>? = null
}
