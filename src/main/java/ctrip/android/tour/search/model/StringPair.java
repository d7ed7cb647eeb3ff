/*
 * Mutable four-string record: key and value are set through the two-argument constructor, while
 * hint and subtitle are set through setters.
 */
package ctrip.android.tour.search.model;

public class StringPair {

    public String key;
    public String value;
    public String hint;
    public String subtitle;

    /**
     * Leaves hint and subtitle null; key and value have no setters, but they are public fields and
     * can be changed by direct assignment.
     */
    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public StringPair() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
