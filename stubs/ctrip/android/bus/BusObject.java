// Stand-in for the platform's bus object: a module's entry point, named by host, answering data and URL jobs.
package ctrip.android.bus;

import android.content.Context;

public abstract class BusObject {

    /** Receives the result of an async job. */
    public interface AsyncCallResultListener {
        void asyncCallResult(String resultCode, Object... data);
    }

    private final String host;

    public BusObject(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public abstract Object doDataJob(Context context, String command, Object... params);

    public abstract void doAsyncDataJob(Context context, String command, AsyncCallResultListener listener, Object... params);

    public abstract Object doURLJob(Context context, String url);

    public abstract void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener);
}
