/*
 * Serializable pair of a source string and a suggest string, both nullable.
 */
package ctrip.android.tour.search.model

import java.io.Serializable

class KwdCorrectionAnalyze : Serializable {
    var source: String? = null
    var suggest: String? = null
}
