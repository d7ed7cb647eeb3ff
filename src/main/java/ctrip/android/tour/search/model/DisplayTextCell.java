/*
 * Search-list cell that is also a SearchMarker and stores one int, displayTextType, which defaults
 * to 0 until set.
 */
package ctrip.android.tour.search.model;

public class DisplayTextCell extends ISearchCell implements SearchMarker {
    private int displayTextType;

    public int getDisplayTextType() {
        return displayTextType;
    }

    public void setDisplayTextType(int displayTextType) {
        this.displayTextType = displayTextType;
    }
}
