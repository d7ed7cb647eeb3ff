/*
 * Leaves the whole post to each subclass: Send must call the callback itself, as
 * LocationCitySender does with (true, model) or (false, null).
 */
package ctrip.android.tour.business.sender;

/**
 * Base of the senders that build their own JSON body, parse their own reply and post it in Send.
 */
public abstract class SimpleBaseSender<T> {

    public abstract String buildRequest();

    /**
     * The reply as the sender's model; subclasses may return a narrower type.
     */
    public abstract Object parseResponseData(String response);

    public abstract void Send(BaseSend.CallBackObjectV2<T> callBack);
}
