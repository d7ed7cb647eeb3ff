/*
 * A serializable holder whose fields are public, so the getters and setters add nothing over
 * direct access. The boxed id and typeID stay null when absent rather than reading 0.
 */
package ctrip.android.tour.business.component;

import java.io.Serializable;

/**
 * A product tag from the server. flag gives its kind (e.g. CHARACTER, VEHICLE, OPTIMIZATION, GOLD,
 * SILVER, RANKING); typeID and id pick special styles; title and imageUrl belong to
 * competitiveness tags.
 */
public class TagDto implements Serializable {
    public Long id;
    public Integer typeID;
    public String name;
    public String title;
    public String flag;
    public String imageUrl;

    public Long getId() {
        return id;
    }

    public Integer getTypeID() {
        return typeID;
    }

    public void setTypeID(Integer typeID) {
        this.typeID = typeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }
}
