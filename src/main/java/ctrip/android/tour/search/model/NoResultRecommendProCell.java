/*
 * Search-list cell and SearchMarker holding a hasCommendProduct flag, a parentPoiName string, a
 * SuggestItem list and a string list named destsItems, each with a plain getter and setter.
 */
package ctrip.android.tour.search.model;

import java.util.List;

public class NoResultRecommendProCell extends ISearchCell implements SearchMarker {

    /**
     * Stored separately from suggestItems; nothing here ties this flag to whether that list is
     * null or empty.
     */
    private boolean hasCommendProduct; //是否有周边产品
    private String parentPoiName; //周边  关键词
    private List<SuggestItem> suggestItems; //商品的列表
    /**
     * The explicit null equals the default, so getDestsItems returns null until setDestsItems is
     * called.
     */
    private List<String> destsItems=null;

    public List<String> getDestsItems() {
        return destsItems;
    }

    public void setDestsItems(List<String> destsItems) {
        this.destsItems = destsItems;
    }
    public boolean isHasCommendProduct() {
        return hasCommendProduct;
    }

    public void setHasCommendProduct(boolean hasCommendProduct) {
        this.hasCommendProduct = hasCommendProduct;
    }

    public List<SuggestItem> getSuggestItems() {
        return suggestItems;
    }

    public void setSuggestItems(List<SuggestItem> suggestItems) {
        this.suggestItems = suggestItems;
    }

    public String getParentPoiName() {
        return parentPoiName;
    }

    public void setParentPoiName(String parentPoiName) {
        this.parentPoiName = parentPoiName;
    }
}
