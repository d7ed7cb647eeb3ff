/*
 * Serializable description of one tab: a numeric type, name, encoded URL, count, position and
 * several labels and flags, held as bean properties. The type setter parses text and the URL
 * getter decodes on every read, so neither value is stored in the form the caller sees.
 * tabSelected is runtime state that fastjson leaves out of serialized output.
 */
package ctrip.android.tour.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Tab implements Serializable {

    private int type;
    private String name;
    private String url;
    private int count;
    private int position;
    private String label;
    private String floor;
    private int group;
    private String playType;
    private String floorType;
    private int addedId;
    private String addedValue;
    private boolean customEntry;
    /**
     * serialize = false makes fastjson skip this field when writing JSON; it still starts as false
     * on each new instance.
     */
    @JSONField(serialize = false)
    public boolean tabSelected = false;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getFloorType() {
        return floorType;
    }

    public void setFloorType(String floorType) {
        this.floorType = floorType;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses the text as an int: "3" sets type to 3, while null or non-numeric text such as "abc"
     * throws inside the try and is swallowed, leaving the previous value (0 on a fresh object).
     */
    public void setType(String type) {
        try {
            this.type = Integer.valueOf(type);
        } catch (Exception e) {
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the URL as given and decodes it on each call, so "a%3Fb+c" comes back as "a?b c";
     * null or empty returns null. A malformed escape raises IllegalArgumentException, which the
     * catch for UnsupportedEncodingException does not handle.
     */
    public String getUrl() {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getAddedId() {
        return addedId;
    }

    public void setAddedId(int addedId) {
        this.addedId = addedId;
    }

    public String getAddedValue() {
        return addedValue;
    }

    public void setAddedValue(String addedValue) {
        this.addedValue = addedValue;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public boolean isCustomEntry() {
        return customEntry;
    }

    public void setCustomEntry(boolean customEntry) {
        this.customEntry = customEntry;
    }
}
