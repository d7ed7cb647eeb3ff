/*
 * Declares one no-argument callback method; implementers receive no data through it.
 */
package ctrip.android.tour.search.view.widget

interface StudyAgeCallback {
    fun studyAgecallback()
}
