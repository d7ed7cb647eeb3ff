/*
 * Every call opens the same preferences file through the application context, so any Context
 * reaches the same values.
 */
package ctrip.android.tour.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags of the tour module in the app's SharedPreferences. A value is read back with the type
 * of the default given: Boolean, else String.
 */
public class TourSharedPreferencesUtil {

    private static final String FILE_NAME = "tour_shared_preferences";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Only a Boolean keeps its type; anything else is stored as its text, e.g. 3 as "3" and
        // null as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        // Read a key with the same kind of default it was written with: reading a Boolean key with
        // a String default makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
