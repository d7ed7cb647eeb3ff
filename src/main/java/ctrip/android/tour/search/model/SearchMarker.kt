/*
 * Marker interface with no members, so implementing it adds no behavior.
 */
package ctrip.android.tour.search.model

interface SearchMarker {

}
