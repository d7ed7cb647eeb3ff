/*
 * Serializable holder of one city name, reachable both as a public field and through its
 * accessors.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

/**
 * A city of a product's static data (departure or destination), as the ProInfo4Static reply gives it.
 */
public class CityDto implements Serializable {
    public String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
