/*
 * A plain bean that CurrentCityManager stores as JSON. fastjson writes and reads it through its
 * getters and setters, and a field missing from the stored text keeps the default set by its
 * initializer.
 */
package ctrip.android.tour.util.citymanager;

/**
 * The current departure and sale city, the located city (id -1 and no name until located) and
 * where the departure city came from. The default is Shanghai (2).
 */
public class CurrentCityModel {

    /**
     * Departure and sale city both start at id 2, so an unset model still names a city.
     */
    private int departureCityId = 2;
    private String departureCityName = "上海";
    private int saleCityId = 2;
    private int locationCityId = -1;
    private String locationCityName = "";
    /**
     * Only setCityModel4Departure writes source, and only when it is given a non-null one.
     */
    private String source = "";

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

    public int getLocationCityId() {
        return locationCityId;
    }

    public void setLocationCityId(int locationCityId) {
        this.locationCityId = locationCityId;
    }

    public String getLocationCityName() {
        return locationCityName;
    }

    public void setLocationCityName(String locationCityName) {
        this.locationCityName = locationCityName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
