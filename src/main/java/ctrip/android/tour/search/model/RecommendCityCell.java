/*
 * Search-result cell whose only payload is one string-keyed map of untyped values, stored and
 * returned as is.
 */
package ctrip.android.tour.search.model;

import java.util.Map;

public class RecommendCityCell extends ISearchCell{
    private Map<String, Object> data;
    public RecommendCityCell(){}

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
