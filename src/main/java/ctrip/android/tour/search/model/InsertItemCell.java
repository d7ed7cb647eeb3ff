/*
 * Search-list cell that wraps one SearchInsertItemOption. Several cells in this package extend it
 * without adding members.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.search.options.SearchInsertItemOption;

public class InsertItemCell extends ISearchCell {

    private SearchInsertItemOption option;

    public SearchInsertItemOption getOption() {
        return option;
    }

    public void setOption(SearchInsertItemOption option) {
        this.option = option;
    }
}
