/*
 * Bean that LocationCitySender fills from the LocationCity reply, exposed through plain getters
 * and setters.
 */
package ctrip.android.tour.business.viewmodel;

import ctrip.android.tour.business.component.BasePojo;

/**
 * A departure city: its id and name, and the sale city that goes with it.
 */
public class LocationCityResponseModel extends BasePojo {

    /**
     * The ids are primitives, so an id never set reads as 0 rather than null; the name reads as
     * null.
     */
    private int departureCityId;
    private String departureCityName;
    private int saleCityId;

    public int getDepartureCityId() {
        return departureCityId;
    }

    public void setDepartureCityId(int departureCityId) {
        this.departureCityId = departureCityId;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public int getSaleCityId() {
        return saleCityId;
    }

    public void setSaleCityId(int saleCityId) {
        this.saleCityId = saleCityId;
    }
}
