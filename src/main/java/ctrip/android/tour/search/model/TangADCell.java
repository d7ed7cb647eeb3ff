/*
 * Search-list cell that wraps one TangAd and adds only a getter and setter for it.
 */
package ctrip.android.tour.search.model;

/***
 * 唐兼容广告 数据结构-和现有结构进行兼容
 */
public class TangADCell extends ISearchCell implements SearchMarker {
    private TangAd tangAd;

    public TangAd getTangAd() {
        return tangAd;
    }

    public void setTangAd(TangAd tangAd) {
        this.tangAd = tangAd;
    }
}
