/*
 * One shared instance keeps all values in a single CTStorage domain. The typed getters answer
 * their default when a key is absent or its text does not parse.
 */
package ctrip.android.tour.util.cache

import ctrip.android.basebusiness.db.CTStorage
import ctrip.android.tour.util.JsonHelper
import java.io.Serializable

/**
 * The tour module's persistent cache on CTStorage: values are kept as text (strings as they are,
 * anything else as JSON), each with an optional lifetime in hours.
 */
class CTTourDBCacheUtil private constructor() {

    /**
     * A saveTimeHours of 0 or less keeps the value until it is replaced.
     */
    @JvmOverloads
    fun put(key: String, value: Serializable?, saveTimeHours: Int = -1) {
        // A String is stored without JSON quotes, so read it with getAsString; other values, such
        // as 5 or True, become "5" or "true".
        val text = value as? String ?: JsonHelper.toJson(value)
        // Computed in Long arithmetic: TIME_DAY (24) gives 86,400,000 ms.
        val lifetimeMillis = if (saveTimeHours > 0) saveTimeHours * 3600_000L else -1L
        CTStorage.getInstance().set(DOMAIN, key, text, lifetimeMillis)
    }

    fun getAsString(key: String): String? = CTStorage.getInstance().get(DOMAIN, key, null)

    /**
     * Only exactly "true" or "false" counts; "TRUE" answers the default.
     */
    fun getAsBoolean(key: String, defaultValue: Boolean): Boolean = getAsString(key)?.toBooleanStrictOrNull() ?: defaultValue

    fun getAsInt(key: String, defaultValue: Int): Int = getAsString(key)?.toIntOrNull() ?: defaultValue

    fun getAsObject(key: String, clazz: Class<*>): Any? = getAsString(key)?.let { JsonHelper.parseObject(it, clazz) }

    companion object {
        private const val DOMAIN = "tour_db_cache"
        private val instance = CTTourDBCacheUtil()

        /** Lifetime of one day, in the hours put takes. */
        val TIME_DAY = 24

        val True: Serializable = true

        fun getInstance(): CTTourDBCacheUtil = instance
    }
}
