/*
 * Lists the tour pages; Search is its only constant.
 */
package ctrip.android.tour.business.enums;

/**
 * The tour pages, for services that act for a page (e.g. locating).
 */
public enum TourPageEnum {
    Search
}
