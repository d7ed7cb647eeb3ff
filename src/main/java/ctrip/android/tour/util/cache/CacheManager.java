/*
 * The flag is stored as the text "true" or "false" with no lifetime (-1). It shares its domain
 * with CurrentCityManager but has its own key.
 */
package ctrip.android.tour.util.cache;

import ctrip.android.basebusiness.db.CTStorage;

/**
 * Whether the user has chosen a departure city (rather than taking the located one); kept in
 * CTStorage.
 */
public class CacheManager {

    private static final String DOMAIN = "tour";
    private static final String KEY_CHOOSED_CITY = "TOUR_CHOOSED_CITY";

    public static boolean isChoosedCity() {
        // An absent key reads as "false"; parseBoolean ignores case and takes any other text as
        // false.
        return Boolean.parseBoolean(CTStorage.getInstance().get(DOMAIN, KEY_CHOOSED_CITY, "false"));
    }

    public static void setChoosedCity(boolean choosed) {
        CTStorage.getInstance().set(DOMAIN, KEY_CHOOSED_CITY, String.valueOf(choosed), -1L);
    }
}
