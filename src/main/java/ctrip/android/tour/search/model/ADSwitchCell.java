/*
 * Search-list cell that carries a single showAD flag, which starts true until setShowAD changes
 * it.
 */
package ctrip.android.tour.search.model;

public class ADSwitchCell extends ISearchCell {
    private boolean showAD = true;

    public boolean isShowAD() {
        return showAD;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }
}
