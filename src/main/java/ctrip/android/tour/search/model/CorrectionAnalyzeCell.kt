/*
 * Search cell that is also a SearchMarker, carrying an optional searchAnalysis.
 */
package ctrip.android.tour.search.model

class CorrectionAnalyzeCell : ISearchCell(), SearchMarker {
    var searchAnalysis: SearchAnalysis? = null
}
