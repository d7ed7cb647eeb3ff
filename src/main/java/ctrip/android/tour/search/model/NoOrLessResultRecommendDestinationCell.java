/*
 * Search-list cell that holds a list of raw HashMap entries for recommended cities. Because the
 * maps are unparameterized, keys and values come back as Object and must be cast by the reader.
 */
package ctrip.android.tour.search.model;

import java.util.HashMap;
import java.util.List;

/**
 *  无结果页，推荐热门目的地
 */
public class NoOrLessResultRecommendDestinationCell extends ISearchCell{
private List<HashMap> recommendCities;

    public List<HashMap> getRecommendCities() {
        return recommendCities;
    }

    public void setRecommendCities(List<HashMap> recommendCities) {
        this.recommendCities = recommendCities;
    }
}
