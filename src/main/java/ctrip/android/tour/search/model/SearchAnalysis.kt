/*
 * Serializable result pairing a source and target string with SuggestItem suggestions.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class SearchAnalysis : Serializable {
    var source: String? = null
    var suggests: List<SuggestItem?>? = null
    var target: String? = null
}
