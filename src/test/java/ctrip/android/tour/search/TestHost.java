/*
 * Helpers that put the search page in a test the way the app hosts it, and that let tests wait for
 * its work. The server is kept in one static field, so every test in the JVM shares the first
 * server started. open needs this order: the server's address published, the bus object
 * registered, a caller activity's started intent captured, the search activity built from that
 * intent, then settle. Tests call settle again after clicks and bus calls so requests finish on
 * the executor and their results reach the main looper.
 */
package ctrip.android.tour.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ctrip.android.bus.Bus;
import ctrip.android.tour.R;
import ctrip.android.tour.business.TourEventBusModelResult;
import ctrip.android.tour.business.component.CityResponseModel;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.bus.TourSearchBusObject;
import ctrip.android.tour.search.view.CTTourSearchActivity;
import searchserver.SearchServer;

/**
 * The host's part, as the app does it: the stand-in search server on a free port, the bus object
 * registered, and the search page opened through the bus from a calling screen.
 */
public final class TestHost {

    /**
     * Set once by startServer and never cleared, so later calls reuse it.
     */
    private static SearchServer server;

    private TestHost() {
    }

    /**
     * synchronized so two callers cannot both see null and start two servers.
     */
    public static synchronized String startServer() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port; the real address comes from baseUrl.
                server = SearchServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // The base URL goes into the system property tour.server.url once, when the server
            // first starts.
            System.setProperty("tour.server.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Opens the search page for the query part of a search URL and waits until it has loaded. */
    public static ActivityController<CTTourSearchActivity> open(String query) {
        startServer();
        // A new bus object is registered on every call, before the bus is asked to open the page.
        Bus.register(new TourSearchBusObject("toursearch"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.callData(caller, "toursearch/skip_search_page", "ctrip://wireless/tour_vacation_search?" + query);
        // The bus call only starts an activity from the caller; Robolectric records it, and its
        // intent builds the real search activity below.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<CTTourSearchActivity> controller =
                Robolectric.buildActivity(CTTourSearchActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** The departure city page's answer, as the event bus hands it to the search page. */
    public static void changeCity(int id, String name) {
        // The sale city is set to the same id as the departure city.
        CityResponseModel city = new CityResponseModel();
        city.departureCityId = id;
        city.departureCityName = name;
        city.saleCityId = id;
        TourEventBusModelResult result = new TourEventBusModelResult();
        // The result is marked as coming from the search page with the city event type, and it is
        // posted on the default EventBus.
        result.pageFrom = TourEventBusModelResult.search;
        result.eventType = TourEventBusModelResult.EVENT_TYPE_CITY_MODEL;
        result.cityModel = city;
        EventBus.getDefault().post(result);
    }

    /** The tab of the strip with this title. */
    public static View tab(CTTourSearchActivity activity, String name) {
        // Only the main strip, search_top_tabs, is searched, and tabs match on their whole joined
        // visible text.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_top_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (Start.texts(strip.getChildAt(i)).equals(name)) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    public static void settle() {
        ThreadPoolExecutor executor = executor();
        // Waits at most 20 seconds; on timeout it returns quietly, leaving any later assertion to
        // fail.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = executor.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            // Three idle checks in a row, about 30 ms apart, are needed, because a reply can land
            // on the looper just after an idle pass.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can still see it, and the wait
                // stops early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static ThreadPoolExecutor executor() {
        try {
            // Reads the private static EXECUTOR field of TourServerSenderManager by reflection;
            // the cast fails if the field is not a ThreadPoolExecutor.
            Field field = TourServerSenderManager.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            return (ThreadPoolExecutor) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
