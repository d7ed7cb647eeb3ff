/*
 * A serializable holder of public fields with no logic, handed between pages, for example as
 * TourEventBusModelResult.cityModel. Unset ids read 0, names null and flags false.
 */
package ctrip.android.tour.business.component;

import java.io.Serializable;

/**
 * A departure city as the city picker hands it back: departure and sale city, province, and
 * whether it is domestic, in Hong Kong/Macau/Taiwan, or the located city.
 */
public class CityResponseModel implements Serializable {
    public int departureCityId;
    public String departureCityName;
    public int saleCityId;
    public String saleCityName;
    public int provinceId;
    public boolean isInternal;
    public boolean isHkMoTw;
    public boolean isLocatedCity;
}
