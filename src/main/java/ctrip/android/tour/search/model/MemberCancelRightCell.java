/*
 * Search-list cell and SearchMarker that stores a VipUserEnum level and a superUser flag; vipLevel
 * is null and superUser is false until set.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.search.enu.VipUserEnum;

public class MemberCancelRightCell extends ISearchCell implements SearchMarker{
    private VipUserEnum vipLevel;
    private boolean superUser;

    public VipUserEnum getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(VipUserEnum vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isSuperUser() {
        return superUser;
    }

    public void setSuperUser(boolean superUser) {
        this.superUser = superUser;
    }
}
