/*
 * Search cell, also a SearchMarker, wrapping one nullable KwdCorrectionAnalyze.
 */
package ctrip.android.tour.search.model

class KwdCorrectionAnalyzeCell : ISearchCell(), SearchMarker {
    var kwdCorrectionAnalyze: KwdCorrectionAnalyze? = null
}
