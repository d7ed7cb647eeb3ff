/*
 * Abstract receiver that BaseSenderV2 and LocationCitySender subclass anonymously to turn a post's
 * outcome into their callback's success flag.
 */
package ctrip.android.tour.business.sender;

/**
 * Receives the outcome of one TourServerSenderManager post, on the main thread: exactly one of
 * onResponse (the raw body of a 2xx reply) or onFailure (network error, timeout or other status).
 */
public abstract class TourHttpCallBack {

    public abstract void onResponse(String response);

    public abstract void onFailure(TourHttpFailure failure);
}
