/*
 * Sets the isShowLight flag (1 on, 0 off) on a Filter's items and their sub-items to match the
 * selections held in a Filtered request model. All three methods change the passed objects in
 * place and do nothing when either argument is null. markSelected and findBestIndex use the same
 * pass over each item. They clear the item's flags, resolve the filter's type string to a
 * FilterEnum, and match the ParameterItem list stored under that enum's type key in
 * optimalFiltered against item and sub-item types. findBestIndex also returns an item index to
 * select. markPriceRange lights the one item whose type equals a price-range key built from the
 * chosen bounds.
 */
package ctrip.android.tour.search.util

import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.ParameterItem

object FilterHighlighter {
    /**
     * Mark selected filter items
     */
    @JvmStatic
    fun markSelected(filter: Filter?, filtered: Filtered?) {
        if (filter == null || filtered == null) return

        // Flags are cleared before matching so highlights from an earlier selection don't survive;
        // only the matches below set them back to 1.
        for (item in filter.items) {
            item.isShowLight = 0
            if (item.items != null) {
                for (subItem in item.items) {
                    subItem.isShowLight = 0
                }
            }

            var filterEnumValue: FilterEnum? = null
            // A type name that is not in the enum makes valueOf throw; the value stays null and
            // the matching loop below lights nothing.
            try {
                filterEnumValue = FilterEnum.valueOf(filter.type)
            } catch (e: Exception) {
                // Ignored
            }

            for (key in filtered.optimalFiltered.keys) {
                // Only the entry whose key equals this filter's enum type applies; selections
                // stored for other filters are skipped.
                if (filterEnumValue != null && key == filterEnumValue.type && filtered.optimalFiltered[key] != null) {
                    // A missing list falls back to an empty one, so nothing is lit.
                    val parameters = filtered.optimalFiltered[key] as List<ParameterItem>? ?: ArrayList()
                    for (param in parameters) {
                        if (param.key == item.type) {
                            item.isShowLight = 1
                        }
                        if (item.items != null) {
                            for (subItem in item.items) {
                                if (param.key == subItem.type) {
                                    subItem.isShowLight = 1
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Find the best index to select
     */
    fun findBestIndex(filter: Filter?, filtered: Filtered?): Int {
        // -1 means no index to select, both here and when nothing matches.
        if (filter == null || filtered == null) return -1

        var percent = 0f
        var bestIndex = -1

        for (item in filter.items) {
            item.isShowLight = 0
            if (item.items != null) {
                for (subItem in item.items) {
                    subItem.isShowLight = 0
                }
            }

            var filterEnumValue: FilterEnum? = null
            try {
                filterEnumValue = FilterEnum.valueOf(filter.type)
            } catch (e: Exception) {
                // Ignored
            }

            // With no selection at all, travel-days and departure-date filters pick the item with
            // the largest percent above 0.1; e.g. percents 0.05, 0.3, 0.2 give index 1, because
            // 0.05 fails the 0.1 floor and 0.2 is not above 0.3.
            if (filtered.optimalFiltered.keys.isEmpty() && (FilterEnum.TravelDays == filterEnumValue || FilterEnum.DepartureDate == filterEnumValue)) {
                if (item.percent > .1f && item.percent > percent) {
                    bestIndex = filter.items.indexOf(item)
                    percent = item.percent
                }
            }

            for (key in filtered.optimalFiltered.keys) {
                if (filterEnumValue != null && key == filterEnumValue.type && filtered.optimalFiltered[key] != null) {
                    val parameters = filtered.optimalFiltered[key] as List<ParameterItem>? ?: ArrayList()
                    for (param in parameters) {
                        if (param.key == item.type) {
                            item.isShowLight = 1
                            // When selections exist, the first matching item sets the index; later
                            // matches are still lit but don't move it.
                            if (bestIndex == -1) {
                                bestIndex = filter.items.indexOf(item)
                            }
                        }
                        if (item.items != null) {
                            for (subItem in item.items) {
                                if (param.key == subItem.type) {
                                    subItem.isShowLight = 1
                                }
                            }
                        }
                    }
                }
            }
        }
        return bestIndex
    }

    /**
     * Mark price range
     */
    fun markPriceRange(filter: Filter?, filtered: Filtered?) {
        if (filter == null || filtered == null) return

        val minPrice = filtered.minPrice
        val maxPrice = filtered.maxPrice
        val items = filter.items

        // E.g. min 100 and max 500 give "100-500"; min 100 with max null or 0 gives the open range
        // "100-"; no min gives null, which clears every item.
        val key: String? = if (minPrice != null) {
            if (maxPrice != null && maxPrice != 0) {
                "$minPrice-$maxPrice"
            } else {
                "$minPrice-"
            }
        } else {
            null
        }

        if (!items.isNullOrEmpty()) {
            for (item in items) {
                if (key != null) {
                    if (key == item.type) {
                        item.isShowLight = 1
                    } else {
                        item.isShowLight = 0
                    }
                } else {
                    // No price selected for any item
                    item.isShowLight = 0
                }
            }
        }
    }
}
