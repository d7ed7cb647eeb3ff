package ctrip.android.tour.search.model;

/**
 * Declares no members; everything comes from ISearchCell or SearchMarker.
 */
public class NoAroundProCell extends ISearchCell implements SearchMarker {
}
