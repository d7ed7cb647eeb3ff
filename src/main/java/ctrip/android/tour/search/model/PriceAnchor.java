/*
 * Serializable price anchor record holding a poiName string, an int avgPrice, a boxed Double
 * momRatio, an int position and an abVersion string.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class PriceAnchor implements Serializable{

    private String abVersion;
    private int avgPrice;
    private String poiName;
    /**
     * Boxed, so it can be null when absent, unlike avgPrice and position, which default to 0;
     * unboxing a null momRatio into a double throws NullPointerException.
     */
    private Double momRatio;
    private int position;

    public String getAbVersion() {
        return abVersion;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(int avgPrice) {
        this.avgPrice = avgPrice;
    }

    public Double getMomRatio() {
        return momRatio;
    }

    public void setMomRatio(Double momRatio) {
        this.momRatio = momRatio;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
