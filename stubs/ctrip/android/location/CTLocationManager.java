// Stand-in for the location device: answers on the main thread with the city set for CTLocationUtil, else with a failure.
package ctrip.android.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CTLocationManager {

    /** Receives the answer to startLocating. */
    public interface Listener {
        void onCtripCityResult(CTCtripCity city);

        void onLocationFail(CTLocation.CTLocationFailType failType);
    }

    private static CTLocationManager instance;
    private final Set<Object> pending = Collections.synchronizedSet(new HashSet<>());

    public static synchronized CTLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CTLocationManager();
        }
        return instance;
    }

    /** Starts locating; the returned token cancels it. */
    public Object startLocating(final Listener listener) {
        final Object token = new Object();
        pending.add(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!pending.remove(token)) {
                    return;
                }
                CTCtripCity city = CTLocationUtil.getCachedCtripCity();
                if (city != null) {
                    listener.onCtripCityResult(city);
                } else {
                    listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled);
                }
            }
        });
        return token;
    }

    public void cancelLocating(Object token) {
        if (token != null) {
            pending.remove(token);
        }
    }
}
