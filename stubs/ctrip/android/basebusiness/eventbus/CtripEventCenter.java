// Stand-in for the platform event center: listeners kept by event name and owner, called with each message sent under that name.
package ctrip.android.basebusiness.eventbus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CtripEventCenter {

    public interface OnInvokeResponseCallback {
        void invokeResponseCallback(String eventName, JSONObject message);
    }

    private static final CtripEventCenter INSTANCE = new CtripEventCenter();

    private final Map<String, Map<Object, OnInvokeResponseCallback>> listeners = new HashMap<>();

    public static CtripEventCenter getInstance() {
        return INSTANCE;
    }

    /** One callback per owner and event name; registering again replaces it. */
    public synchronized void register(Object owner, String eventName, OnInvokeResponseCallback callback) {
        Map<Object, OnInvokeResponseCallback> byOwner = listeners.get(eventName);
        if (byOwner == null) {
            byOwner = new LinkedHashMap<>();
            listeners.put(eventName, byOwner);
        }
        byOwner.put(owner, callback);
    }

    public synchronized void unregister(Object owner, String eventName) {
        Map<Object, OnInvokeResponseCallback> byOwner = listeners.get(eventName);
        if (byOwner != null) {
            byOwner.remove(owner);
        }
    }

    /** Calls every callback registered under the name, on the caller's thread. */
    public void sendMessage(String eventName, JSONObject message) {
        List<OnInvokeResponseCallback> callbacks;
        synchronized (this) {
            Map<Object, OnInvokeResponseCallback> byOwner = listeners.get(eventName);
            callbacks = byOwner == null ? new ArrayList<>() : new ArrayList<>(byOwner.values());
        }
        for (OnInvokeResponseCallback callback : callbacks) {
            callback.invokeResponseCallback(eventName, message);
        }
    }
}
