/*
 * Static helpers for search filters. applyFilterQuery splits a compact query string into letter
 * keys and numeric values, paired by order, and writes price bounds, dates, sort and filter
 * selections into a request model through SearchRequestHelper. The remaining methods inspect the
 * model's optimal filter map: hasPreferredFilters and hasFilterItems report whether any chosen
 * drawer has items, and collectOptimalFilterTypes lists drawer types that have items in a fixed
 * order.
 */
package ctrip.android.tour.search.util;

import android.text.TextUtils;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.sender.SearchRequestHelper;
import ctrip.android.tour.util.log.CTTourLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterUtil {

    /**
     * The two formats convert compact yyyyMMdd query values into the dashed yyyy-MM-dd form passed
     * to the request helpers.
     */
    private static final SimpleDateFormat DASH_DATE_SDF = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat COMPACT_DATE_SDF = new SimpleDateFormat("yyyyMMdd");

    /**
     * Null or empty input leaves the request model untouched. Every key's handling catches its own
     * errors, so one bad value does not stop the other keys.
     */
    public static void applyFilterQuery(String filterQuery, SearchRequestModel requestModel) {
        if (!TextUtils.isEmpty(filterQuery)) {
            // 过滤掉非数字
            String chinesefilter = filterQuery.replaceAll("[^(0-9)|-]", "&");
            String letterfilter = filterQuery.replaceAll("[^(A-Za-z)_]", "&");
            String[] chinesefilterarr = chinesefilter.split("&");
            String[] letterfilterarr = letterfilter.split("&");
            List<String> keys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (String str : chinesefilterarr) {
                // Adjacent separators produce empty tokens, which are skipped so that keys and
                // values stay aligned by index.
                if (!str.equals("")) {
                    values.add(str);
                }
            }
            for (String str1 : letterfilterarr) {
                if (!str1.equals("")) {
                    keys.add(str1);
                }
            }
            Map<String, List<String>> keyvalparam = new HashMap<>();
            try {
                for (int i = 0; i < keys.size(); i++) {
                    // A repeated key collects all of its values. For example, "g4g5" maps g to [4,
                    // 5].
                    if (keyvalparam.containsKey(keys.get(i))) {
                        List<String> valueTemp = keyvalparam.get(keys.get(i));
                        valueTemp.add(values.get(i));
                        keyvalparam.put(keys.get(i), valueTemp);
                    } else {
                        List<String> valueTemp = new ArrayList<>();
                        valueTemp.add(values.get(i));
                        keyvalparam.put(keys.get(i), valueTemp);
                    }
                }
            } catch (Exception e) {
                // stops at the first key without a matching value
            }
            for (Map.Entry<String, List<String>> entry : keyvalparam.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                // min is applied even when it is 0, while a max of 0 is ignored. Both read only
                // the key's first value.
                if (key.equals("min")) {
                    try {
                        SearchRequestHelper.setMinPrice2(requestModel, Integer.valueOf(value.get(0)));
                    } catch (Exception e) {
                        CTTourLogUtil.e(e.getMessage());
                    }
                } else if (key.equals("max")) {
                    try {
                        int max = Integer.valueOf(value.get(0));
                        if (max != 0) {
                            SearchRequestHelper.setMaxPrice2(requestModel, max);
                        }
                    } catch (Exception e) {
                        CTTourLogUtil.e(e.getMessage());
                    }
                } else if (key.equals("ea")) {
                    try {
                        // The ea key sets the begin date and fa sets the end date from the first
                        // value. A ParseException is printed and that date is not set.
                        Date sd = COMPACT_DATE_SDF.parse(value.get(0));
                        String SD = DASH_DATE_SDF.format(sd);
                        SearchRequestHelper.setBeginDate2(requestModel, SD);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (key.equals("fa")) {
                    try {
                        Date ed = COMPACT_DATE_SDF.parse(value.get(0));
                        String ED = DASH_DATE_SDF.format(ed);
                        SearchRequestHelper.setEndDate2(requestModel, ED);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (key.equals("s")) {
                    try {
                        // Sort is the first value parsed as an int and stored on the model's
                        // filtered object. A non-numeric value is printed and ignored.
                        requestModel.getFiltered().setSort(Integer.parseInt(value.get(0)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (key.equals("dd")) {
                    try {
                        // Every dd value becomes a DepartureDate item with an empty display name.
                        List<ParameterItem> list = new ArrayList<>();
                        for (String str : value) {
                            list.add(new ParameterItem(str, ""));
                        }
                        SearchRequestHelper.putFilterItems(requestModel, FilterEnum.DepartureDate.getType(), list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (value != null) {
                        try {
                            List<ParameterItem> list = new ArrayList<>();
                            for (String str : value) {

                                String name = "";
                                // The g and u keys get a display name made of the value plus a
                                // suffix; other keys get an empty name.
                                if (FilterEnum.g.getShortType().equals(key)) {
                                    name = str + "钻";
                                } else if (FilterEnum.u.getShortType().equals(key)) {
                                    name = str + "日";
                                }

                                list.add(new ParameterItem(str, name));
                            }
                            // the short key is the FilterEnum constant's name
                            SearchRequestHelper.putFilterItems(requestModel, FilterEnum.valueOf(key).getType(), list);
                        } catch (Exception e) {
                            // A key that is not a FilterEnum constant name makes valueOf throw
                            // IllegalArgumentException, which lands here, so that key's values are
                            // dropped.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否有排序抽屉
     *
     * @param searchModel searchModel
     * @param isQuality   isQuality
     * @return true有，false没有
     */
    public static boolean hasPreferredFilters(SearchModel searchModel, boolean isQuality) {
        ArrayList<FilterEnum> preferredFilters = new ArrayList<>();
        if (isQuality) {
            preferredFilters.add(FilterEnum.NewLine);
            preferredFilters.add(FilterEnum.NewTheme);
            preferredFilters.add(FilterEnum.NewTag);
            preferredFilters.add(FilterEnum.NewDest);
        } else {
            preferredFilters.add(FilterEnum.ProductLine);
            preferredFilters.add(FilterEnum.HotDestination);
            preferredFilters.add(FilterEnum.HotScenicSpot);
        }
        return hasFilterItems(searchModel, preferredFilters);
    }

    /**
     * 判断是否有某几个抽屉，是否有数据
     *
     * @param searchModel   searchModel数据
     * @param filterEnumArr 查找的类型数组
     * @return true有，false没有
     */
    public static boolean hasFilterItems(SearchModel searchModel, ArrayList<FilterEnum> filterEnumArr) {
        if (searchModel == null || filterEnumArr == null || filterEnumArr.size() == 0) {
            return false;
        }
        HashMap<String, Filter> filterHashMap = searchModel.getOptimalFilters();
        if (filterHashMap == null || filterHashMap.size() == 0) {
            return false;
        }
        for (FilterEnum filterEnum : filterEnumArr) {
            Filter filter = filterHashMap.get(filterEnum.getType());
            if (filter != null && filter.getItems() != null && filter.getItems().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历所有抽屉数据，将有数据的抽屉类型放在List中
     *
     * @param searchModel 数据
     * @return 所有有数据的抽屉类型
     */
    public static List<String> collectOptimalFilterTypes(SearchModel searchModel) {
        List<String> completeFilterTypes = new ArrayList<>();

        if (searchModel == null) {
            return completeFilterTypes;
        }

        HashMap<String, Filter> filterHashMap = searchModel.getOptimalFilters();
        if (filterHashMap == null || filterHashMap.size() == 0) {
            return completeFilterTypes;
        }

        Filter newLineFilter = filterHashMap.get(FilterEnum.NewLine.getType());
        Filter productLineFilter = filterHashMap.get(FilterEnum.ProductLine.getType());
        if (hasItems(newLineFilter)) {
            completeFilterTypes.add(FilterEnum.NewLine.getType());
        } else if (hasItems(productLineFilter)) {
            completeFilterTypes.add(FilterEnum.ProductLine.getType());
        }

        Filter newThemeFilter = filterHashMap.get(FilterEnum.NewTheme.getType());
        if (hasItems(newThemeFilter)) {
            completeFilterTypes.add(FilterEnum.NewTheme.getType());
        }

        Filter newDestFilter = filterHashMap.get(FilterEnum.NewDest.getType());
        Filter hotDestFilter = filterHashMap.get(FilterEnum.HotDestination.getType());
        if (hasItems(newDestFilter)) {
            completeFilterTypes.add(FilterEnum.NewDest.getType());
        } else if (hasItems(hotDestFilter)) {
            completeFilterTypes.add(FilterEnum.HotDestination.getType());
        }

        Filter newTagFilter = filterHashMap.get(FilterEnum.NewTag.getType());
        if (hasItems(newTagFilter)) {
            completeFilterTypes.add(FilterEnum.NewTag.getType());
        }

        Filter hotScenicSpotFilter = filterHashMap.get(FilterEnum.HotScenicSpot.getType());
        if (hasItems(hotScenicSpotFilter)) {
            completeFilterTypes.add(FilterEnum.HotScenicSpot.getType());
        }
        return completeFilterTypes;
    }

    /**
     * Treats a null filter, a null item list and an empty list alike as having no items.
     */
    private static boolean hasItems(Filter filter) {
        return filter != null && filter.getItems() != null && filter.getItems().size() > 0;
    }
}
