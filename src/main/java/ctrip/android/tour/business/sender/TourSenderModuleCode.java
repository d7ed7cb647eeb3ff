/*
 * Tags a post; the manager logs it before the endpoint.
 */
package ctrip.android.tour.business.sender;

/**
 * The tour module a request is sent for; it tags the request in the log.
 */
public enum TourSenderModuleCode {
    TOUR_NATIVE_SEARCH
}
