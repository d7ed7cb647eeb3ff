package ctrip.android.tour.business.advancedSearch;

/**
 * Marks a page that hosts the advanced search view's destination part. It declares no members.
 */
public interface AdvancedSearchViewDestinationListener {
}
