// Stand-in for the platform's module bus: bus objects registered by host, called by "host/command" with data.
package ctrip.android.bus;

import android.content.Context;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Bus {
    private static final Map<String, BusObject> OBJECTS = new ConcurrentHashMap<>();

    public static void register(BusObject busObject) {
        OBJECTS.put(busObject.getHost().toLowerCase(Locale.ROOT), busObject);
    }

    /** The bus object registered under the host, or null. */
    public static BusObject findBusObject(String host) {
        return host == null ? null : OBJECTS.get(host.toLowerCase(Locale.ROOT));
    }

    /** Runs a sync command such as "toursearch/skip_search_page"; null when no bus object has its host. */
    public static Object callData(Context context, String command, Object... params) {
        BusObject busObject = findBusObject(hostOf(command));
        return busObject == null ? null : busObject.doDataJob(context, command, params);
    }

    /** Runs an async command; the bus object answers through the listener. Nothing runs when no bus object has its host. */
    public static void asyncCallData(Context context, String command, BusObject.AsyncCallResultListener listener, Object... params) {
        BusObject busObject = findBusObject(hostOf(command));
        if (busObject != null) {
            busObject.doAsyncDataJob(context, command, listener, params);
        }
    }

    private static String hostOf(String command) {
        if (command == null) {
            return null;
        }
        int slash = command.indexOf('/');
        return slash < 0 ? command : command.substring(0, slash);
    }
}
