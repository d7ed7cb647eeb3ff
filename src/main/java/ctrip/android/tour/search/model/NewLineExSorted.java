/*
 * Serializable pair of a string key and an int value; value defaults to 0, and this class holds no
 * sorting or ordering logic.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class NewLineExSorted implements Serializable {
    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
