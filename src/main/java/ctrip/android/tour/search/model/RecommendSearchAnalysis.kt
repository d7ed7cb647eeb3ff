/*
 * Serializable holder of a nullable list of SuggestItem suggestions.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class RecommendSearchAnalysis : Serializable {
    var suggests: List<SuggestItem>? = null
}
