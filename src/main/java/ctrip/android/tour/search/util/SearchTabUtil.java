/*
 * Turns search types and numeric tab type codes into tab lists, validity checks, page codes and
 * display names for the tour search list page. parseSearchUrl turns a list-page URL into a
 * normalized SearchURLModel with searchtype, cities and tab filled in. The page-code, page-tab and
 * display-name helpers then look up the SearchTabPage constant named searchtype_tab, and fall back
 * to all_126 when no such constant exists. Tab validity depends on an A/B switch that hides 64,
 * 512, 2 and 65536 under variant B. Every caller shares static state: the current tab list from
 * setTabList, the selected tab, and the line-tab flag written by resolveLineTabVersion.
 */
package ctrip.android.tour.search.util;

import android.text.TextUtils;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.SearchTabPage;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.Server;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.UrlUtils;
import ctrip.android.tour.util.abtest.TourABTestManager;
import ctrip.android.tour.util.cache.CTTourDBCacheUtil;
import ctrip.android.tour.util.log.CTTourLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 跟tab有关的操作
 */
public class SearchTabUtil {


    /**
     * Tab list last handed to setTabList; isTabTypeAvailable reads it and falls back to
     * isValidTabType while it is null.
     */
    public static List<Tab>tabList;


    /**
     * tab类型码与名称的映射
     */
    public static final HashMap<String,String> tabNameMap = new HashMap<>();

    static {
        // Keys are type codes written as strings, so getTabName("1024") gives "oneday" and any
        // code not listed here gives null.
        tabNameMap.put("1024", "oneday");
        tabNameMap.put("4", "cru");
        tabNameMap.put("32", "visa");
        tabNameMap.put("-4", "ticket");
        tabNameMap.put("-16", "hhtravel");
        tabNameMap.put("-2", "activity");
        tabNameMap.put("524288", "gsttab");
    }


    /**
     * Shared by every screen that uses this class; getSelectedTabType reports 126 while it is
     * null.
     */
    private static Tab selectedTab = null;

    /**
     * A/B版本标识
     */

    public static String lineVersionA = "a";
    public static String lineVersionB = "b";
    public static String lineVersionE = "e";
    /**
     * Rewritten on each resolveLineTabVersion call and true only when the server variable's value
     * equals "A", ignoring case.
     */
    public static boolean lineTabVersionIsA = false;


    /**
     * 所有搜索分类id列表
     */
    public static final Integer[] allTabTypes = new Integer[]{126,1,88,66,64,512,2,65536,4,262144,8192,1024,524288,-4,131071,130,77,134,
            138,156,186,1048576,222,111,211,99};

    /**
     * 分类排序
     */
    public static final Integer[] defaultTabTypes = new Integer[]{1, 126, 64, 512, 2, 65536, 1024, 4, 262144, 8192, 524288,-4};

    /**
     * type=周边，根据AB实验决定是否包含4194304
     */
    private static final Integer[] aroundTabTypesWithHotel = new Integer[]{4194304,  262144, 64, 2, 1024, -4};
    private static final Integer[] aroundTabTypes = new Integer[]{262144, 64, 2, 1024, -4};

    /**
     * type=当地，分类排序
     */
    private static final Integer[] localTabTypes = new Integer[]{512, 65536, 262144, 1024};

    /**
     * type=自助，分类排序
     */
    private static final Integer[] diyTabTypes = new Integer[]{2, 65536, 262144};

    /**
     * type=跟团，分类排序
     */
    private static final Integer[] tourTabTypes = new Integer[]{64, 512, 8192, 1024, 186};

    /**
     * type=私家团，分类排序
     */
    private static final Integer[] pgroupTabTypes = new Integer[]{1048576, 2097152};
    private static final Integer[] studyTabTypes = new Integer[]{8192};
    private static final Integer[] storeTabTypes = new Integer[]{64, 512};
    private static final Integer[] themeTabTypes = new Integer[]{128};

    /**
     * type=跟团，分组后的分类排序
     */
    private static final Integer[] tourTabTypesCompact = new Integer[]{64, 512, 2, 65536};

    /**
     * 非预期类型码兜底
     */
    public static final Integer[] fallbackTabTypes = new Integer[]{-16, -2, 32};


    /**
     * 根据tab的key获取tab的名称
     * @param  key: tab的key
     * @return
     */
    public static String getTabName(String key) {
        return tabNameMap.get(key);
    }

    /**
     * 根据searchType获取分类排序，isBList为true时跟团返回分组后的分类
     *
     * @param searchType
     * @param isBList
     * @return
     */
    public static Integer[] getTabTypesBySearchType(String searchType, boolean isBList) {
        // The returned arrays are the shared static instances, not copies, so writing into an
        // element changes the result for every later caller. Example: "tour" with isBList true
        // gives {64, 512, 2, 65536}, "store" gives {64, 512}, and null or "xyz" gives allTabTypes.
        if (SearchTabUtil.isSearchTypeAll(searchType)) {
            return allTabTypes;
        } else if (SearchTabUtil.isSearchTypeDiy(searchType)) {
            return diyTabTypes;
        } else if (SearchTabUtil.isSearchTypeTour(searchType)) {//默认，tour不分组
            return isBList ? tourTabTypesCompact : tourTabTypes;
        } else if (SearchTabUtil.isSearchTypeLocal(searchType)) {
            return localTabTypes;
        } else if (SearchTabUtil.isSearchTypeAround(searchType)) {
            // The A/B choice is made on every call, so the around list can gain or lose 4194304
            // whenever the experiment result changes.
            return TourABTestManager.isSearchAroundTabChoice() ? aroundTabTypesWithHotel : aroundTabTypes;
        } else if (SearchTabUtil.isSearchTypePgroup(searchType)) {
            return pgroupTabTypes;
        } else if (SearchTabUtil.isSearchTypeStudy(searchType)) {
            return studyTabTypes;
        } else if (SearchTabUtil.isSearchTypeStore(searchType)) {
            return storeTabTypes;
        } else if (SearchTabUtil.isSearchTypeTheme(searchType)) {
            return themeTabTypes;
        } else {
            //异常情况
            return allTabTypes;
        }
    }


    /**
     * 获取指定大tab下的分组列表
     *
     * @param searchModel
     * @param id          tab的id
     * @return
     */
    public static ArrayList<Tab> getGroupTabs(SearchModel searchModel, int id) {

        // Each missing level (model, group map, entry for id) gives a fresh empty list; when the
        // entry exists, the stored list itself is returned, so changes to it go back into the
        // model.
        if (searchModel == null) {
            return new ArrayList<>();
        }

        if (searchModel.getGroupTabs() == null) {
            return new ArrayList<>();
        }

        if (searchModel.getGroupTabs().get(id) == null) {
            return new ArrayList<>();
        }

        return searchModel.getGroupTabs().get(id);
    }


    /**
     * 判断大tab的数据中是否有组内tab,有的话返回的是大tab的type ,没有的话返回126
     *
     * @param searchModel
     * @param type
     * @param allTabList
     * @return
     */
    public static int findGroupByTabType(SearchModel searchModel, int type,
                                         ArrayList<Integer> allTabList) {
        // Group keys are tried in allTabList order and the first group holding a tab of this type
        // wins. Example: allTabList [64, 512] with groupTabs {512: [type 2]} and type 2 gives 512.
        // searchModel must be non-null whenever allTabList is non-empty.
        int searchType = 126;
        if (allTabList != null && !allTabList.isEmpty()) {
            HashMap<Integer, ArrayList<Tab>> groupTabs = searchModel.getGroupTabs();
            for (int i : allTabList) {
                if (groupTabs != null && groupTabs.containsKey(i)) {
                    ArrayList<Tab> tabs = groupTabs.get(i);
                    for (Tab tab : tabs) {
                        if (tab.getType() == type) {
                            searchType = i;
                            return searchType;
                        }
                    }
                }
            }
        }
        return searchType;
    }

    /**
     * 获取tab所在的分组信息，如果没有分组则返回tab本身
     *
     * @param searchModel
     * @param type
     * @param allTabList
     * @return
     */
    public static int findGroupOrTabType(SearchModel searchModel, int type,
                                         ArrayList<Integer> allTabList) {
        // Same search as findGroupByTabType, but the fallback is the type itself rather than 126,
        // so an ungrouped tab maps to itself.
        int searchType = type;
        if (allTabList != null && !allTabList.isEmpty()) {
            HashMap<Integer, ArrayList<Tab>> groupTabs = searchModel.getGroupTabs();
            for (int i : allTabList) {
                if (groupTabs != null && groupTabs.containsKey(i)) {
                    ArrayList<Tab> tabs = groupTabs.get(i);
                    for (Tab tab : tabs) {
                        if (tab.getType() == type) {
                            searchType = i;
                            return searchType;
                        }
                    }
                }
            }
        }
        return searchType;
    }

    /**
     * Looks for a group keyed by searchType and returns the type of its first tab. A null group
     * map, a missing key or an empty group returns searchType unchanged, for example 64 with no
     * group 64 gives 64.
     */
    public static int getFirstTabTypeInGroup(SearchModel searchModel, int searchType) {
        HashMap<Integer, ArrayList<Tab>> groupTabs = searchModel.getGroupTabs();
        if (groupTabs == null) return searchType;
        for (Integer keyType : groupTabs.keySet()) {
            if (keyType == searchType) {
                ArrayList<Tab> tabs = groupTabs.get(keyType);
                if (tabs != null && tabs.size() > 0) {
                    return tabs.get(0).getType();
                }
            }
        }
        return searchType;
    }

    /**
     * True only when a group keyed by searchType exists and holds at least one tab; searchModel
     * must not be null.
     */
    public static boolean hasTabsInGroup(SearchModel searchModel, int searchType) {
        HashMap<Integer, ArrayList<Tab>> groupTabs = searchModel.getGroupTabs();
        if (groupTabs == null) return false;
        for (Integer keyType : groupTabs.keySet()) {
            if (keyType == searchType) {
                ArrayList<Tab> tabs = groupTabs.get(keyType);
                if (tabs != null && tabs.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**是否有效的tabType*/
    public static boolean isValidTabType(int type) {
        //变体B下，64、512、2、65536分类需要隐藏
        if (TourAbTestSwitches.isTscrnVariantB()) {
            // Under variant B these four codes are rejected before the whitelist below, even
            // though the whitelist also lists them.
            if (64 == type ||512 == type || 2 == type || 65536 == type) {
                return false;
            }
        }
        // Fixed whitelist: for example 262144 is valid, while 1024, 4 and -4 are not, even though
        // they appear in the tab-type arrays above.
        return   126 == type||64 == type || 512 == type || 2 == type || 65536 == type || 262144 == type ||1048576 == type || 2097152 == type
                || 8192 == type || 4194304 == type || 128 == type || 88 == type || 66 == type|| 77 == type
                || 99 == type|| 222 == type|| 111 == type;
    }

    /**
     * 是否为搜索分类隐藏的分类
     */
    public static boolean isHiddenTabType(int type) {
        return (       64 == type
                || 512 == type
                || 2 == type
                || 65536 == type) && TourAbTestSwitches.isTscrnVariantB();
    }

    /**是否允许的分类*/
    public static boolean isTabTypeAllowed(int tabType) {
        // Type 0 counts as allowed without consulting the whitelist or the A/B switch.
        if(tabType == 0) {
            return true;
        }

        // If isValidTabType throws, for example from the A/B switch lookup, the type is treated as
        // allowed.
        boolean isAllowed = true;
        try {
            isAllowed =  isValidTabType(tabType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllowed;
    }

    /**
     * 是否有效的分类tabType
     */
    public static boolean isValidTabTypeString(String tabType) {
        boolean isIt = false;
        try {
            // A null or non-numeric string makes Integer.valueOf throw, which is swallowed and
            // yields false.
            isIt = isValidTabType(Integer.valueOf(tabType));
        } catch (Exception e) {
        }
        return isIt;
    }

    /**
     * 是否是当前返回的tabList中的分类
     */
    public static boolean isTabTypeAvailable(int tabType) {
        // A type in the server-returned list counts even when it is not on the whitelist, such as
        // 1024 in a returned list.
        if (tabList != null) {
            for (Tab tab : tabList) {
                if (tabType == tab.getType()) {
                    return true;
                }
            }
        }
        //兜底逻辑
        return isValidTabType(tabType);
    }

    /**
     * 是否是一个可用的分类
     *
     * @param tabType
     * @param isNotPage true：排除全部(126)分类
     * @return
     */
    public static boolean isTabTypeEnabled(int tabType, boolean isNotPage) {
        // With isNotPage set, 126 is excluded even though isValidTabType accepts it.
        if (isNotPage && 126 == tabType) {
            return false;
        }

        return isValidTabType(tabType);
    }

    /**是否在枚举分类内*/
    public static boolean isTabTypeStringEnabled(String tabType,
                                                 boolean isNotPage) {
        boolean isEn = false;
        try {
            // Unparseable input such as "abc" or null ends up false through the swallowed
            // exception.
            int type = Integer.valueOf(tabType);
            isEn = isTabTypeEnabled(type, isNotPage);
        } catch (Exception e) {
        }
        return isEn;
    }

    /**获取默认分类（第一个tab）*/
    public static int getDefaultTabType(String searchType) {
        // Uses the ungrouped list, so "tour" gives 64 rather than a grouped first entry, and an
        // unknown searchType gives 126.
        Integer[] tabTypes = getTabTypesBySearchType(searchType, false);
        return tabTypes[0];
    }

    private static String[] cityNames = new String[]{"三亚", "成都",
            "北京", "厦门", "重庆", "西安", "丽江", "广州", "桂林", "上海", "哈尔滨", "西双版纳", "杭州", "昆明"};


    public static boolean isSearchTypeAll(String searchType) {
        // Null and empty strings give false; otherwise the match is an exact, case-sensitive
        // comparison, and the checks below follow the same rule.
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("all", searchType) : false;
    }

    public static boolean isSearchTypeTour(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("tour", searchType) : false;
    }

    public static boolean isSearchTypeDiy(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("diy", searchType) : false;
    }

    public static boolean isSearchTypeAround(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("around", searchType) : false;
    }

    public static boolean isSearchTypeLocal(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("local", searchType) : false;
    }

    public static boolean isSearchTypePgroup(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("pgroup", searchType) : false;
    }

    public static boolean isSearchTypeStudy(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("study", searchType) : false;
    }

    public static boolean isSearchTypeStore(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("store", searchType) : false;
    }

    public static boolean isSearchTypeTheme(String searchType) {
        return !TextUtils.isEmpty(searchType) ? TextUtils.equals("theme", searchType) : false;
    }


    /**
     * The isTypeCode checks compare the string form exactly, so "0126" or " 126" do not match.
     */
    public static boolean isTypeCode126(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("126", tabType) : false;
    }

    public static boolean isTypeCode64(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("64", tabType) : false;
    }

    public static boolean isTypeCode512(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("512", tabType) : false;
    }

    public static boolean isTypeCode2(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("2", tabType) : false;
    }

    public static boolean isTypeCode65536(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("65536", tabType) : false;
    }

    public static boolean isTypeCode262144(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("262144", tabType) : false;
    }

    public static boolean isTypeCode1048576Or2097152(String tabType) {
        return !TextUtils.isEmpty(tabType) ? (TextUtils.equals("1048576", tabType) || TextUtils.equals("2097152", tabType)) : false;
    }

    public static boolean isTypeCode8192(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("8192", tabType) : false;
    }

    public static boolean isTypeCode131071(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("131071", tabType) : false;
    }

    public static boolean isTypeCode130(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("130", tabType) : false;
    }

    public static boolean isTypeCode524288(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("524288", tabType) : false;
    }

    public static boolean isTypeCode2Or65536(String tabType) {
        return !TextUtils.isEmpty(tabType) ? (TextUtils.equals("2", tabType) || TextUtils.equals("65536", tabType)) : false;
    }

    public static boolean isTypeCode4194304(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("4194304", tabType) : false;
    }

    public static boolean isTypeCode128(String tabType) {
        return !TextUtils.isEmpty(tabType) ? TextUtils.equals("128", tabType) : false;
    }


    /**
     * 设置灯塔标签，被选中且为1 未被选中为0
     *
     */
    public static void applyFilterLightStates(Filtered getFiltered, List<Filter> appliedFilter) {
        // Every item is reset to 0 first, so a light left over from an earlier call is cleared
        // before the current optimal filters are applied.
        for (Filter filter : appliedFilter) {
            FilterEnum originType = null;
            try {
                // A filter type that names no FilterEnum constant leaves originType null, so all
                // of that filter's items stay unlit.
                originType = FilterEnum.valueOf(filter.getType());
            } catch (Exception e) {
            }
            // appliedFilter and getFiltered.getOptimalFiltered() must be non-null; only a null
            // item list is skipped.
            if (filter.getItems() == null) continue;
            for (Item item : filter.getItems()) {
                item.setIsShowLight(0);
                // The FilterEnum's type string is matched against the map keys, and an item lights
                // when any ParameterItem key equals the item's type.
                for (String filterType : getFiltered.getOptimalFiltered().keySet()) {
                    if (originType != null && filterType.equals(originType.getType())) {
                        // The raw-list double cast makes the map values be treated as
                        // ParameterItem lists with no checking at this point; a wrong element type
                        // fails only when it is read in the loop.
                        List<ParameterItem> optimalFilteredItem = (List<ParameterItem>) (List) getFiltered.getOptimalFiltered().get(filterType);
                        if (optimalFilteredItem != null) {
                            for (ParameterItem parameterItem : optimalFilteredItem) {
                                if (parameterItem.getKey().equals(item.getType())) {
                                    item.setIsShowLight(1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*拼凑特征名*/
    public static String joinLightItemNames(List<Item> items) {
        // Example: items A (lit), B (unlit), C (lit) give "A、C". No lit items give an empty
        // string, and a null list gives null.
        if (items == null) return null;
        StringBuffer sb = new StringBuffer("");
        for (Item item : items) {
            if (item.getIsShowLight() == 1) {
                //用顿号分离
                sb.append(item.getName() + "、");
            }
        }
        // Removes the trailing separator that the loop appends after every name.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String getTabLabel(String searchType, Integer tabType) {
        // Whitelisted types go through the page enum lookup; others use tabNameMap, so 1024 gives
        // "oneday" and an unmapped type gives null.
        return isValidTabType(tabType)?getPageTab(searchType,tabType+""): getTabName(tabType + "");
    }

    public static String getPageCode(SearchURLModel searchURLModel) {
        return getPageCodeForState(searchURLModel, true, false);
    }

    public static String getPageCodeForState(SearchURLModel searchURLModel, boolean hasResult, boolean hasNet) {
        // The enum constant name is searchtype_tab, for example "tour_64"; any combination with no
        // constant falls back to all_126.
        String code = searchURLModel.searchtype + "_" + searchURLModel.tab;
        SearchTabPage searchTabPageEnum = null;
        try {
            searchTabPageEnum = SearchTabPage.valueOf(code);
        } catch (Exception e) {
        }
        if (searchTabPageEnum == null) {
            searchTabPageEnum = SearchTabPage.all_126;
        }
        String tabCode = "";
        if (searchTabPageEnum != null) {
            tabCode = hasResult ? searchTabPageEnum.getHasResultPageCode() : searchTabPageEnum.getNoResultPageCode();
            // hasNet replaces the result or no-result choice with the no-network code whenever it
            // is true.
            if (hasNet) {
                tabCode = searchTabPageEnum.getNoNetworkPageCode();
            }
        }

        // A promotionId that is present and not "0" overrides every code chosen above with this
        // fixed one.
        if (!TextUtils.isEmpty(searchURLModel.promotionId) && !TextUtils.equals("0", searchURLModel.promotionId)) {
            tabCode = "10650025879";
        }
        return tabCode;
    }

    public static SearchURLModel parseSearchUrl(String searchUrl) {
        CTTourLogUtil.d("搜索列表页url：" + searchUrl);
        // Every normalization below writes into this map, and any exception in the block throws
        // the parsed values away for the fixed defaults in the catch.
        Map<String, String> parameters = UrlUtils.splitQuery(searchUrl);
        try {
            String searchType = parameters.get("searchtype");
            // Any searchtype outside the nine known values, including a missing one, becomes
            // "all".
            if (!isSearchTypeAll(searchType) &&
                    !isSearchTypeTour(searchType) &&
                    !isSearchTypeDiy(searchType) &&
                    !isSearchTypeAround(searchType) &&
                    !isSearchTypeLocal(searchType) &&
                    !isSearchTypePgroup(searchType) &&
                    !isSearchTypeStudy(searchType) &&
                    !isSearchTypeStore(searchType) &&
                    !isSearchTypeTheme(searchType)) {
                //如果searchType异常默认处理成全部
                parameters.put("searchtype", "all");
            }
            if (!parameters.containsKey("scity")) {
                parameters.put("scity", "0");
            }
            // A missing or "0" salecity copies scity, which has just been defaulted to "0" if
            // absent. Example: scity=2 with no salecity gives salecity 2.
            if (!parameters.containsKey("salecity") || "0".equals(parameters.get("salecity"))) {
                parameters.put("salecity", parameters.get("scity"));
            }
            String curTab = parameters.get("curtab");
            String tab = parameters.get("tab");
            // With neither curtab nor tab present, the first tab of the search type is used, for
            // example 64 for "tour". A non-empty curtab fills tab only when tab is absent; a tab
            // that is present but empty stays as it is.
            if (TextUtils.isEmpty(curTab) && TextUtils.isEmpty(tab)) {
                int defTab = getDefaultTabType(parameters.get("searchtype"));
                parameters.put("tab", String.valueOf(defTab));
            } else if (curTab != null && tab == null) {
                parameters.put("tab", curTab);
            }
            // searchPageType is not taken from the URL; resolveLineTabVersion can set it later
            // from server variables.
            if(parameters.containsKey("searchPageType")) {
                parameters.remove("searchPageType");
            }
        } catch (Exception e) {
            parameters = new HashMap<>();
            parameters.put("searchtype", "all");
            parameters.put("tab", "126");
            parameters.put("scity", "2");
            parameters.put("salecity", "2");
            parameters.put("kwd", "旅游");
        }
        SearchURLModel searchURLModel = new SearchURLModel();
        // Built from the normalized map plus the shared DB cache instance, after which tab "-8" is
        // remapped.
        searchURLModel.initData(parameters, CTTourDBCacheUtil.Companion.getInstance());
        if (TextUtils.equals(searchURLModel.tab, "-8")) {
            //"-8" 统一按 262144 处理
            searchURLModel.tab = "262144";
        }

        return searchURLModel;
    }

    /**
     * 根据SearchURLModel创建Tab对象
     */
    public static Tab createTabFromModel(SearchURLModel searchURLModel) {
        // The count starts at 0 and the url is null; the name comes from the searchtype_tab page
        // enum.
        Tab mTab = new Tab();
        mTab.setCount(0);
        mTab.setUrl(null);
        mTab.setType(searchURLModel.tab);
        mTab.setName(getPageDisplayName(searchURLModel.searchtype, searchURLModel.tab));
        return mTab;
    }

    public static String getPageDisplayName(String searchType, String tab) {
        String code = searchType + "_" + tab;
        SearchTabPage searchTabPageEnum = null;
        try {
            searchTabPageEnum = SearchTabPage.valueOf(code);
        } catch (Exception e) {
        }
        // Unknown combinations take all_126's display name, so the initial "全部" below is always
        // replaced.
        if (searchTabPageEnum == null) {
            searchTabPageEnum = SearchTabPage.all_126;
        }
        String tabCode = "全部";
        if (searchTabPageEnum != null) {
            tabCode = searchTabPageEnum.getDisplayName();
        }
        return tabCode;
    }

    public static String getTourTypeDisplayName(String searchType) {
        // Unknown, null and "store" search types all keep this default name, because no branch
        // below handles them.
        String name = "跟团游";
        if (isSearchTypeAround(searchType)) {
            name = "周边游";
        } else if (isSearchTypeDiy(searchType)) {
            name = "自由行";
        } else if (isSearchTypeLocal(searchType)) {
            name = "当地游";
        } else if (isSearchTypeAll(searchType)) {
            name = "聚合";
        } else if (isSearchTypeTour(searchType)) {
            name = "跟团游";
        } else if (isSearchTypePgroup(searchType)) {
            name = "私家团";
        } else if (isSearchTypeStudy(searchType)) {
            name = "游学";
        } else if (isSearchTypeTheme(searchType)) {
            name = "主题游";
        }
        return name;
    }

    /**
     * 获取tab值
     * @param searchType
     * @param tab
     * @return
     */
    public static String getPageTab(String searchType, String tab) {
        String code = searchType + "_" + tab;
        SearchTabPage searchTabPageEnum = null;
        try {
            searchTabPageEnum = SearchTabPage.valueOf(code);
        } catch (Exception e) {
        }
        // As in the page-code lookup, an unmatched searchtype_tab combination uses all_126's page
        // tab.
        if (searchTabPageEnum == null) {
            searchTabPageEnum = SearchTabPage.all_126;
        }
        String tabCode = "vac";
        if (searchTabPageEnum != null) {
            tabCode = searchTabPageEnum.getPageTab();
        }
        return tabCode;
    }

    /**
     * 根据tab type查询tab对象
     */
    public static Tab findTabByType(int tabType, List<Tab> tabList) {
        // Returns the first tab whose type matches, or null; tabList must not be null.
        for (Tab tab : tabList) {
            if (tabType == tab.getType()) {
                return tab;
            }
        }
        return null;
    }

    public static boolean isVideoHeadShown(SearchURLModel model, String type) {
        // The remote config switch can hide the video head even when all the other conditions
        // hold.
        boolean getMCDSwitchForHead = CommonUtil.getUrl4MCDConfigModel().getTourSearchVideoHeadHide();
        // All four must hold: searchtype "tour", tab 64, 512, 2 or 65536, videoSource "1", and the
        // config switch off.
        return isSearchTypeTour(model.searchtype) &&
                (
                        (isTypeCode64(type) || isTypeCode512(type) || isTypeCode2Or65536(type))
                )
                && TextUtils.equals(model.videoSource, "1") && !getMCDSwitchForHead;
    }
    public  static boolean isSpecialTypeCode(String tabType){
        // Covers 2, 65536, 64, 512, 1048576, 2097152, 128 and 8192 as strings; null or empty gives
        // false.
        return  isTypeCode2Or65536(tabType) || isTypeCode64(tabType) || isTypeCode512(tabType) || isTypeCode1048576Or2097152(tabType) || isTypeCode128(tabType) || isTypeCode8192(tabType);
    }
    public  static boolean isFilteredTypeCode(String tabType){
        // Matches the string codes 66, 88, 222, 111 and 77; null or empty gives false.
        return  !TextUtils.isEmpty(tabType) ?(TextUtils.equals("66", tabType)
                ||TextUtils.equals("88", tabType)
                ||TextUtils.equals("222", tabType)
                ||TextUtils.equals("111", tabType)
                ||TextUtils.equals("77", tabType)
                ||TextUtils.equals("111", tabType)
        ):false; }
    public static String resolveLineTabVersion(SearchModel searchModel, SearchURLModel urlModel) {
        // The flag is cleared first, so it stays false on every early "A" return below.
        lineTabVersionIsA = false;
        if (searchModel == null) return "A";
        Server server = searchModel.getServer();
        if (server == null) return "A";
        if (server.getVariables() != null) {
            // Only the first LINE_TAB_VERSION variable is used, and its value is returned in the
            // case it was sent, for example "b" stays "b".
            for (Map<String, Object> variable : server.getVariables()) {
                if (TextUtils.equals("LINE_TAB_VERSION", (CharSequence) variable.get("key"))) {
                    String versionValue = (String) variable.get("value");
                    lineTabVersionIsA = "A".equalsIgnoreCase(versionValue);
                    //B方案需要玩乐筛选项且有多个楼层，否则回退到A方案
                    if ("B".equalsIgnoreCase(versionValue)) {
                        if (urlModel != null) {
                            urlModel.searchPageType = "B";
                        }

                        // B is kept only when there is a PLAY filter with at least 3 items and
                        // FLOOR_TOTAL is at least 2. Example: 3 items and 1 floor logs the hidden
                        // package section and returns "A".
                        if (hasPlayFilter(searchModel) && hasMultipleFloors(searchModel)) {
                            return versionValue;
                        }

                        if (!hasMultipleFloors(searchModel)) {
                            SearchTraceUtil.logPkgHide(urlModel, searchModel);
                        }
                        return "A";
                    } else if ("E".equalsIgnoreCase(versionValue)) {
                        if (urlModel != null) {
                            urlModel.searchPageType = "E";
                        }

                        // E falls back to "A" only when there is one floor or fewer and floors are
                        // also disabled on the model; otherwise E is returned.
                        if (!hasMultipleFloors(searchModel) && !searchModel.isFloorEnable()) {
                            if (!hasMultipleFloors(searchModel)) {
                                SearchTraceUtil.logPkgHide(urlModel, searchModel);
                            }
                            return "A";
                        }
                    }
                    // Any other value, such as "A" or "C", is returned unchanged.
                    return versionValue;
                }
            }
        }
        return "A";
    }

    public static boolean hasPlayFilter(SearchModel searchModel) {
        if (searchModel == null) return false;
        List<Filter> filters = searchModel.getFilters();
        if (filters == null) return false;
        for (Filter filter : filters) {
            if (TextUtils.equals("PLAY", filter.getType())) {
                // Needs more than two items; a PLAY filter with exactly 2 items does not count.
                if (filter.getItems() != null && filter.getItems().size() > 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasMultipleFloors(SearchModel searchModel) {
        if (searchModel == null) return false;
        Server server = searchModel.getServer();
        if (server == null) return false;
        if (searchModel.getServer() == null) return false;
        try {
            if (server.getVariables() != null) {
                // The first FLOOR_TOTAL variable decides. Example: "2" gives true and "1" gives
                // false. A non-numeric value or a non-String value throws, is caught, and gives
                // false.
                for (Map<String, Object> variable : server.getVariables()) {
                    if (TextUtils.equals("FLOOR_TOTAL", (CharSequence) variable.get("key"))) {
                        if (Integer.parseInt((String) variable.get("value")) >= 2) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static void setSelectedTab(Tab tab) {
        selectedTab = tab;
    }

    public static int getSelectedTabType() {
        // 126 is the fallback whenever no tab has been selected yet.
        return selectedTab != null ? selectedTab.getType() : 126;
    }

    public static Tab getSelectedTab() {
        return selectedTab;
    }

    public static void setTabList(List<Tab> tabList) {
        // Replaces the shared list that isTabTypeAvailable reads, for every caller in the process.
        SearchTabUtil.tabList = tabList;
    }

    public static boolean isEmptySearchResult(SearchModel model) {
        // A positive total settles the result; otherwise the tab counts decide. model.getTabs()
        // must not be null here.
        if (model.getTotal() > 0) {
            return false;
        }

        for (Tab tab : model.getTabs()) {
            // Tabs of types 32, 186 and 44 are ignored, so results that exist only in those tabs
            // still count as an empty search.
            if (tab.getType() == 32
                    || tab.getType() == 186
                    || tab.getType() == 44) {
                continue;
            }
            if (tab.getCount() > 0) {
                return false;
            }
        }
        return true;
    }
}
