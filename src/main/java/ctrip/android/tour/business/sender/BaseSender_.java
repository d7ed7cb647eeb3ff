package ctrip.android.tour.business.sender;

/**
 * Base of the older senders, which build, parse and post themselves and answer through
 * BaseSend.CallBackObject_.
 */
public abstract class BaseSender_<T> {
}
