/*
 * Each post runs on a background pool thread: the body is written with a fixed length, a 2xx
 * status leads to reading the whole reply as UTF-8 text, and any other status or I/O error becomes
 * a TourHttpFailure. The outcome is posted to the main looper, so every TourHttpCallBack runs on
 * the UI thread. The enum overload builds the URL and logs the module; the short one adds the
 * default timeout.
 */
package ctrip.android.tour.business.sender;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.util.log.CTTourLogUtil;

/**
 * Posts a JSON body over HTTP off the main thread and calls the TourHttpCallBack back on the main
 * thread. Endpoints are TourConfig's base URL plus the path of their RequestUrlsEnum entry.
 */
public class TourServerSenderManager {

    private static final String TAG = "TourServerSender";
    private static final long DEFAULT_TIMEOUT_MILLIS = 15000L;

    /**
     * Idle threads are reused and new ones made on demand; being daemons named TAG, they do not
     * keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public static void asyncPostWithTimeout(TourSenderModuleCode moduleCode, RequestUrlsEnum url, String body,
                                            TourHttpCallBack callBack) {
        asyncPostWithTimeout(moduleCode, url, body, callBack, DEFAULT_TIMEOUT_MILLIS);
    }

    /**
     * The timeout applies to connecting and to reading the reply each; running out of it is
     * reported through onFailure.
     */
    public static void asyncPostWithTimeout(TourSenderModuleCode moduleCode, RequestUrlsEnum url, String body,
                                            TourHttpCallBack callBack, long timeoutMillis) {
        CTTourLogUtil.d(TAG, moduleCode + " " + url);
        // Joined by plain concatenation, with no slash added between base URL and path.
        asyncPostWithTimeout(TourConfig.getInstance().getBaseUrl() + url.getPath(), body, callBack, timeoutMillis);
    }

    /**
     * Posts to a full URL. A null body is sent empty.
     */
    public static void asyncPostWithTimeout(final String url, final String body, final TourHttpCallBack callBack,
                                            final long timeoutMillis) {
        EXECUTOR.execute(() -> {
            // Stays null unless the status was 2xx and the body was read.
            String response = null;
            TourHttpFailure failure;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    failure = post(connection, body == null ? "" : body, (int) timeoutMillis);
                    if (failure == null) {
                        response = read(connection.getInputStream());
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Covers connect and read timeouts, refused connections and malformed URLs, all of
                // which are IOExceptions; -1 marks that no status arrived.
                failure = new TourHttpFailure(-1, e.toString());
            }
            CTTourLogUtil.d(TAG, url + " -> " + (failure == null ? "ok" : failure));
            final String result = response;
            final TourHttpFailure error = failure;
            // A new Handler on the main looper per post; the callback runs there, never on the
            // pool thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error == null) {
                    callBack.onResponse(result);
                } else {
                    callBack.onFailure(error);
                }
            });
        });
    }

    /**
     * Sends the body; returns null for a 2xx reply, else the failure.
     */
    private static TourHttpFailure post(HttpURLConnection connection, String body, int timeoutMillis) throws IOException {
        // Encoded first because the fixed length counts bytes, not characters: "上海" is 2
        // characters but 6 UTF-8 bytes.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Must be set before getOutputStream; the body is then streamed with a Content-Length
        // instead of being buffered.
        connection.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        int code = connection.getResponseCode();
        // Integer division keeps the hundreds digit: 204 gives 2 and succeeds, 304 gives 3 and
        // fails with status 304.
        return code / 100 == 2 ? null : new TourHttpFailure(code, connection.getResponseMessage());
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 only after all bytes are in, so a multi-byte character split across
            // two chunks stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
