/*
 * Keeps the key strings in one place, so the code that writes a cached trip length and the code
 * that reads it use the same key.
 */
package ctrip.android.tour.util;

/**
 * Shared keys of the tour module.
 */
public class Const {

    /**
     * CTTourDBCacheUtil keys of the longest and shortest trip length chosen in the advanced search.
     */
    public static final String ADVANECD_SEARCH_MAX_DAY_CACHE = "advancedSearchMaxDayCache";
    public static final String ADVANECD_SEARCH_MIN_DAY_CACHE = "advancedSearchMinDayCache";
}
