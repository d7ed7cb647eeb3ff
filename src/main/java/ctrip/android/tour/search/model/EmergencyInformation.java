/*
 * Serializable pair of a message string and an int level; level defaults to 0 and message to null,
 * and neither setter checks its input.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class EmergencyInformation implements Serializable{
     private String message;
     private int level;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
