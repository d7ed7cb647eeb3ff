/*
 * Runs real HTTP round trips against a local HttpServer and checks how TourServerSenderManager and
 * LocationCitySender post requests and report replies. setUp starts the server on a free port,
 * records each request in seen and points the tour.server.url property at it. The reply is chosen
 * from the request body, so a test picks success, an HTTP 500, an unparseable 200 or a slow reply
 * by what it sends. Each test fires requests, waits with TestHost.settle, then compares the
 * strings collected in got.
 */
package ctrip.android.tour.business.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.tour.business.sender.extra.LocationCitySender;
import ctrip.android.tour.business.viewmodel.LocationCityResponseModel;
import ctrip.android.tour.search.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TourServerSenderManagerTest {

    private static final String KEY = "tour.server.url";
    private String savedUrl;
    private HttpServer server;
    /**
     * A cached pool lets each exchange run on its own thread, so the slow reply's sleep does not
     * hold back the other requests.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /** What the test server saw: "METHOD path content-type body" per request. */
    private final List<String> seen = new ArrayList<>();
    /** What the callbacks got: "isSuccess result onMainThread" per call. */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        savedUrl = TestHost.startServer();
        // Port 0 lets the system pick a free port, read back later from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Handlers run on pool threads, so additions to seen are synchronized.
            synchronized (seen) {
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
                        + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
            }
            String reply = "{\"departureCityId\":17,\"departureCityName\":\"杭州\",\"saleCityId\":2}";
            int status = 200;
            // Checks are made in this order, so a body containing both "500" and "slow" gets the
            // 500.
            if (body.contains("500")) {
                status = 500;
            } else if (body.contains("999")) {
                reply = "not json"; // a 200 reply that does not parse
            } else if (body.contains("slow")) {
                sleep(1500);
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash lets the path assertion catch a base and path joined with a doubled
        // "/".
        System.setProperty(KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        pool.shutdownNow();
        // Restores the URL from TestHost.startServer rather than whatever the property held before
        // setUp.
        System.setProperty(KEY, savedUrl);
    }

    @Test
    public void senderPostsItsJsonToTheEndpointAndGetsTheParsedReplyOnTheMainThread() {
        new LocationCitySender(17).Send(cityCallback());
        TestHost.settle();
        // The sender POSTs just its city id as JSON to /LocationCity, and the reply, parsed into
        // the model, arrives with isSuccess true on the main thread.
        assertEquals("POST /LocationCity application/json; charset=utf-8 {\"departureCityId\":17}", seen.get(0));
        assertEquals("true 杭州/2 true", got.get(0));

        // Against the stand-in server the reply follows the id asked for.
        System.setProperty(KEY, savedUrl);
        new LocationCitySender(1).Send(cityCallback());
        TestHost.settle();
        assertEquals("true 北京/1 true", got.get(1));
    }

    @Test
    public void failuresReachOnFailureAndTheFalseCallback() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/LocationCity";
        TourServerSenderManager.asyncPostWithTimeout(url, "500", rawCallback(), 5000);
        // The 300 ms timeout ends before the 1500 ms reply; this failure has no HTTP status and
        // reports -1.
        TourServerSenderManager.asyncPostWithTimeout(url, "slow", rawCallback(), 300);
        // The ids 500 and 999 appear in the JSON bodies, giving a server error and an unparseable
        // reply. The typed callback gets both as false with a null result, hence the count of 2.
        new LocationCitySender(500).Send(cityCallback());
        new LocationCitySender(999).Send(cityCallback());
        TestHost.settle();
        // contains is used because the four requests finish in no fixed order.
        assertTrue(got.contains("false 500 true"));
        assertTrue(got.contains("false -1 true"));
        assertEquals(2, got.stream().filter("false null true"::equals).count());

        // Nothing listens on the port any more.
        server.stop(0);
        server = null;
        got.clear();
        // The connection itself fails now: the raw callback gets -1, the sender gets null, and no
        // reply text reaches got.
        TourServerSenderManager.asyncPostWithTimeout(url, "{}", rawCallback(), 5000);
        new LocationCitySender(17).Send(cityCallback());
        TestHost.settle();
        assertTrue(got.contains("false -1 true"));
        assertTrue(got.contains("false null true"));
        assertFalse(got.toString().contains("杭州"));
    }

    private BaseSend.CallBackObjectV2<LocationCityResponseModel> cityCallback() {
        return new BaseSend.CallBackObjectV2<LocationCityResponseModel>() {
            @Override
            public void CallbackFunction(boolean isSuccess, LocationCityResponseModel result) {
                record(isSuccess, result == null ? null : result.getDepartureCityName() + "/" + result.getSaleCityId());
            }
        };
    }

    private TourHttpCallBack rawCallback() {
        return new TourHttpCallBack() {
            @Override
            public void onResponse(String response) {
                record(true, response);
            }

            @Override
            public void onFailure(TourHttpFailure failure) {
                record(false, String.valueOf(failure.getStatusCode()));
            }
        };
    }

    private void record(boolean isSuccess, String result) {
        got.add(isSuccess + " " + result + " " + (Looper.myLooper() == Looper.getMainLooper()));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the interrupt sent by pool.shutdownNow in tearDown
            // is not lost.
            Thread.currentThread().interrupt();
        }
    }
}
