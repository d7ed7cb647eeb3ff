/*
 * Search-list cell holding a title name, a SuggestItem list and a string list named destsItems,
 * each with a plain getter and setter.
 */
package ctrip.android.tour.search.model;

import java.util.List;

public class LessResultRecommendProCell  extends ISearchCell{
    private String name; //标题
    private List<SuggestItem> suggestItems; //商品的列表
    /**
     * The explicit null matches the default, so getDestsItems returns null until setDestsItems is
     * called.
     */
    private List<String> destsItems=null;
    public List<String> getDestsItems() {
        return destsItems;
    }

    public void setDestsItems(List<String> destsItems) {
        this.destsItems = destsItems;
    }

    public List<SuggestItem> getSuggestItems() {
        return suggestItems;
    }

    public void setSuggestItems(List<SuggestItem> suggestItems) {
        this.suggestItems = suggestItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
