/*
 * Template for senders: a subclass supplies the body, the endpoint and the parser, and send
 * combines them into one asynchronous post whose outcome reaches the callback as a success flag
 * and a result.
 */
package ctrip.android.tour.business.sender;

import ctrip.android.tour.business.config.RequestUrlsEnum;

/**
 * Base of the senders that name their endpoint: send posts buildRequest() to configUrl() and hands
 * the parsed reply to the callback, or (false, null) when the post fails or the reply does not
 * parse.
 */
public abstract class BaseSenderV2<T> {

    public abstract String buildRequest();

    public abstract T parseResponseData(String response);

    public abstract RequestUrlsEnum configUrl();

    public void send(TourSenderModuleCode moduleCode, final BaseSend.CallBackObjectV2<T> callBack) {
        // buildRequest and configUrl run on the calling thread before the post starts; parsing and
        // the callback run later on the main thread, where TourServerSenderManager delivers
        // replies.
        TourServerSenderManager.asyncPostWithTimeout(moduleCode, configUrl(), buildRequest(), new TourHttpCallBack() {
            @Override
            public void onResponse(String response) {
                T result;
                try {
                    result = parseResponseData(response);
                } catch (Exception e) {
                    callBack.CallbackFunction(false, null);
                    // Returning here keeps the callback from also receiving the success call
                    // below.
                    return;
                }
                callBack.CallbackFunction(true, result);
            }

            @Override
            public void onFailure(TourHttpFailure failure) {
                callBack.CallbackFunction(false, null);
            }
        });
    }
}
