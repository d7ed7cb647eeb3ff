/*
 * getPath builds each path from the constant's name, so renaming a constant changes its URL; for
 * example, LocationCity maps to /LocationCity.
 */
package ctrip.android.tour.business.config;

/**
 * The tour server's endpoints. Each is served at "/" + its name under TourConfig's base URL.
 */
public enum RequestUrlsEnum {
    IndexSearchV2,
    SearchRecommendProduct,
    AlternationSearch,
    GetSceneV2,
    IsMyFavorites,
    ProInfo4Static,
    ProInfo4Dynamic,
    AdvancedSearchCalendar,
    LocationCity;

    public String getPath() {
        return "/" + name();
    }
}
