/*
 * Tells the search service what to return: a result type, the requested filter groups, and flags
 * for recommended, aggregated and re-searched products. SearchRequestModel rewrites type, filters
 * and research through its filter and count setters.
 */
package ctrip.android.tour.search.requestmodel;

import java.io.Serializable;

public class ReturnType implements Serializable {

    private String type;
    private String filters;
    private boolean recommendProduct;//是否需要推荐商品
    private boolean aggregateProduct;
    private boolean research;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public boolean getRecommendProduct() {
        return recommendProduct;
    }

    public void setRecommendProduct(boolean recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public boolean getAggregateProduct() { return aggregateProduct; }

    public void setAggregateProduct(boolean aggregateProduct) { this.aggregateProduct = aggregateProduct; }

    /**
     * SearchRequestModel.setSearchProductCount sets this to the opposite of its count flag.
     */
    public boolean getisResearch() {
        return research;
    }

    public void setisResearch(boolean research) {
        this.research = research;
    }

    /**
     * Copies all five fields. They are strings and booleans, so the copy can be changed without
     * affecting the original.
     */
    public ReturnType copy(){
        ReturnType rt = new ReturnType();
        rt.type = this.type;
        rt.filters = this.filters;
        rt.recommendProduct = this.recommendProduct;
        rt.aggregateProduct = this.aggregateProduct;
        rt.research = this.research;
        return rt;
    }
}
