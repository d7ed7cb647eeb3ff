/*
 * Groups three callback shapes, each called with a success flag and a result. CallBackObject is an
 * interface and so fits a lambda, while the two typed forms are abstract classes and must be
 * subclassed, usually anonymously.
 */
package ctrip.android.tour.business.sender;

/**
 * Holds the callback types through which the senders hand a reply (or a failure) to their callers.
 */
public class BaseSend {

    /**
     * Untyped callback: result is whatever the sender produced (a model, a count, a raw string,
     * or a failure marker).
     */
    public interface CallBackObject {
        void CallbackFunction(boolean isSuccess, Object result);
    }

    /**
     * Typed callback of the SimpleBaseSender / BaseSenderV2 senders; result is null on failure.
     */
    public static abstract class CallBackObjectV2<T> {
        public abstract void CallbackFunction(boolean isSuccess, T result);
    }

    /**
     * Typed callback of the older BaseSender_ senders; result is null on failure.
     */
    public static abstract class CallBackObject_<T> {
        public abstract void CallbackFunction(boolean isSuccess, T result);
    }
}
