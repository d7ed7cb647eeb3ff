/*
 * Wraps one search-result list entry, holding exactly one of nine payload kinds such as a product,
 * a package link or a recommendation block. Each constructor fills its own field and leaves the
 * other eight null, and there are no setters. A cell's kind is therefore fixed when it is built,
 * and callers tell kinds apart by which getter returns non-null.
 */
package ctrip.android.tour.search.adapter;

import ctrip.android.tour.search.model.ADSwitchCell;
import ctrip.android.tour.search.model.LessResultRecommendProCell;
import ctrip.android.tour.search.model.NoAroundProCell;
import ctrip.android.tour.search.model.NoOrLessResultRecommendDestinationCell;
import ctrip.android.tour.search.model.NoResultRecommendProCell;
import ctrip.android.tour.search.model.PackageLink;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.RecommendCityCell;
import ctrip.android.tour.search.model.SearchLoinItemCell;

import java.io.Serializable;

/**
 * Java serialization of a cell also writes its non-null payload, so that payload's class must be
 * serializable too, or writing fails with NotSerializableException.
 */
public class SearchCell implements Serializable {
    /**
     * Only one of these nine fields is non-null per cell, the one whose constructor was used; a
     * null constructor argument leaves all nine null.
     */
    private Product product;
    private PackageLink packageLink;
    private RecommendCityCell recommendCityCell;
    private ADSwitchCell adSwitchCell;
    private NoAroundProCell noAroundProCell;
    private NoResultRecommendProCell noResultRecommendProCell;
    private LessResultRecommendProCell lessResultRecommendProCell;
    private NoOrLessResultRecommendDestinationCell noOrLessResultRecommendDestinationCell;
    private SearchLoinItemCell searchLoinItemCell;

    public Product getProduct() {
        return product;
    }

    public PackageLink getPackageLink() {
        return packageLink;
    }

    public RecommendCityCell getRecommendCityCell() {
        return recommendCityCell;
    }

    public ADSwitchCell getAdSwitchCell() {
        return adSwitchCell;
    }

    public NoAroundProCell getNoAroundProCell() {
        return noAroundProCell;
    }

    public NoResultRecommendProCell getNoResultRecommendProCell() {
        return noResultRecommendProCell;
    }

    public LessResultRecommendProCell getLessResultRecommendProCell() {
        return lessResultRecommendProCell;
    }

    public NoOrLessResultRecommendDestinationCell getNoOrLessResultRecommendDestinationCell() {
        return noOrLessResultRecommendDestinationCell;
    }

    /**
     * The constructors are overloaded by payload type, so a bare null argument will not compile
     * without a cast to pick one of them.
     */
    public SearchCell(Product product) {
        this.product = product;
    }

    public SearchCell(PackageLink packageLink) {
        this.packageLink = packageLink;
    }

    public SearchCell(RecommendCityCell recommendCityCell) {
        this.recommendCityCell = recommendCityCell;
    }

    public SearchCell(ADSwitchCell adSwitchCell) {
        this.adSwitchCell = adSwitchCell;
    }

    public SearchCell(NoAroundProCell noAroundProCell) {
        this.noAroundProCell = noAroundProCell;
    }

    public SearchCell(NoResultRecommendProCell noResultRecommendProCell) {
        this.noResultRecommendProCell = noResultRecommendProCell;
    }

    public SearchCell(LessResultRecommendProCell lessResultRecommendProCell) {
        this.lessResultRecommendProCell = lessResultRecommendProCell;
    }

    public SearchCell(NoOrLessResultRecommendDestinationCell noOrLessResultRecommendDestinationCell) {
        this.noOrLessResultRecommendDestinationCell = noOrLessResultRecommendDestinationCell;
    }

    /**
     * Like the other getters, this returns the stored reference as is, or null when the cell was
     * built from another payload type.
     */
    public SearchLoinItemCell getSearchLoinItemCell() {
        return searchLoinItemCell;
    }

    public SearchCell(SearchLoinItemCell searchLoinItemCell) {
        this.searchLoinItemCell = searchLoinItemCell;
    }
}
