// Stand-in for the platform key-value storage: CTStorage on SharedPreferences, one file per domain, each value with an optional lifetime.
package ctrip.android.basebusiness.db;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.base.component.CtripBaseApplication;

public class CTStorage {

    private static final CTStorage INSTANCE = new CTStorage();
    private static final String EXPIRY_SUFFIX = "#expiry";

    public static CTStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String domain) {
        return CtripBaseApplication.getInstance().getSharedPreferences("ctstorage_" + domain, Context.MODE_PRIVATE);
    }

    /** Stores the value; a positive lifetime (ms) makes it lapse after that long, else it keeps. */
    public boolean set(String domain, String key, String value, long lifetimeMillis) {
        long expiry = lifetimeMillis > 0 ? System.currentTimeMillis() + lifetimeMillis : -1L;
        return prefs(domain).edit().putString(key, value).putLong(key + EXPIRY_SUFFIX, expiry).commit();
    }

    /** The stored value, or the default when there is none or it has lapsed. */
    public String get(String domain, String key, String defaultValue) {
        SharedPreferences prefs = prefs(domain);
        long expiry = prefs.getLong(key + EXPIRY_SUFFIX, -1L);
        if (expiry > 0 && expiry < System.currentTimeMillis()) {
            prefs.edit().remove(key).remove(key + EXPIRY_SUFFIX).apply();
            return defaultValue;
        }
        return prefs.getString(key, defaultValue);
    }
}
