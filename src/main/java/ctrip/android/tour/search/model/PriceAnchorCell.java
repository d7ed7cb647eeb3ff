/*
 * Search-list cell that pairs a PriceAnchor with a SearchInsertItemOption. It keeps the option
 * under the name searchInsertItemOption and does not extend InsertItemCell.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.search.options.SearchInsertItemOption;

public class PriceAnchorCell extends ISearchCell {
    private PriceAnchor priceAnchor;
    private SearchInsertItemOption searchInsertItemOption;

    public PriceAnchor getPriceAnchor() {
        return priceAnchor;
    }

    public void setPriceAnchor(PriceAnchor priceAnchor) {
        this.priceAnchor = priceAnchor;
    }

    public SearchInsertItemOption getSearchInsertItemOption() {
        return searchInsertItemOption;
    }

    public void setSearchInsertItemOption(SearchInsertItemOption searchInsertItemOption) {
        this.searchInsertItemOption = searchInsertItemOption;
    }
}
