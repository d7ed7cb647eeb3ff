package ctrip.android.tour.search.model;

/**
 * Declares no members; everything comes from ISearchCell or SearchProCellContract.
 */
public class NoAroundProCell extends ISearchCell implements SearchProCellContract {
}
