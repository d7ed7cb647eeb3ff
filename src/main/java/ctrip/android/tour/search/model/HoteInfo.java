/*
 * Serializable holder of a brand string, a list of TagDto and a list of strings named
 * guestImperssion. All three fields are public, so callers can skip the getters and setters, which
 * add no logic of their own.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.business.component.TagDto;

import java.io.Serializable;
import java.util.List;

public class HoteInfo implements Serializable {
    public String brand;
    public List<TagDto> tags;
    public List<String> guestImperssion;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<TagDto> getTags() {
        return tags;
    }

    public void setTags(List<TagDto> tags) {
        this.tags = tags;
    }

    public List<String> getGuestImperssion() {
        return guestImperssion;
    }

    public void setGuestImperssion(List<String> guestImperssion) {
        this.guestImperssion = guestImperssion;
    }
}
