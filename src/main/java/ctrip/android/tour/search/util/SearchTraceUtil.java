/*
 * Builds the tracking payloads for the tour search list page and sends them to the app's trace,
 * action, metric and marketing loggers. Each public log method gathers fields from the page's URL
 * model, the search response model, the request model with its Filtered state and a city model.
 * Most of this goes through shared private put helpers that write into one HashMap in a fixed
 * order, so a later helper replaces any key an earlier one wrote. Most events are nested under a
 * data key before TourTrackUtil.logTrace, while a few send a flat map through logAction,
 * logMetrics or UBTLogUtil. State shared across calls is the city model captured at class
 * initialization and an optional termTypes list set through setTermTypesCache; product exposures
 * can also be collected by the caller and sent later with flushProductExpo.
 */
package ctrip.android.tour.search.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ctrip.android.tour.search.adapter.CttourSearchAdapterManager;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.SearchTabPage;
import ctrip.android.tour.search.enu.Sort;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.KeyValueDto;
import ctrip.android.tour.search.model.MaylikeItem;
import ctrip.android.tour.search.model.PreferFilter;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.Ranking;
import ctrip.android.tour.search.model.ScenicListModel;
import ctrip.android.tour.search.model.SearchCorrection;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.SuggestItem;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.model.TangNode;
import ctrip.android.tour.search.model.TopofItem;
import ctrip.android.tour.search.pojo.SearchURLExtensionModel;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.TourTrackUtil;
import ctrip.android.tour.util.citymanager.CurrentCityManager;
import ctrip.android.tour.util.citymanager.CurrentCityModel;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.foundation.FoundationSettings;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchTraceUtil {

    /**
     * Captured once when the class is initialized and reused by every method that reads departure,
     * location or source fields. buildDayDateParams and the locatecityid writes in
     * logResultLoadDetail and buildNoResultParams call CurrentCityManager.getCurrentCityModel() at
     * call time instead, so those values come from a fresh lookup rather than this static
     * reference.
     */
    private static CurrentCityModel currentCityModel = CurrentCityManager.getCurrentCityModel();

    /**
     * Term-type list supplied from outside through setTermTypesCache. While it is non-null,
     * putModelExtras writes it under termTypes in place of the list carried by the SearchModel,
     * for every event that calls putModelExtras; null leaves the model's own list in effect.
     */
    private static List<HashMap> termTypesCache;


    /**
     * Stores the given reference itself in the static field; passing null switches putModelExtras
     * back to the SearchModel's termTypes.
     */
    public static void setTermTypesCache(List<HashMap> termTypesCache) {
        SearchTraceUtil.termTypesCache = termTypesCache;
    }

    /**
     * Reports elapsed launch time as a metric. It returns without logging when SearchTabUtil
     * yields no page code for the URL model, otherwise measures from launchTimeMillis to now, and
     * adds guid only when the URL model carries a non-empty GUID.
     */
    public static void logLaunchTime(SearchURLModel param,long launchTimeMillis){
        String pagecode = SearchTabUtil.getPageCode(param);

        if(pagecode == null){
            return;
        }
        long time = System.currentTimeMillis()-launchTimeMillis;
        // Widening to double before dividing keeps the fraction: 1500 ms becomes 1.5 seconds,
        // where long division by 1000 would give 1.
        double d = time;
        d = d/1000;

        Map<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(param.GUID)) {
            data.put("guid", param.GUID);
        }
        data.put("pageName", pagecode);

        TourTrackUtil.logMetrics("o_tour_launch_time", d, data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "launchTime:" + d);
    }

    /**
     * Records a jump from the no-result page to another list; from and to are fixed strings, and
     * both stcityid and departcityid take the same scity value from the URL model.
     */
    public static void logNoListJump(SearchURLModel param){
        Map<String, Object> data = new HashMap<>();
        data.put("from", "ardnoresult");
        data.put("to", "vac");
        data.put("stcityid", param.scity);
        data.put("kwd", param.kwd);
        data.put("departcityid", param.scity);
        TourTrackUtil.logTrace("o_pkg_nolist_pagejump_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "周边无结果，旅游聚合有结果:" + JsonHelper.toJson(data));
    }

    /**
     * 列表页载入时长
     */
    public static void logLoadTime(SearchURLModel param,long loadTime){

        // The payload fields are collected in a String map, so loadTime is converted to text; guid
        // is added only for a non-empty GUID, and the map is nested under data before logTrace.
        Map<String, Object> data = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(param.searchtype, param.tab));
        map.put("loadtime", loadTime + "");
        map.put("departcityid", param.scity);
        if (!TextUtils.isEmpty(param.GUID)) {
            map.put("guid", param.GUID);
        }
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_loadtime_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "载入时长:" + JsonHelper.toJson(map));
    }

    /**
     * 列表页出发站/目的地点击埋点
     * @param traceBean
     * @param usedTab
     */
    public static void logFunClick(SearchURLModel traceBean, String usedTab) {
        // Sends the tapped function name as fun alongside pagetab and departure city. The same
        // funclick trace key is shared with the more-filter, advert toggle, correction and
        // recommendation click events in this class, which are told apart by their fun values.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("fun", usedTab);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funclick_app", data);
        CTTourLogUtil.d("列表页出发站/目的地点击埋点", map.toString());
    }

    /**
     * 更多功能按钮曝光
     */
    public static void logMoreFunExpo(SearchURLModel traceBean, @Nullable  SearchModel model, List<HashMap> kwdtypes,FilterEnum filter) {
        // Exposure and click variants share putMoreFilterParams and differ only in the trace key
        // and debug text, so a field added there reaches both events.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        putMoreFilterParams(map, traceBean, model, kwdtypes,filter);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "更多按钮曝光:" + JsonHelper.toJson(map));
    }

    /**
     * 更多功能按钮点击
     */
    public static void logMoreFunClick(SearchURLModel traceBean, @Nullable  SearchModel model, List<HashMap> kwdtypes,FilterEnum filter) {
        // Click counterpart of logMoreFunExpo; the payload is identical and only the funclick key
        // and the debug text change.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        putMoreFilterParams(map, traceBean, model, kwdtypes,filter);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "更多按钮点击:" + JsonHelper.toJson(map));
    }

    /**
     * Fills the more-filter payload: fun is always more_filter_button, function_value comes from
     * the filter's short type only when a FilterEnum is given, and kwdtype only when the list is
     * non-null. putModelExtras runs last and does nothing for a null model.
     */
    private static void putMoreFilterParams(Map<String, Object> map,SearchURLModel traceBean, @Nullable SearchModel model, List<HashMap> kwdtypes, FilterEnum filterEnum){
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("fun", "more_filter_button");
        if (filterEnum != null) {
            map.put("function_value", filterEnum.getShortType());
        }
        if (kwdtypes != null) {
            map.put("kwdtype", kwdtypes);
        }
        putModelExtras(model,map);
    }

    /**
     * 记录toast引导用户功能的使用情况
     */
    public static void logFilterRecommending(SearchURLModel traceBean) {
        // Logs an exposure with fun set to filter_recommending; unlike the more-filter events it
        // carries no model extras and no kwdtype.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("fun", "filter_recommending");
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "toast引导用户" + JsonHelper.toJson(map));
    }

    /**
     * 记录展开/收起广告功能按钮的使用情况
     * @param traceBean
     */
    public static void logAdvrSpreadUsage(SearchURLModel traceBean) {
        // Exposure of the spread/fold advert control; it always reports fun spread_advr_pkg, while
        // logAdvrToggle below picks between the spread and fold values per click.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("fun", "spread_advr_pkg");
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "记录展开/收起广告功能按钮的使用情况:" + JsonHelper.toJson(map));
    }

    /**
     * 展开/收起广告按钮点击
     * @param traceBean
     * @param spread
     */
    public static void logAdvrToggle(SearchURLModel traceBean, boolean spread) {
        // spread true sends spread_advr_pkg and false sends fold_advr_pkg, both under the funclick
        // key with the same page, city and keyword fields as the exposure.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        if (spread) {
            map.put("fun", "spread_advr_pkg");
        } else {
            map.put("fun", "fold_advr_pkg");
        }

        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "记录展开/收起广告功能按钮的使用情况:" + JsonHelper.toJson(map));
    }
    /**
     * 场景穿插入口曝光
     *
     * @param traceBean
     * @param entranceName
     */
    public static void logRecommendEntrance(SearchURLModel traceBean, String entranceName) {
        // entranceName becomes function_value only when non-null, so a null name yields an
        // exposure without that key rather than a null entry.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("fun", "recommend_entrance");
        if (entranceName != null) {
            map.put("function_value", entranceName);
        }
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "场景穿插:" + JsonHelper.toJson(map));
    }

    /**
     * Correction exposure. Its fields come from putCorrectionParams, so the exposure and click
     * payloads stay identical apart from the trace key.
     */
    public static void logCorrectionExpo(SearchURLModel traceBean, SearchCorrection correctionType,
                                         List<SuggestItem> items, String kwd) {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        putCorrectionParams(map, traceBean, correctionType, items, kwd);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "载入时长:" + JsonHelper.toJson(map));
    }

    /**
     * Click counterpart of logCorrectionExpo, sent under the funclick key.
     */
    public static void logCorrectionClick(SearchURLModel traceBean, SearchCorrection correctionType,
                                         List<SuggestItem> items, String kwd) {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        putCorrectionParams(map, traceBean, correctionType, items, kwd);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "载入时长:" + JsonHelper.toJson(map));
    }

    /**
     * correctionType must be non-null because its enum name() becomes fun. Suggestion values are
     * joined with commas; a null or empty list gives an empty string.
     */
    private static void putCorrectionParams(Map<String, Object> map, SearchURLModel traceBean, SearchCorrection correctionType,
                                            List<SuggestItem> items, String kwd) {
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("fun", correctionType.name());
        StringBuffer sb = new StringBuffer();
        if (items != null) {
            for (SuggestItem item : items) {
                sb.append(item.getValue()+",");
            }
        }
        // Drops the trailing comma left by the loop: values a and b build "a,b," and leave "a,b";
        // an empty buffer is left untouched.
        if (sb.length()>0) {
            sb.delete(sb.length()-1,sb.length());
        }
        // For revert_kwd the roles swap: the passed kwd goes to function_value and the joined
        // suggestions go to kwd. Every other correction type puts the joined suggestions in
        // function_value and leaves kwd unset.
        if (correctionType == SearchCorrection.revert_kwd) {
            map.put("function_value", kwd);
            map.put("kwd", sb.toString());
        }else {
            map.put("function_value", sb.toString());
        }
    }

    /**
     * 再营销埋点
     * @param pageCode 页面标识
     * @param isDomestic 是否国内
     * @param pkgCount 产品卡片总数量
     * @param departDates 出发日期
     */
    public static void logMarketingExposure(String pageCode, boolean isDomestic, int pkgCount, String departDates){
        if(pkgCount == 0){
            // 数量为0，不再埋点
            return;
        }

        // The domestic flag only picks the suffix word placed after the module name.
        String domestic = isDomestic ? "domestic" : "overseas";
        String moduleName;
        // Page-type checks run in order and the first match wins; a page code matching none of
        // them falls through to tour-list.
        if(SearchTabUtil.isTypeCode64(pageCode)){
            moduleName = "grouptravel-departure-list";
        }else if(SearchTabUtil.isTypeCode512(pageCode)){
            moduleName = "grouptravel-arrival-list";
        }else if (SearchTabUtil.isTypeCode2(pageCode)) {
            moduleName = "freetravel-departure-list";
        }else if (SearchTabUtil.isTypeCode65536(pageCode)) {
            moduleName = "freetravel-arrival-list";
        }else if (SearchTabUtil.isTypeCode262144(pageCode)) {
            moduleName = "scenichotel-list";
        }else{
            moduleName = "tour-list";
        }
        String moduleId = moduleName + "-" + domestic;
        // The page type matched by isTypeCode262144 embeds dates and count: domestic, departDates
        // "3" and 5 products give scenichotel-list-domestic-d3a5. Any other page joins just the
        // count, e.g. grouptravel-departure-list-overseas-12.
        if(SearchTabUtil.isTypeCode262144(pageCode)){
            moduleId = moduleId + "-d" + departDates + "a" + pkgCount;
        }else{
            moduleId = moduleId + "-" + pkgCount;
        }
        CTTourLogUtil.d("SearchTraceCodeUtil", "再营销埋点：" + moduleId);
        // The id goes out through UBTLogUtil.logMarketingWithPageCode with a null second argument,
        // not through TourTrackUtil.
        UBTLogUtil.logMarketingWithPageCode(moduleId, null);
    }

    /**
     * Copies timespan and departdate from the URL model's advanced-search trace map;
     * getAdvancedSearchTraceMap() is dereferenced directly, so callers rely on it being present.
     */
    private static void putAdvancedSearchTrace(SearchURLModel traceBean, Map<String, Object> map) {
        map.put("timespan", traceBean.getAdvancedSearchTraceMap().getTimespan());
        map.put("departdate", traceBean.getAdvancedSearchTraceMap().getDepartdate());
    }



    /**
     * 有结果页载入
     */
    public static void logResultPageLoad(SearchURLModel traceBean, SearchModel model, SearchRequestModel param, List<HashMap> kwdtypes, Tab selectedTab) {
        // Builds the basic result-page load payload. Steps run in a fixed order: kwdtype is first
        // set from kwdtypes, then putTabAndCityParams writes the model's keyword attribute over
        // it, so the model value is what normally gets sent. An exception reaching the outer catch
        // is printed and the event is dropped.
        if (traceBean != null || model != null) {
            try {
                Map<String, Object> data = new HashMap<>();

                // model.getTotal() is read before anything else, so a null model ends in the catch
                // block with nothing logged.
                data.put("pkgcount", model.getTotal());
                data.put("kwdtype", kwdtypes);

                putModelExtras(model, data);
                putTabAndCityParams(traceBean, model, selectedTab, data, "10650053034");
                putPersonRecommendState(data);
                putIntentionOrderSource(data,model);

                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                TourTrackUtil.logTrace("pkg_list_load_app_basic", map);
                CTTourLogUtil.d("SearchTraceCodeUtil", "有结果页载入：" + JsonHelper.toJson(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 无结果页载入
     */
    public static void logNoResultPageLoad(SearchURLModel traceBean, SearchModel model, SearchRequestModel param, List<HashMap> kwdtypes, Tab selectedTab) {
        // Same payload as logResultPageLoad, sent under the no-list load key and without the debug
        // log line.
        if (traceBean != null || model != null) {
            try {
                Map<String, Object> data = new HashMap<>();

                data.put("pkgcount", model.getTotal());
                data.put("kwdtype", kwdtypes);

                putModelExtras(model, data);
                putTabAndCityParams(traceBean, model, selectedTab, data,"10650053034");
                putPersonRecommendState(data);
                putIntentionOrderSource(data,model);

                Map<String, Object> map = new HashMap<>();
                map.put("data", data);

                TourTrackUtil.logTrace("pkg_nolist_load_app", map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 产品隐藏埋点
     */
    public static void logPkgHide(SearchURLModel traceBean, SearchModel model) {
        // Returns early for a null URL or search model. The page fields are fixed values, hidetype
        // and is_floor_page are always 1, and the keyword is resolved by getKeywordText.
        if (traceBean == null || model == null) {
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();

            data.put("pagetab", "vac");
            data.put("pagecode", "vac_list_tab_all");

            data.put("departcityid", traceBean.scity);
            // Location fields come from the static city model captured at class initialization.
            data.put("locatecityid", currentCityModel.getLocationCityId());
            data.put("locatecityname", currentCityModel.getLocationCityName());

            data.put("recidencecityid",  model.getResidentPlaceId());

            data.put("recidencecityname",  model.getResidentPlaceName());

            data.put("screenid", getSearchTypeId(model.getUserContext()));

            data.put("hidetype" , 1);
            data.put("is_floor_page" , 1);
            data.put("kwd", getKeywordText(traceBean,model));
            Map<String, Object> map = new HashMap<>();
            map.put("data", data);

            TourTrackUtil.logTrace("pkg_list_pkghide", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes page code, city, residence, screen, keyword and tab fields into data. Everything sits
     * in one try, so an exception part way, for example from a null model, keeps the keys already
     * written and skips the rest, including the tab fields.
     */
    private static void putTabAndCityParams(SearchURLModel traceBean, SearchModel model, Tab selectedTab, Map<String, Object> data,String pageCode) {
        try {
            data.put("pagecode", pageCode);

            data.put("departcityid", traceBean.scity);
            data.put("departcityname",currentCityModel.getDepartureCityName());
            data.put("departcitytype",currentCityModel.getSource());
            data.put("locatecityid",currentCityModel.getLocationCityId());
            data.put("locatecityname",currentCityModel.getLocationCityName());

            data.put("recidencecityid",  model.getResidentPlaceId());
            data.put("recidencecityname",  model.getResidentPlaceName());

            data.put("screenid", getSearchTypeId(model.getUserContext()));

            data.put("kwd", traceBean.kwd);

            putModelExtras(model, data);
            // kwdtype is written after putModelExtras and replaces any kwdtype the caller put into
            // data earlier.
            data.put("kwdtype", model.getKeywordAttribute());

            // Tab fields are written only when SearchTabUtil holds a tab list and a tab is
            // selected. A group above zero marks a second-level tab: its own type and name fill
            // the _sec keys and its parent, found by group id in SearchTabUtil.tabList, fills the
            // _first keys; otherwise the tab itself fills the _first keys.
            if (SearchTabUtil.tabList != null && selectedTab != null) {
                if (selectedTab.getGroup() > 0) {
                    data.put("tabid_sec", selectedTab.getType());
                    data.put("tabname_sec", selectedTab.getName());

                    Tab first = SearchTabUtil.findTabByType(selectedTab.getGroup(), SearchTabUtil.tabList);
                    data.put("tabid_first",first.getType());
                    data.put("tabname_first",first.getName());

                } else {
                    data.put("tabid_first",selectedTab.getType());
                    data.put("tabname_first",selectedTab.getName());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有结果页载入
     *
     * @param traceBean
     * @param model
     * @param param
     * @param kwdtypes
     */
    public static void logResultLoadDetail(SearchURLModel traceBean, SearchModel model, SearchRequestModel param,List<HashMap> kwdtypes) {
        // Builds the detailed load payload from URL model, response and request. model and param
        // are dereferenced without null checks, so both must be present; putResultCountParams and
        // putFilterParams add count, recommendation and filter fields after the base fields and
        // replace any key they share.
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> value = new HashMap<>();
        value.put("searchtype", traceBean.searchtype);
        value.put("tab", traceBean.tab);
        Map<String, Object> from = new HashMap<>();
        from.put("cityname", "");
        // Departure falls back to the sale city when scity is empty or "0": scity "0" with
        // salecity "2" reports cityid "2", while scity "5" reports "5".
        if (TextUtils.equals(traceBean.scity, "0") || TextUtils.isEmpty(traceBean.scity)) {
            from.put("cityid", traceBean.salecity);
        }else {
            from.put("cityid", traceBean.scity);
        }
        value.put("from", from);
        Map<String, Object> to = new HashMap<>();
        to.put("poiname", model.getKwd());
        // The POI id prefers the URL model's poid and falls back to the response's, see getPoiId.
        to.put("poiid", getPoiId(traceBean,model));
        value.put("to_poi", to);
        value.put("keywords", getKeywordText(traceBean,model));
        value.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        value.put("slcityid", traceBean.salecity);
        value.put("lccityid", currentCityModel.getLocationCityId()+"");
        value.put("stcityid", traceBean.scity);
        value.put("kwd", getKeywordText(traceBean,model));
        putAdvancedSearchTrace(traceBean, value);
        if (model.getCorrectKwd() != null) {
            value.put("correct_kwd", model.getCorrectKwd());
        }
        if (kwdtypes != null) {
            value.put("kwdtype", kwdtypes);
        }
        putModelExtras(model,value);
        putResultCountParams(value, traceBean, model, param);
        // isfilter is "1" when the request's Filtered reports any filter and "0" otherwise; the
        // same rule repeats in buildNoResultParams, putProductCommonParams, logHidePageTab and
        // logMidEvent.
        if (param.getFiltered().hasFilter()) {
            value.put("isfilter", "1");
        }else {
            value.put("isfilter", "0");
        }
        if (!TextUtils.isEmpty(model.getTraceId())) {
            value.put("trace_id", model.getTraceId());
        }
        putFilterParams(value, param,model);
        // This locatecityid reads a fresh city model, while lccityid above uses the static one.
        value.put("locatecityid", CurrentCityManager.getCurrentCityModel().getLocationCityId()+"");
        value.put("departcityid", traceBean.scity);
        value.put("server_uuid", model.getServerUUID());
        map.put("data", value);
        // The same payload goes to the crawler load key when the model is flagged as a crawler,
        // otherwise to the basic load key.
        if (model.isCrawler()) {
            TourTrackUtil.logTrace("o_pkg_list_crawlerload_app_basic", map);
        } else {
            TourTrackUtil.logTrace("o_pkg_list_load_app_basic", map);
        }
        CTTourLogUtil.d("SearchTraceCodeUtil", "有结果页载入：" + JsonHelper.toJson(value));
    }

    /**
     * Adds count, recommendation, residence, previous-page and placeholder fields. model may be
     * null, in which case pkgcount becomes 0 and model-derived fields are skipped, but traceBean
     * is always dereferenced and param is read whenever model is non-null.
     */
    private static void putResultCountParams(Map<String, Object> map, SearchURLModel traceBean, SearchModel model, SearchRequestModel param) {
        // reckwd is the parent POI name only when the request carries a noOrLessProdectsAgain
        // value and the model a parent POI name; recpoiid is then the fixed string "0".
        if (model != null && param.getNoOrLessProdectsAgain() != null && model.getParentPoiName() != null) {
            map.put("reckwd", model.getParentPoiName());
            map.put("recpoiid", "0");
        }

        if (model != null) {
            map.put("pkgcount", model.getTotal());

            // With recommend type "search" the less-result list size goes to pkgcount_partialhit,
            // otherwise to pkgcount_rec.
            if (param.getNoOrLessProdectsAgain() != null && model.getLessResultRecomendProducts() != null) {
                if (TextUtils.equals(model.getRecommendType(), "search")){
                    map.put("pkgcount_partialhit", model.getLessResultRecomendProducts().size());
                }else {
                    map.put("pkgcount_rec", model.getLessResultRecomendProducts().size());
                }
            }

            // The no-result list writes after the less-result one, so with recommend type "search"
            // and both lists present, pkgcount_partialhit ends up holding the no-result list's
            // size.
            if (param.getNoOrLessProdectsAgain() != null && model.getNoResultRecomendProducts() != null) {
                if (TextUtils.equals(model.getRecommendType(), "search")){
                    map.put("pkgcount_partialhit", model.getNoResultRecomendProducts().size());
                }else {
                    map.put("pkgcount_bigdata", model.getNoResultRecomendProducts().size());
                }
            }
        } else {
            map.put("pkgcount", 0);
        }

        if (!TextUtils.isEmpty(traceBean.switch_kwd_type)) {
            map.put("switch_kwd_type",traceBean.switch_kwd_type);
        }

        if(!TextUtils.isEmpty(traceBean.previous_kwd)) {
            map.put("previous_kwd", traceBean.previous_kwd);
        }
        if (model != null) {
            // These flags are added only as "T" and only when the model's string is exactly
            // "true"; any other value leaves the key out.
            if (TextUtils.equals(model.getAroundSearch(), "true")) {
                map.put("around_search", "T");
            }
            if (TextUtils.equals(model.getPermanentResidenceSearch(), "true")) {
                map.put("permanent_residence_search", "T");
            }
        }

        if (model != null && model.getResidentPlaceId() != null) {
            map.put("permanent_residence_cityid", model.getResidentPlaceId());
        }
        // permanent_residence_equals_departcity is always written: "T" only when the model's
        // residentPlace equals "true", and "F" otherwise, including for a null model.
        if (model != null && TextUtils.equals(model.getResidentPlace(), "true")) {
            map.put("permanent_residence_equals_departcity", "T");
        }else {
            map.put("permanent_residence_equals_departcity", "F");
        }

        // previous_pagetab is added only when previous is "1" and the extension model supplies a
        // non-empty search type; it is derived from the extension's search type and tab rather
        // than the current ones.
        if (TextUtils.equals(traceBean.previous, "1") && traceBean.extensionModel != null
                && !TextUtils.isEmpty(traceBean.extensionModel.getSearchtype())) {
            map.put("previous_pagetab", SearchTabUtil.getPageTab(traceBean.extensionModel.getSearchtype(),
                    traceBean.extensionModel.getTab()));
        }
        // kwdtactic is always present, as an empty string when the model or its analysis type is
        // missing.
        if (model != null && model.getAnalysisType() != null) {
            map.put("kwdtactic", model.getAnalysisType());
        }else {
            map.put("kwdtactic", "");
        }
        // kwdfrom is copied as it is and may be null; the next six keys are fixed values, channel
        // "app" and empty strings for the other five.
        map.put("kwdfrom", traceBean.kwdfrom);
        map.put("channel", "app");
        map.put("traceid", "");
        map.put("kwdcat", "");
        map.put("sortby", "");
        map.put("filter", "");
        map.put("gsdistrictid", "");

        // screenid is the numeric code from getSearchTypeId and is only added when a model exists.
        if(model != null){
            map.put("screenid",getSearchTypeId(model.getUserContext()));
        }

        putPersonRecommendState(map);
        putIntentionOrderSource(map,model);
    }

    /**
     * Resolves the keyword in priority order: the URL model's kwd, then for theme searches the
     * extension title, otherwise the model's kwd, else an empty string. A theme search without a
     * title returns empty even when the model has a keyword, and a null model limits the result to
     * URL-side sources.
     */
    private static String getKeywordText(SearchURLModel traceBean, SearchModel model) {
        if (!TextUtils.isEmpty(traceBean.kwd)) {
            return traceBean.kwd;
        }
        if (SearchTabUtil.isSearchTypeTheme(traceBean.searchtype)) {
            SearchURLExtensionModel extensionModel = traceBean.extensionModel;
            if (extensionModel != null && !TextUtils.isEmpty(extensionModel.getTitle())) {
                return extensionModel.getTitle();
            }
        } else if (model !=null && model.getKwd() != null) {
            return model.getKwd();
        }
        return "";
    }

    /**
     * Returns the URL model's poid when non-empty, else the model's poid, else an empty string; a
     * null model is allowed.
     */
    private static String getPoiId(SearchURLModel traceBean, SearchModel model) {
        if (!TextUtils.isEmpty(traceBean.poid)) {
            return traceBean.poid;
        } else if (model != null && model.getPoid() != null) {
            return model.getPoid();
        }
        return "";
    }

    /**
     * Same payload as logNoResultLoad plus is_speacial_noresult; both send the flat map through
     * logAction instead of nesting it under data.
     */
    public static void logNoResultLoadSpecial(SearchURLModel traceBean, SearchRequestModel param, SearchModel model,int isSpecial) {
        Map<String, Object> map = buildNoResultParams(traceBean, param, model);
        map.put("is_speacial_noresult", isSpecial);

        TourTrackUtil.logAction("c_pkg_nolist_load_app", map);
        CTTourLogUtil.d("SearchTraceCodeUtil", "无结果页载入:" + JsonHelper.toJson(map));
    }

    /**
     * Builds the no-result payload through buildNoResultParams and sends it as an action.
     */
    public static void logNoResultLoad(SearchURLModel traceBean, SearchRequestModel param, SearchModel model) {
        Map<String, Object> map = buildNoResultParams(traceBean, param, model);

        TourTrackUtil.logAction("c_pkg_nolist_load_app", map);
        CTTourLogUtil.d("SearchTraceCodeUtil", "无结果页载入:" + JsonHelper.toJson(map));
    }

    /**
     * Assembles the no-result payload: base page and city fields, model fields only for a non-null
     * model, isfilter from the request, filter fields, and finally putResultCountParams, whose
     * keys win on any overlap because it runs last. traceBean and param must be non-null.
     */
    @NotNull
    private static Map<String, Object> buildNoResultParams(SearchURLModel traceBean, SearchRequestModel param, SearchModel model) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("stcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean,model));
        putAdvancedSearchTrace(traceBean, map);
        if (model != null) {
            map.put("kwdtype", model.getKeywordAttribute());
            putModelExtras(model,map);
            map.put("server_uuid", model.getServerUUID());
        }

        if (param.getFiltered().hasFilter()) {
            map.put("isfilter", "1");
        }else {
            map.put("isfilter", "0");
        }

        putFilterParams(map, param,model);
        map.put("locatecityid", CurrentCityManager.getCurrentCityModel().getLocationCityId()+"");
        map.put("departcityid", traceBean.scity);
        putResultCountParams(map, traceBean, model, param);
        return map;
    }

    /**
     * Real-time aggregate load event: tab holds the display name rather than the pagetab code,
     * pkgnum falls back to 0 without a model, and filters are sent as a nested map from
     * putFilterSimpleParams.
     */
    public static void logAggregateLoadRt(SearchURLModel traceBean, SearchRequestModel param, SearchModel model) {
        Map<String, Object> map = new HashMap<>();
        map.put("salescityid", traceBean.salecity);
        map.put("tab", SearchTabUtil.getPageDisplayName(traceBean.searchtype, traceBean.tab));
        if (model != null) {
            map.put("pkgnum", model.getTotal());
        }else {
            map.put("pkgnum", 0);
        }

        // kwd is a three-element list in fixed order, keyword, POI type from the URL model, then
        // POI id; a missing poitype leaves a null in the middle slot.
        List<Object> kwd = new ArrayList<>();
        kwd.add(getKeywordText(traceBean,model));
        kwd.add(traceBean.poitype);
        kwd.add(getPoiId(traceBean,model));
        map.put("kwd", kwd);

        HashMap<String, Object> filterMap = new HashMap<>();
        putFilterSimpleParams(filterMap, param);

        map.put("filter", filterMap);
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));

        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_load_app_rt", data);

        CTTourLogUtil.d("SearchTraceCodeUtil", "（聚合，出发地，目的地，自由行）有结果页/无结果页载入 :" + JsonHelper.toJson(map));
    }

    /**
     * 产品曝光（无产品数据）
     */
    public static void logPkgExpo(int pkgPosition, SearchURLModel traceBean, SearchRequestModel param, SearchModel model, List<HashMap> kwdtypes, int eventType) {
        // Exposure without product data. The arguments shift: pkgPosition is passed as
        // putProductCommonParams' list_tag, so it lands in module and pagenumber, while eventType
        // is what fills pkgposition.
        HashMap<String, Object> map = new HashMap<>();
        int departCityId;
        try {
            // A null or non-numeric scity becomes 0, which makes putProductCommonParams omit
            // stcityid.
            departCityId = Integer.valueOf(traceBean.scity).intValue();
        } catch (Exception e) {
            departCityId = 0;
        }
        // pkgid 0, a null bu and zero scores leave those keys out, and sendPackaged false
        // suppresses is_pkged.
        putProductCommonParams(departCityId, pkgPosition, 0, 0, null, 0.000, 0.000, map, traceBean, model, param, kwdtypes,eventType, false, false, null);
        putAdvancedSearchTrace(traceBean, map);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param,model);

        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", data);
    }

    /**
     * 产品点击
     */
    public static void logPkgClick(int pkgPosition, SearchURLModel traceBean, Product data, SearchRequestModel param, SearchModel model, List<HashMap> kwdtypes, int eventType) {
        // Click event: advanced-search fields go in first, then either placeholder product fields
        // for a null product or putProductParams for a real one, then count and filter fields.
        HashMap<String, Object> map = new HashMap<>();
        putAdvancedSearchTrace(traceBean, map);

        // Without product data the same argument shift as in logPkgExpo applies: pkgPosition fills
        // module and pagenumber, and eventType fills pkgposition.
        if (data == null) {
            int departCityId;
            try {
                departCityId = Integer.valueOf(traceBean.scity).intValue();
            } catch (Exception e) {
                departCityId = 0;
            }
            putProductCommonParams(departCityId, pkgPosition, 0, 0, null, 0, 0, map, traceBean, model, param, kwdtypes, eventType, false, false, null);
        } else {
            putProductParams(map, traceBean, data, model, param, kwdtypes, eventType);
        }

        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param,model);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgclick_app", dataMap);
    }

    /**
     * 推荐目的地功能点击
     */
    public static void logRecommendDestClick(SearchURLModel traceBean, String destName) {
        // destName is written even when null; kwd is the raw URL keyword, not the getKeywordText
        // fallback.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("fun", "recommend_dest");
        map.put("function_value", destName);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funclick_app", data);
    }

    /**
     * Parses the kwdtypes JSON into a list of HashMaps with JsonHelper and forwards everything to
     * logSubProductEvent.
     */
    public static void logSubProductEventWithJson(SearchURLModel traceBean, SearchRequestModel param, SearchModel model, String kwdtypesJson,
                                                  int pkgPosition, String subId, boolean isExpo) {
        logSubProductEvent(traceBean, param, model, JsonHelper.parseArray(kwdtypesJson, HashMap.class), pkgPosition, subId, isExpo);
    }

    /**
     * Logs a sub-product exposure or click; isExpo chooses the exposure key, otherwise the click
     * key, and subid is added after the shared product, count and filter fields.
     */
    public static void logSubProductEvent(SearchURLModel traceBean, SearchRequestModel param, SearchModel model, List<HashMap> kwdtypes,
                                          int pkgPosition, String subId, boolean isExpo) {
        Map<String, Object> map = new HashMap<>();
        // A scity that fails to parse leaves departCityId at 0, so stcityid is omitted.
        int departCityId = 0;
        try {
            departCityId = Integer.valueOf(traceBean.scity);
        } catch (Exception e) {
        }
        // list_tag is fixed at -16, so module and pagenumber report -16, and the pkgPosition
        // argument fills pkgposition.
        putProductCommonParams(departCityId, -16, 0, 0, null, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        putAdvancedSearchTrace(traceBean, map);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        map.put("subid", subId);

        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        if (isExpo) {
            TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", data);
        } else {
            TourTrackUtil.logTrace("o_pkg_list_pkgclick_app", data);
        }
    }

    /**
     * 楼层模块点击/曝光
     */
    public static void logFloorModuleEvent(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                           List<HashMap> kwdtypes, int position, Tab floorTab, boolean isClick) {
        // Floor module event built on putPageParams; product must be non-null because its module
        // fields are read without a check.
        Map<String, Object> map = new HashMap<>();
        putPageParams(map, traceBean, model, param, kwdtypes);
        map.put("module_name", product.getModuleString());
        map.put("module_id", product.getModuleId());
        // The tab fields sit in their own try, so a null floorTab only loses these three keys and
        // the event is still sent.
        try {
            map.put("tabid", floorTab.getFloorType());
            map.put("tab_pos", floorTab.getPosition());
            map.put("tab_name", floorTab.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", map);
        logModuleTrace(isClick, map, data);
    }

    /**
     * Shared sender for module events: isClick chooses the module click key, otherwise the module
     * exposure key, each with a matching debug line.
     */
    private static void logModuleTrace(boolean isClick, Map<String, Object> map, HashMap<String, Object> data) {
        if (isClick) {
            TourTrackUtil.logTrace("list_page_module_click", data);
            CTTourLogUtil.d("SearchTraceCodeUtil", "模块（产品）点击:" + JsonHelper.toJson(map));
        } else {
            TourTrackUtil.logTrace("list_page_module_expo", data);
            CTTourLogUtil.d("SearchTraceCodeUtil", "模块（产品）曝光:" + JsonHelper.toJson(map));
        }
    }

    /**
     * 带一级/二级页签的模块点击/曝光
     */
    public static void logTabModuleEvent(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                         List<HashMap> kwdtypes, Tab selectedTab, boolean isClick) {
        // Module event with first- and second-level tab keys. A null product skips module_name and
        // module_id, and a null selectedTab is absorbed by the catch, leaving no tab keys.
        Map<String, Object> map = new HashMap<>();
        putPageParams(map, traceBean, model, param, kwdtypes);
        if (product != null) {
            map.put("module_name", product.getModuleString());
            map.put("module_id", product.getModuleId());
        }
        try {
            if (selectedTab.getGroup() > 0) {
                map.put("pagetabid_sec", selectedTab.getType());
                map.put("pagetab_sec", selectedTab.getName());

                // The parent tab is looked up in the response's own tab list, unlike
                // putTabAndCityParams and putTabParams, which search SearchTabUtil.tabList; if the
                // lookup yields null, the catch runs after the _sec keys are already written.
                Tab first = SearchTabUtil.findTabByType(selectedTab.getGroup(), model.getTabs());
                map.put("pagetabid_fst", first.getType());
                map.put("pagetab_fst", first.getName());
            } else {
                map.put("pagetabid_fst", selectedTab.getType());
                map.put("pagetab_fst", selectedTab.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", map);
        logModuleTrace(isClick, map, data);
    }

    /**
     * 会员权益感知模块点击/曝光
     */
    public static void logVipModuleEvent(SearchURLModel traceBean, SearchRequestModel param, SearchModel model,
                                         List<HashMap> kwdtypes, boolean isClick) {
        // module_name is a fixed label. The VIP fields need model.getVipLevel() to be non-null;
        // because they share one try, a failure there also skips is_supper_user.
        Map<String, Object> map = new HashMap<>();
        putPageParams(map, traceBean, model, param, kwdtypes);
        map.put("module_name", "会员权益感知");
        try {
            if (!TextUtils.isEmpty(model.getVipLevel().getCode())) {
                map.put("vip_level_code", model.getVipLevel().getCode());
                map.put("vip_level_name", model.getVipLevel().getLevelName());
            }
            // The super-user flag is sent as the string "1" or "0", not as a boolean.
            map.put("is_supper_user", model.getIsSuperUser() ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", map);
        logModuleTrace(isClick, map, data);
    }

    /**
     * 楼层产品点击/曝光
     */
    public static void logFloorProductEvent(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                            List<HashMap> kwdtypes, int position, Tab floorTab, boolean isClick) {
        // Unlike logFloorModuleEvent, the tab fields are not guarded, so product and floorTab must
        // both be non-null; it adds product id, position and BU and uses the product click or
        // exposure key.
        Map<String, Object> map = new HashMap<>();
        putPageParams(map, traceBean, model, param, kwdtypes);
        map.put("module_name", product.getModuleString());
        map.put("module_id", product.getModuleId());
        map.put("productid", product.getId());
        map.put("product_pos", position);
        map.put("product_bu", product.getBuType());
        map.put("tabid", floorTab.getFloorType());
        map.put("tab_pos", floorTab.getPosition());
        map.put("tab_name", floorTab.getName());
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("list_page_product_click", data);
            CTTourLogUtil.d("SearchTraceCodeUtil", "产品点击(new):" + JsonHelper.toJson(map));
        } else {
            TourTrackUtil.logTrace("list_page_product_expo", data);
            CTTourLogUtil.d("SearchTraceCodeUtil", "产品曝光(new):" + JsonHelper.toJson(map));
        }
    }

    /**
     * 产品曝光，传入 pendingTraces 时只收集不上报
     */
    public static void logProductExpo(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                      List<HashMap> kwdtypes, int pkgPosition, @Nullable List<HashMap<String, Object>> pendingTraces) {
        // Builds a product exposure; trace_id from the product is added after the shared fields so
        // it cannot be overwritten by them.
        Map<String, Object> map = new HashMap<>();
        putProductParams(map, traceBean, product, model, param, kwdtypes, pkgPosition);
        putAdvancedSearchTrace(traceBean, map);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        HashMap<String, Object> data = new HashMap<>();
        if (product != null && !TextUtils.isEmpty(product.getTraceId())) {
            map.put("trace_id", product.getTraceId());
        }
        data.put("data", map);
        // With a pendingTraces list the wrapped payload is only appended there and nothing is sent
        // until flushProductExpo runs; without one it is sent at once.
        if (pendingTraces != null) {
            pendingTraces.add(data);
        } else {
            TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", data);
            CTTourLogUtil.d("SearchTraceCodeUtil", "产品的曝光:" + JsonHelper.toJson(map));
        }
    }

    /**
     * Basic product event: tab and city fields go in first, then product fields, so
     * putProductCommonParams' kwd and, for non-null kwdtypes, kwdtype replace the values
     * putTabAndCityParams wrote.
     */
    public static void logBasicProductEvent(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                            List<HashMap> kwdtypes, int pkgPosition, Tab selectedTab, boolean isClick) {
        Map<String, Object> map = new HashMap<>();
        putTabAndCityParams(traceBean, model, selectedTab, map, "10650053034");
        putProductParams(map, traceBean, product, model, param, kwdtypes, pkgPosition);
        putModelExtras(model, map);
        putPersonRecommendState(map);
        putIntentionOrderSource(map, model);
        try {
            // grouptab is written by putProductCommonParams, so it can only be removed after
            // putProductParams has run; the basic events are sent without it.
            map.remove("grouptab");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("pkg_list_pkgclick_app", data);
        } else {
            TourTrackUtil.logTrace("pkg_list_pkgexpos_app", data);
        }
    }

    /**
     * 上报已收集的产品曝光
     */
    public static void flushProductExpo(List<HashMap<String, Object>> traces) {
        // Sends each collected payload, already nested under data by logProductExpo, to the
        // exposure key; an exception on one entry is ignored so the rest still go out. The list is
        // not cleared here.
        if (traces != null && traces.size() > 0) {
            for (HashMap<String, Object> map : traces) {
                try {
                    TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", map);
                    CTTourLogUtil.d("SearchTraceCodeUtil", "产品的曝光:" + JsonHelper.toJson(map.get("data")));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scenic product click. The count and filter fields are written before the product fields, so
     * putProductCommonParams replaces any key they share.
     */
    public static void logScenicProductClick(SearchURLModel traceBean, ScenicListModel scenic, SearchRequestModel param, SearchModel model,
                                             String kwdtypesJson, int pkgPosition, int listSeq, int productId) {
        Map<String, Object> map = new HashMap<>();
        putAdvancedSearchTrace(traceBean, map);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        int moduleType;
        // The string module written here is replaced when putProductCommonParams writes module
        // again from list_tag, so the value sent is the integer moduleType: -7 for ticket, -8 for
        // daily, and -7 for any other category.
        if (TextUtils.equals("ticket", scenic.getCategory())) {
            map.put("module", "-7");
            moduleType = -7;
        } else if (TextUtils.equals("daily", scenic.getCategory())) {
            map.put("module", "-8");
            moduleType = -8;
        } else {
            moduleType = -7;
        }
        // The kwdtypes JSON string is parsed into HashMaps here, so callers pass raw JSON.
        List<HashMap> kwdtypes = JsonHelper.parseArray(kwdtypesJson, HashMap.class);
        // 出发站无法解析时按出发站 2 上报
        try {
            // The catch wraps the whole call, so any exception from inside putProductCommonParams,
            // not only a bad scity, also triggers the second call; if that call throws too, the
            // exception leaves this method.
            putProductCommonParams(Integer.valueOf(traceBean.scity), moduleType, listSeq, productId, null, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        } catch (Exception e) {
            putProductCommonParams(2, moduleType, listSeq, productId, null, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "产品的曝光:" + JsonHelper.toJson(map));
    }

    /**
     * Exposure counterpart of logScenicProductClick: only the daily category maps to -8, every
     * other category to -7.
     */
    public static void logScenicProductExpo(SearchURLModel traceBean, ScenicListModel scenic, SearchRequestModel param, SearchModel model,
                                            List<HashMap> kwdtypes, int pkgPosition, int productId) {
        Map<String, Object> map = new HashMap<>();
        putAdvancedSearchTrace(traceBean, map);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        int moduleType;
        if (TextUtils.equals("daily", scenic.getCategory())) {
            moduleType = -8;
        } else {
            moduleType = -7;
        }
        // The product id goes under productId here, because pkgid 0 is passed below and
        // putProductCommonParams then writes no pkgid.
        map.put("productId", productId);
        // 出发站无法解析时按出发站 2 上报
        try {
            putProductCommonParams(Integer.valueOf(traceBean.scity), moduleType, 0, 0, null, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        } catch (Exception e) {
            putProductCommonParams(2, moduleType, 0, 0, null, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "产品的曝光:" + JsonHelper.toJson(map));
    }

    /**
     * Exposure for a product known only by module, id and BU. A bu of otd turns pkgid into id_otd,
     * e.g. 123 becomes 123_otd, and a non-null BU also fills bu and lob.
     */
    public static void logBuProductExpo(int module, int productId, String bu, SearchURLModel traceBean, SearchRequestModel param,
                                        SearchModel model, List<HashMap> kwdtypes, int pkgPosition) {
        HashMap<String, Object> map = new HashMap<>();
        int departCityId = 0;
        try {
            departCityId = Integer.valueOf(traceBean.scity);
        } catch (Exception e) {
        }
        // No Product object is passed, so product_bu and the multi-departure stcityid list are
        // never written here.
        putProductCommonParams(departCityId, module, 0, productId, bu, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "产品的曝光:" + JsonHelper.toJson(map));
    }

    /**
     * Parses the kwdtypes JSON with JsonHelper and forwards to logBuProductClick.
     */
    public static void logBuProductClickWithJson(int module, int productId, String bu, SearchURLModel traceBean, SearchRequestModel param,
                                                 SearchModel model, String kwdtypesJson, int pkgPosition) {
        logBuProductClick(module, productId, bu, traceBean, param, model, JsonHelper.parseArray(kwdtypesJson, HashMap.class), pkgPosition);
    }

    /**
     * Click counterpart of logBuProductExpo with identical fields, sent under the click key.
     */
    public static void logBuProductClick(int module, int productId, String bu, SearchURLModel traceBean, SearchRequestModel param,
                                         SearchModel model, List<HashMap> kwdtypes, int pkgPosition) {
        HashMap<String, Object> map = new HashMap<>();
        int departCityId = 0;
        try {
            departCityId = Integer.valueOf(traceBean.scity);
        } catch (Exception e) {
        }
        putProductCommonParams(departCityId, module, 0, productId, bu, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "产品的点击:" + JsonHelper.toJson(map));
    }

    /**
     * Basic BU product event: tab and city fields come first and product fields follow, so
     * putProductCommonParams' kwd and pagetab replace what putTabAndCityParams wrote.
     */
    public static void logBasicBuProductEvent(int module, int productId, String bu, SearchURLModel traceBean, SearchRequestModel param,
                                              SearchModel model, List<HashMap> kwdtypes, int pkgPosition, Tab selectedTab, boolean isClick) {
        Map<String, Object> map = new HashMap<>();
        int departCityId;
        try {
            departCityId = Integer.valueOf(traceBean.scity);
        } catch (Exception e) {
            e.printStackTrace();
            departCityId = 0;
        }
        putTabAndCityParams(traceBean, model, selectedTab, map, "10650053034");
        putProductCommonParams(departCityId, module, 0, productId, bu, 0.0, 0.0, map, traceBean, model, param, kwdtypes, pkgPosition, false, false, null);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        // grouptab, added by putProductCommonParams, is removed last, as in logBasicProductEvent.
        try {
            map.remove("grouptab");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("pkg_list_pkgclick_app", data);
        } else {
            TourTrackUtil.logTrace("pkg_list_pkgexpos_app", data);
        }
    }

    /**
     * 产品点击，附带动态标签、榜单与视频信息
     */
    public static void logProductClick(SearchURLModel traceBean, Product product, SearchRequestModel param, SearchModel model,
                                       List<HashMap> kwdtypes, int pkgPosition) {
        // Product click with dynamic tag, ranking and video fields on top of the shared product
        // payload; product is dereferenced directly and must be non-null.
        Map<String, Object> map = new HashMap<>();
        putAdvancedSearchTrace(traceBean, map);
        putProductParams(map, traceBean, product, model, param, kwdtypes, pkgPosition);
        putResultCountParams(map, traceBean, model, param);
        putFilterParams(map, param, model);
        if (product.getInspireText() != null) {
            map.put("motivating_tag", product.getInspireText());
        }
        // tag_youxuan is added only when the dynamic item flag is set, never as 0.
        if (product.getProInfo4dynamicItemDto() != null && product.getProInfo4dynamicItemDto().tag_youxuan) {
            map.put("tag_youxuan", 1);
        }
        // rankinfo is a one-element list. Ranking type 1 gives the first label, any other non-null
        // type the second, and a null type omits ranktype; a missing destination, position or
        // category becomes an empty string.
        if (product.getProInfo4dynamicItemDto() != null && product.getProInfo4dynamicItemDto().getRanking() != null) {
            Map<String, Object> rankinfo = new HashMap<>();
            Ranking ranking = product.getProInfo4dynamicItemDto().getRanking();
            if (ranking.getType() != null) {
                if (ranking.getType() == 1) {
                    rankinfo.put("ranktype", "人气");
                } else {
                    rankinfo.put("ranktype", "销量");
                }
            }
            if (ranking.getDest() != null && ranking.getDest().getDestName() != null) {
                rankinfo.put("rankdest", ranking.getDest().getDestName());
            } else {
                rankinfo.put("rankdest", "");
            }
            if (ranking.getRanking() != null) {
                rankinfo.put("rankpos", ranking.getRanking());
            } else {
                rankinfo.put("rankpos", "");
            }
            if (ranking.getTag() != null && ranking.getTag().getName() != null) {
                rankinfo.put("rankcat", ranking.getTag().getName());
            } else {
                rankinfo.put("rankcat", "");
            }
            map.put("rankinfo", Arrays.asList(rankinfo));
        }
        // icon_vdo is 1 when the static item has the video flag or a non-empty video URL, and 0
        // otherwise, including when there is no static item.
        if (product.getProInfo4staticItemDto() != null && (product.getProInfo4staticItemDto().hasVideo
                || !TextUtils.isEmpty(product.getProInfo4staticItemDto().getVideoUrl()))) {
            map.put("icon_vdo", 1);
        } else {
            map.put("icon_vdo", 0);
        }
        if (!TextUtils.isEmpty(product.getTraceId())) {
            map.put("trace_id", product.getTraceId());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_pkgclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "产品的点击:" + JsonHelper.toJson(map));
    }

    /**
     * 推荐目的地
     *
     * @param traceBean
     * @param item
     */
    public static void logRecDestClick(SearchURLModel traceBean, Map item, int pkgCount) {
        // reckwd and recpoiid are read from the item map's destName and destId entries; kwd and
        // poiid use only URL-side sources because a null model is passed.
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, null));
        map.put("poiid", getPoiId(traceBean, null));
        map.put("reckwd", item.get("destName"));
        map.put("recpoiid", item.get("destId"));
        map.put("pkgcount", pkgCount);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_recdstclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "推荐目的地点击:" + JsonHelper.toJson(map));
    }

    /**
     * Turns a product into putProductCommonParams arguments: BU comes from getProductTypeCode,
     * is_pkged is enabled, and the eventType argument is passed as pkgPosition. A null product
     * writes nothing, not even the page fields; the departure id is unboxed to int, so it must be
     * non-null.
     */
    private static void putProductParams(Map<String, Object> map, SearchURLModel traceBean, Product product, SearchModel model, SearchRequestModel param, List<HashMap> kwdtypes, int eventType) {
        if (product != null) {
            Integer departCityId;
            departCityId = product.getDepartureCityId();
            putProductCommonParams(departCityId, product.getModule(), product.getList_seq(), product.getId(), getProductTypeCode(product),
                    product.getCorrelationScore(), product.getBusinessScore(), map, traceBean, model, param, kwdtypes,eventType, product.getPackaged(), true, product);
        }
    }

    /**
     * Central writer for product events. traceBean, model, param and the model's VIP level are
     * dereferenced without checks, so all must be present. Zero or null inputs act as absence
     * markers: departCityId 0, list_seq 0, pkgid 0 except for otd, a null bu and zero scores leave
     * their keys out.
     */
    private static void putProductCommonParams(int departCityId, int list_tag, int list_seq, int pkgid, String bu,
                                               double correlationScore, double businessScore, Map<String, Object> map, SearchURLModel traceBean, SearchModel model, SearchRequestModel param, List<HashMap> kwdtypes, int pkgPosition, Boolean packaged, boolean sendPackaged, Product product) {
        map.put("grouptab", getPageTabCode());
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("pkgposition", pkgPosition);
        if (model.getCorrectKwd() != null) {
            map.put("correct_kwd", model.getCorrectKwd());
        }
        if (kwdtypes != null) {
            map.put("kwdtype", kwdtypes);
        }
        putModelExtras(model,map);
        if (param.getFiltered().hasFilter()) {
            map.put("isfilter", "1");
        }else {
            map.put("isfilter", "0");
        }
        map.put("page", "");
        map.put("poiid", getPoiId(traceBean, model));

        //多出发地
        if ("otd".equals(bu) && product != null && product.getDepartureCityIds() != null && !product.getDepartureCityIds().isEmpty()) {
            try {
                StringBuffer departCityIds = new StringBuffer();
                for (Integer cityId : product.getDepartureCityIds()) {
                    departCityIds.append(cityId);
                    departCityIds.append(",");
                }
                String ids = departCityIds.toString();
                // Multi-departure otd products report every departure id with the trailing comma
                // cut: ids 2 and 7 give stcityid "2,7" instead of the single departCityId; a
                // failure inside leaves stcityid unset.
                ids = ids.substring(0, ids.length()-1);
                map.put("stcityid", ids );
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (departCityId != 0) {
            map.put("stcityid", departCityId);
        }

        // A non-empty product module string wins; otherwise module falls back to the numeric
        // list_tag, while pagenumber below always receives list_tag.
        if (product != null && !TextUtils.isEmpty(product.getModuleString())) {
            map.put("module", product.getModuleString());
        }else {
            map.put("module", list_tag);
        }

        map.put("pagenumber", list_tag);
        if (list_seq != 0) {
            map.put("list_seq", list_seq);
        }

        // otd ids always carry the suffix, so even 0 becomes 0_otd; other BUs send the bare id
        // only when it is non-zero.
        if ("otd".equals(bu)) {
            map.put("pkgid", (pkgid + "") + "_otd");
        } else if (pkgid != 0) {
            map.put("pkgid", pkgid);
        }

        if (bu != null) {
            map.put("bu", bu);
            map.put("lob", bu);
        }
        // A score of exactly 0 is treated as unset, so a zero score is never reported.
        if (correlationScore != 0) {
            map.put("correlation_score", correlationScore);
        }

        if (businessScore != 0) {
            map.put("business_score", businessScore);
        }

        // is_pkged needs sendPackaged and a non-null flag; of the callers here only
        // putProductParams passes sendPackaged true.
        if (sendPackaged && packaged != null) {
            map.put("is_pkged", packaged ? 1 : 0);
        }

        if (product != null) {
            map.put("product_bu", product.getType());
            map.put("product_bu_name", product.getTypeName());
        }

        // These model reads come last, so a null VIP level throws after all other product keys are
        // already written.
        map.put("server_uuid", model.getServerUUID());

        map.put("vip_level_code", model.getVipLevel().getCode());
        map.put("vip_level_name", model.getVipLevel().getLevelName());
        map.put("is_supper_user", model.getIsSuperUser() ? "1" : "0");
    }

    //个性化开关状态
    private static void putPersonRecommendState(Map<String, Object> data) {
        // If reading the setting throws, the key is skipped and a debug line is logged, so the
        // event still goes out.
        try {
            data.put("person_recommend_state", FoundationSettings.getInstance().getPersonRecommendState());
        }catch (Exception e){
            CTTourLogUtil.d("SearchTraceCodeUtil", "person_recommend_state,个性化开关获取失败");
        }
    }

    //未出行订单类型
    private static void putIntentionOrderSource(Map<String, Object> data,SearchModel model) {
        // Any exception here, including from a null model, is logged and leaves
        // intention_order_source out instead of aborting the caller.
        try {
            data.put("intention_order_source", model.getIntentionOrderSource());
        }catch (Exception e){
            CTTourLogUtil.d("SearchTraceCodeUtil", "intention_order_source, 未出行订单类型获取失败");
        }
    }

    /**
     * Common page fields for module events; traceBean and model must be non-null, and pagetabid is
     * the raw tab value from the URL model.
     */
    private static void putPageParams(Map<String, Object> map,SearchURLModel traceBean, SearchModel model, SearchRequestModel param, List<HashMap> kwdtypes) {
        map.put("pagetabid", traceBean.tab);
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));

        map.put("departcityid",  traceBean.scity);
        map.put("departcityname",  currentCityModel.getDepartureCityName());
        map.put("departcitytype",  currentCityModel.getSource());
        map.put("locatecityid",  currentCityModel.getLocationCityId());
        map.put("locatecityname",  currentCityModel.getLocationCityName());

        map.put("recidencecityid",  model.getResidentPlaceId());
        map.put("recidencecityname",  model.getResidentPlaceName());

        // isPlay pins pagecode to the fixed code used by the basic events; otherwise SearchTabUtil
        // derives it from the URL model.
        if(traceBean.isPlay){
            map.put("pagecode", "10650053034");
        }else {
            map.put("pagecode", SearchTabUtil.getPageCode(traceBean));
        }

        map.put("screenid", getSearchTypeId(model.getUserContext()));

        putPersonRecommendState(map);
        putIntentionOrderSource(map,model);

        map.put("kwd", getKeywordText(traceBean, model));
        if (kwdtypes != null) {
            map.put("kwdtype", kwdtypes);
        }
        putModelExtras(model,map);
    }

    /**
     * 推荐目的地曝光
     *
     * @param traceBean
     * @param item
     */
    public static void logRecDestExpo(SearchURLModel traceBean, Map item, int pkgCount) {
        // Exposure counterpart of logRecDestClick with the same fields, sent under the exposure
        // key.
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, null));
        map.put("poiid", getPoiId(traceBean, null));
        map.put("reckwd", item.get("destName"));
        map.put("recpoiid", item.get("destId"));
        map.put("pkgcount", pkgCount);
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_recdstexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "推荐目的地曝光:" + JsonHelper.toJson(map));
    }

    /**
     * 记录动态标签的曝光情况：人气标、优选标、榜单信息
     * tag_popular=1是人气标，tag_youxuan=1是优选标
     * rankinfo：rankcat 榜单分类，rankpos 榜单名次，rankdest 榜单目的地，ranktype 榜单类型
     *
     * @param data         产品
     * @param isRencent    是人气标
     */
    public static void logDynamicExpo(SearchURLModel traceBean, Product data, boolean isRencent,boolean isYouxuan ,Ranking ranking) {
        // Dynamic tag exposure; the product must be non-null, and tag_popular and tag_youxuan are
        // added only when their flags are true.
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));

        map.put("kwd", getKeywordText(traceBean, null));

        map.put("pkgid", data.getId());
        map.put("bu", getProductTypeCode(data));
        map.put("motivating_tag", data.getInspireText());

        if (isRencent) {
            map.put("tag_popular", 1);
        }
        if (isYouxuan){
            map.put("tag_youxuan", 1);
        }

        // Same rankinfo rules as in logProductClick: type 1 gives the first label, other non-null
        // types the second, and missing parts become empty strings.
        if (ranking != null){
            Map<String, Object> rankinfo = new HashMap<>();
            if(ranking.getType() != null){
                if (ranking.getType() == 1) {
                    rankinfo.put("ranktype", "人气");
                } else {
                    rankinfo.put("ranktype", "销量");
                }
            }

            if (ranking.getDest() != null && ranking.getDest().getDestName() != null) {
                rankinfo.put("rankdest", ranking.getDest().getDestName());
            }else {
                rankinfo.put("rankdest", "");
            }

            if (ranking.getRanking() != null) {
                rankinfo.put("rankpos", ranking.getRanking());
            }else {
                rankinfo.put("rankpos", "");
            }

            if (ranking.getTag() != null && ranking.getTag().getName() != null) {
                rankinfo.put("rankcat", ranking.getTag().getName());
            }else {
                rankinfo.put("rankcat", "");
            }
            map.put("rankinfo", Arrays.asList(rankinfo));
        }

        try {
            // display_price comes from the extendInfo entry whose key is DISPLAY_PRICE; if several
            // match the last one wins, and a failure during the scan is printed without blocking
            // the event.
            if (data.getProInfo4dynamicItemDto() != null && data.getProInfo4dynamicItemDto().extendInfo != null) {
                for (KeyValueDto keyValueDto : data.getProInfo4dynamicItemDto().extendInfo) {
                    if(keyValueDto.key.equals("DISPLAY_PRICE")){
                        map.put("display_price", keyValueDto.value);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_pkgfunexpos_app_dyn", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "dynamic曝光:" + JsonHelper.toJson(map));
    }

    /**
     * 记录视频按钮是否曝光
     *
     * @param traceBean
     * @param data
     */
    public static void logStaticExpo(SearchURLModel traceBean, Product data) {
        // Static exposure; icon_vdo appears only when a video is present, and no 0 is written
        // otherwise, unlike logProductClick.
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("kwd", getKeywordText(traceBean, null));
        map.put("pkgid", data.getId());
        map.put("bu", getProductTypeCode(data));
        if (data.getProInfo4staticItemDto() != null &&
                (data.getProInfo4staticItemDto().hasVideo || !TextUtils.isEmpty(data.getProInfo4staticItemDto().getVideoUrl()))) {
            map.put("icon_vdo", 1);
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_pkgfunexpos_app_sta", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "static曝光:" + JsonHelper.toJson(map));

    }


    /**
     * Filter click payload. param.getFiltered() must be non-null; a null model skips kwdtype and
     * the model extras, and putFilterParams then leaves out the prefer lists.
     */
    public static void logFilterClick(SearchRequestModel param, SearchModel model, SearchURLModel traceBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("stcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("departcityid", traceBean.scity);
        if (model !=null && model.getKeywordAttribute() != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model, map);

        Integer minPrice = param.getFiltered().getMinPrice();
        Integer maxPrice = param.getFiltered().getMaxPrice();
        if (minPrice != null || maxPrice != null) {
            // Missing price ends default to 0 here: min 100 with no max gives "100-0", while
            // putFilterParams writes prcarea as "100-" for the same input. recprice is used when
            // the request flags a recommended price, cusprice otherwise.
            String key = (minPrice != null ? minPrice.toString() : "0") + "-" + (maxPrice != null ? maxPrice.toString() : "0");
            if(param.isRecommendPrice()) {
                map.put("recprice", key);
            }else {
                map.put("cusprice", key);
            }
        }
        putFilterParams(map, param, model);
        // This debug line prints the map before it is nested under data.
        CTTourLogUtil.d("filter-point", map.toString());

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_filterclick_app", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "筛选埋点:" + JsonHelper.toJson(map));
    }

    /**
     * Same payload as logFilterClick, with tab fields written first by putTabParams.
     */
    public static void logFilterClickWithTab(SearchRequestModel param, SearchModel model, SearchURLModel traceBean,Tab selectedTab) {
        HashMap<String, Object> map = new HashMap<>();
        putTabParams(selectedTab, map);
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("stcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("departcityid", traceBean.scity);
        if (model !=null && model.getKeywordAttribute() != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model, map);

        Integer minPrice = param.getFiltered().getMinPrice();
        Integer maxPrice = param.getFiltered().getMaxPrice();
        if (minPrice != null || maxPrice != null) {
            String key = (minPrice != null ? minPrice.toString() : "0") + "-" + (maxPrice != null ? maxPrice.toString() : "0");
            if(param.isRecommendPrice()) {
                map.put("recprice", key);
            }else {
                map.put("cusprice", key);
            }
        }
        putFilterParams(map, param, model);
        CTTourLogUtil.d("filter-point", map.toString());

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_filterclick_app", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "筛选埋点:" + JsonHelper.toJson(map));
    }

    /**
     * Fields match logFilterClick, including the price key rule, but there is no filter-point
     * debug line and the filter-panel no-result key is used.
     */
    public static void logFilterNoResult(SearchRequestModel param, SearchModel model, SearchURLModel traceBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("stcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("departcityid", traceBean.scity);
        if (model !=null && model.getKeywordAttribute() != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model,map);

        Integer minPrice = param.getFiltered().getMinPrice();
        Integer maxPrice = param.getFiltered().getMaxPrice();
        if (minPrice != null || maxPrice != null) {
            String key = (minPrice != null ? minPrice.toString() : "0") + "-" + (maxPrice != null ? maxPrice.toString() : "0");
            if(param.isRecommendPrice()) {
                map.put("recprice", key);
            }else {
                map.put("cusprice", key);
            }
        }
        putFilterParams(map, param, model);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filterpanelnoresult_app", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "筛选无结果埋点:" + JsonHelper.toJson(map));
    }

    /**
     * Same as logFilterNoResult with tab fields written first by putTabParams.
     */
    public static void logFilterNoResultWithTab(SearchRequestModel param, SearchModel model, SearchURLModel traceBean,Tab selectedTab) {
        HashMap<String, Object> map = new HashMap<>();
        putTabParams(selectedTab, map);
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("lccityid", currentCityModel.getLocationCityId()+"");
        map.put("stcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("departcityid", traceBean.scity);
        if (model !=null && model.getKeywordAttribute() != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model,map);

        Integer minPrice = param.getFiltered().getMinPrice();
        Integer maxPrice = param.getFiltered().getMaxPrice();
        if (minPrice != null || maxPrice != null) {
            String key = (minPrice != null ? minPrice.toString() : "0") + "-" + (maxPrice != null ? maxPrice.toString() : "0");
            if(param.isRecommendPrice()) {
                map.put("recprice", key);
            }else {
                map.put("cusprice", key);
            }
        }
        putFilterParams(map, param, model);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filterpanelnoresult_app", data2);
        CTTourLogUtil.d("SearchTraceCodeUtil", "筛选无结果埋点:" + JsonHelper.toJson(map));
    }


    /**
     * Quick filter click: the clicked prefer goes to currft or currft_middle, then the matching
     * prefer in the model is marked selected before the lists are built. model.getPrefers() is
     * iterated directly, so the model and its prefer list must be non-null.
     */
    public static void logQuickFilterClick(boolean isMid, SearchURLModel traceBean, SearchRequestModel param, SearchModel model, PreferFilter prefer) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("departcityid", traceBean.scity);
        putPreferFilterParam(isMid, map, prefer);
        // Only the first prefer with the same type is marked, and nothing is unselected here, so
        // prefers marked by earlier clicks stay selected in later payloads.
        for (PreferFilter preferFilter : model.getPrefers()) {
            if(preferFilter.getType().equals(prefer.getType())){
                preferFilter.setSelected(true);
                break;
            }
        }
        putFilterParams(map, param,model);
        // putFilterParams already wrote ftpre, ftoper and ftboot from selected prefers; this call
        // rebuilds them with the same selected-only rule, or writes ftmiddle when isMid is true,
        // in which case both sets of keys are sent.
        putPreferFilterList(isMid, map, model.getPrefers(), true,true);

        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("c_pkg_list_chsclick_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "快捷筛选项点击 ：" + JsonHelper.toJson(map));
    }

    /**
     * Passes false for the middle flag, so the lists go to ftpre, ftoper and ftboot.
     */
    public static void logQuickFilterExpo(SearchURLModel traceBean, List<PreferFilter> prefers) {
        logQuickFilterExpoWithFlag(traceBean, prefers ,false);
    }

    /**
     * Exposure of quick filters: every prefer is listed, selected or not, because showAll is true
     * and onlySelected false.
     */
    public static void logQuickFilterExpoWithFlag(SearchURLModel traceBean, List<PreferFilter> prefers,boolean isMiddle) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("slcityid", traceBean.salecity);
        map.put("kwd", getKeywordText(traceBean, null));
        map.put("departcityid", traceBean.scity);
        putPreferFilterList(isMiddle, map, prefers, true, false);

        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("c_pkg_list_ftexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "快捷筛选曝光:" + JsonHelper.toJson(map));
    }

    /**
     * Filter panel click sent through logAction with a flat two-field map, not nested under data.
     */
    public static void logFilterPanelClick(SearchURLModel traceBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        CTTourLogUtil.d("filter-click", map.toString());
        TourTrackUtil.logAction("c_pkg_list_filterpanel_app", map);
    }

    /**
     * Fires only when the URL model has a non-empty GUID and records the supplied timestamp under
     * ts.
     */
    public static void logWakeupFirst(SearchURLModel traceBean,long time) {
        if (TextUtils.isEmpty(traceBean.GUID)) {
           return;
        }
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("ts", time);
        map.put("guid",traceBean.GUID);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_wakeupfirst_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "从广告页跳转来列表页的第一时间，触发该埋点:"+map.toString());
    }

    /**
     * Same fields and GUID guard as logWakeupFirst, sent under the final-wakeup key.
     */
    public static void logWakeupFinal(SearchURLModel traceBean,long time) {
        if (TextUtils.isEmpty(traceBean.GUID)) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("ts", time);
        map.put("guid",traceBean.GUID);
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_wakeupfinal_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "从广告页跳转来列表页，等列表页页面加载、渲染完成时，触发该埋点:"+map.toString());
    }

    /**
     * 零少结果目的地推荐模块曝光
     */
    public static void logLessResultRecDestExpo(SearchURLModel traceBean, SearchModel model) {
        // recpoiid uses only the URL-side POI id, while poiid, reckwd and pkgcount need a model;
        // without one the event carries just page, city, keyword and recpoiid.
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, null));
        map.put("recpoiid", getPoiId(traceBean, null));
        if (model != null) {
            map.put("poiid", getPoiId(traceBean, model));
            map.put("reckwd", model.getParentPoiName());
            map.put("pkgcount", model.getTotal());
        }
        Map<String, Object> data = new HashMap<>();
        data.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_recdstexpos_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "零少结果目的地推荐模块埋点-曝光:" + map.toString());
    }

    /**
     * 隐藏无结果 pagetab
     */
    public static void logHidePageTab(List<String> hiddenTabs, List<String> displayedTabs, SearchURLModel traceBean,
                                      SearchRequestModel param, SearchModel model) {
        // Reports which pagetabs were hidden and which stayed visible; each list is added only
        // when non-null, and param.getFiltered() must be non-null for isfilter.
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("departcityid", traceBean.scity);
        if (param.getFiltered().hasFilter()) {
            map.put("isfilter", "1");
        } else {
            map.put("isfilter", "0");
        }
        map.put("kwd", traceBean.kwd);
        if (model != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model, map);
        if (hiddenTabs != null) {
            map.put("pagetab_hide", hiddenTabs);
        }
        if (displayedTabs != null) {
            map.put("pagetab_display", displayedTabs);
        }
        data.put("data", map);
        TourTrackUtil.logTrace("pkg_list_hidepagetab_app", data);
        CTTourLogUtil.d("SearchTraceCodeUtil", "隐藏无结果pagetab行为的埋点 :" + map.toString());
    }

    /**
     * Turns the request's Filtered state into compact trace fields. The whole body is in one try,
     * so an exception logs its message and keeps only the keys written before it.
     */
    private static void putFilterParams(Map<String, Object> map, SearchRequestModel param, SearchModel model) {
        try {
            Filtered filtered = param.getFiltered();
            String beginDate = filtered.getBeginDate();
            String maxPriceText = "";
            String beginText = beginDate != null ? filtered.getBeginDate() : "";
            String endText = filtered.getEndDate() != null ? filtered.getEndDate() : "";
            // dpdarea is begin-end with an empty side when one is missing, e.g. begin date B and
            // no end give "B-"; with neither date the key is omitted.
            if (filtered.getBeginDate() != null || filtered.getEndDate() != null) {
                map.put("dpdarea", beginText + "-" + endText);
            }
            String minPriceText = filtered.getMinPrice() != null ? filtered.getMinPrice().toString() : "";
            if (filtered.getMaxPrice() != null) {
                maxPriceText = filtered.getMaxPrice().toString();
            }
            // Prices follow the same rule: min 100 and no max give prcarea "100-".
            if (filtered.getMinPrice() != null || filtered.getMaxPrice() != null) {
                map.put("prcarea", minPriceText + "-" + maxPriceText);
            }
            int sortId = filtered.getSort();
            // seq is written only for a sort other than Sort.whole, using the name of the first
            // Sort whose id matches; an id matching no constant writes nothing.
            if (sortId != Sort.whole.getSortId()) {
                for (Sort sort : Sort.values()) {
                    if (sort.getSortId() == sortId) {
                        map.put("seq", sort.getName());
                        break;
                    }
                }
            }
            Integer promotion = filtered.getPromotion();
            if (promotion != null && promotion.intValue() == 1) {
                map.put("y", "优惠立减");
            }
            StringBuilder destination = new StringBuilder();
            for (String key : filtered.getOptimalFiltered().keySet()) {
                // A non-empty OnSale list becomes a fixed o value and skips item formatting; an
                // empty OnSale list falls through to the general branch and writes nothing there.
                if (key.equals("OnSale") && ((List) filtered.getOptimalFiltered().get(key)).size() > 0) {
                    map.put("o", "限时特卖");
                    continue;
                }
                // Other non-destination keys become key_text items, or key_text_flag when an item
                // has a flag, joined by commas.
                if (!FilterEnum.ProductDistrict.getType().equals(key)
                        && !FilterEnum.NewDestinationNavIDs.getType().equals(key)) {
                    StringBuffer values = new StringBuffer();
                    for (ParameterItem item : (List<ParameterItem>) (List) filtered.getOptimalFiltered().get(key)) {
                        if (TextUtils.isEmpty(item.getFlag())) {
                            values.append(item.getKey() + "_" + item.getText() + ",");
                            continue;
                        }
                        values.append(item.getKey() + "_" + item.getText() + "_" + item.getFlag() + ",");
                    }
                    if (!TextUtils.isEmpty(values.toString())) {
                        values.delete(values.length() - 1, values.length());
                        try {
                            // The filter key is used as a FilterEnum constant name; a key with no
                            // matching constant is skipped silently and the loop continues.
                            map.put(FilterEnum.valueOf(key).getShortType(), values.toString());
                        } catch (Exception e) {
                        }
                    }
                    continue;
                }
                // 目的地类筛选统一汇总到 aod
                for (ParameterItem item : (List<ParameterItem>) (List) filtered.getOptimalFiltered().get(key)) {
                    // Destination items are written as key_text without the flag, and one builder
                    // spans all destination keys, so the trailing comma is trimmed once after the
                    // loop.
                    destination.append(item.getKey() + "_" + item.getText() + ",");
                }
            }
            if (destination.length() > 0) {
                destination.deleteCharAt(destination.length() - 1);
                map.put("aod", destination.toString());
            }
            // Only selected prefers are listed here because showAll is false, and the lists go to
            // ftpre, ftoper and ftboot.
            if (model != null) {
                putPreferFilterList(false, map, model.getPrefers(), false, false);
            }
        } catch (Exception e) {
            CTTourLogUtil.e(e.getMessage());
        }
    }

    /**
     * Simpler filter map for the real-time event: raw dates, prices and promo flag, then each
     * optimal filter key as a list of key_text strings under shortType_name.
     */
    private static void putFilterSimpleParams(Map<String, Object> map, SearchRequestModel param) {
        try {
            Filtered filtered = param.getFiltered();
            if (filtered.getBeginDate() != null) {
                map.put("BeginDate", filtered.getBeginDate());
            }
            if (filtered.getEndDate() != null) {
                map.put("EndDate", filtered.getEndDate());
            }
            if (filtered.getMinPrice() != null) {
                map.put("MinPrice", filtered.getMinPrice());
            }
            if (filtered.getMaxPrice() != null) {
                map.put("MaxPrice", filtered.getMaxPrice());
            }
            Integer promotion = filtered.getPromotion();
            if (promotion != null && promotion.intValue() == 1) {
                map.put("isPromo", "1");
            }
            for (String key : filtered.getOptimalFiltered().keySet()) {
                // mapKey is computed before the OnSale check, so any key without a matching
                // FilterEnum constant throws here; the outer catch then logs it and the keys after
                // it are dropped.
                String mapKey = FilterEnum.valueOf(key).getShortType() + "_" + FilterEnum.valueOf(key).getName();
                if (key.equals("OnSale") && ((List) filtered.getOptimalFiltered().get(key)).size() > 0) {
                    map.put("OnSale", "1");
                    continue;
                }
                List<String> values = new ArrayList<>();
                if (filtered.getOptimalFiltered().get(key) != null) {
                    for (ParameterItem item : (List<ParameterItem>) (List) filtered.getOptimalFiltered().get(key)) {
                        values.add(item.getKey() + "_" + item.getText());
                    }
                    if (values.size() > 0) {
                        map.put(mapKey, values);
                    }
                }
            }
        } catch (Exception e) {
            CTTourLogUtil.e(e.getMessage());
        }
    }

    /**
     * Recommendation module event; returns early without a URL or search model, and isFun chooses
     * the click key, otherwise the exposure key.
     */
    public static void logFunRecEvent(boolean isFun, SearchURLModel traceBean, SearchModel model, List<HashMap> kwdtypes, List<?> items, int cellType) {
        if (traceBean == null || model == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        if (kwdtypes != null) {
            map.put("kwdtype", kwdtypes);
        }
        putModelExtras(model,map);
        // MAY_LIKE cells report middestrec, TOP_OF cells rankrec, and any other cell type an empty
        // fun.
        map.put("fun", cellType == CttourSearchAdapterManager.SearchCellType.MAY_LIKE.getId() ? "middestrec"
                : cellType == CttourSearchAdapterManager.SearchCellType.TOP_OF.getId() ? "rankrec" : "");

        if (items != null && items.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // MaylikeItem entries contribute poid_name and TopofItem entries their name; nulls and
            // other types are skipped, so a list with no usable items yields an empty
            // function_value rather than none.
            for (Object obj : items) {
                if (obj == null) {
                    continue;
                }
                if (obj instanceof MaylikeItem) {
                    MaylikeItem item = (MaylikeItem) obj;
                    stringBuilder.append(item.getPoid());
                    stringBuilder.append("_");
                    stringBuilder.append(item.getPoiName());
                    stringBuilder.append(",");

                } else if (obj instanceof TopofItem) {
                    TopofItem item = (TopofItem) obj;
                    stringBuilder.append(item.getName());
                    stringBuilder.append(",");
                }

            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            map.put("function_value", stringBuilder.toString());
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isFun) {
            TourTrackUtil.logTrace("o_pkg_list_funclick_app", data2);
        } else {
            TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data2);
        }
    }

    /**
     * 价格锚选
     *
     * @param isClick
     * @param traceBean
     * @param model
     * @param kwdTypes
     */
    public static void logPriceAnchored(boolean isClick, SearchURLModel traceBean, SearchModel model, List<HashMap> kwdTypes, String type) {
        // Price anchor event; only the URL model is required. function_value carries the type when
        // non-empty, and isClick picks the click key, otherwise the exposure key.
        if (traceBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        if (kwdTypes != null) {
            map.put("kwdtype", kwdTypes);
        }
        putModelExtras(model,map);
        map.put("fun", "price_anchored");
        if (!TextUtils.isEmpty(type)) {
            map.put("function_value", type);
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("pkg_list_funclick_app", data2);
        } else {
            TourTrackUtil.logTrace("pkg_list_funexpos_app", data2);
        }
    }


    /**
     * 快捷筛选项埋点参数
     * Prefer 写入 ftpre，Custom 写入 ftoper，HotDestination 写入 ftboot；isMiddle 时合并写入 ftmiddle
     * 单项格式 shortType#value_name，多项以逗号分隔
     */
    public static void putPreferFilterList(boolean isMiddle, Map<String, Object> map, List<PreferFilter> prefers, boolean showAll, boolean onlySelected) {
        // Buckets quick filter prefers by flag into Prefer, Custom and HotDestination strings,
        // ignoring any other flag. The catch swallows every exception without logging, so a
        // failure during the loops writes none of these keys.
        try {
            if (prefers != null && prefers.size() > 0) {
                StringBuffer hotdest = new StringBuffer();
                StringBuffer oper = new StringBuffer();
                StringBuffer preference = new StringBuffer();
                String unit;
                // With showAll, all prefers are visited, or only selected ones when onlySelected
                // is set.
                if (showAll) {
                    for (PreferFilter prefer : prefers) {
                        if (!onlySelected || prefer.isSelected()) {
                            unit = prefer.getName();
                            // Single-value prefers use their own name as the unit and multi-value
                            // ones use getFilterUnitName: TravelDays with values 3 and 5, flag
                            // Prefer and isSearch true gives ftpre "switchkwd#3_日,switchkwd#5_日"
                            // after trimming.
                            if (prefer.getValues().size() > 1) {
                                unit = getFilterUnitName(prefer.getType());
                            }
                            if ("Prefer".equals(prefer.getFlag()) && prefer.getValues() != null && prefer.getValues().size() > 0) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        preference.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        preference.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }

                            } else if ("Custom".equals(prefer.getFlag()) && prefer.getValues() != null && prefer.getValues().size() > 0) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        oper.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        oper.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }

                            } else if ("HotDestination".equals(prefer.getFlag()) && prefer.getValues() != null && prefer.getValues().size() > 0) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        hotdest.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        hotdest.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }
                            }
                        }
                    }

                }else {
                    // Without showAll, only selected prefers with a non-empty value list are
                    // visited; the formatting is the same.
                    for (PreferFilter prefer : prefers) {
                        if (prefer.isSelected() && prefer.getValues() != null && prefer.getValues().size() > 0) {
                            unit = prefer.getName();
                            if (prefer.getValues().size() > 1) {
                                unit = getFilterUnitName(prefer.getType());
                            }
                            if ("Prefer".equals(prefer.getFlag())) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        preference.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        preference.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }

                            } else if ("Custom".equals(prefer.getFlag())) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        oper.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        oper.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }

                            } else if ("HotDestination".equals(prefer.getFlag())) {
                                for (String value : prefer.getValues()) {
                                    if (prefer.getIsSearch()) {
                                        hotdest.append("switchkwd" + "#" + value + "_" + unit + ",");
                                    } else {
                                        hotdest.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                                    }
                                }

                            }
                        }
                    }
                }
                // Each bucket's trailing comma is removed and the bucket is written to its own
                // key; empty buckets add no key.
                if (!isMiddle) {
                    if (!TextUtils.isEmpty(preference)) {
                        preference.delete(preference.length() - 1, preference.length());
                        map.put("ftpre", preference.toString());
                    }
                    if (!TextUtils.isEmpty(oper)) {
                        oper.delete(oper.length() - 1, oper.length());
                        map.put("ftoper", oper.toString());
                    }
                    if (!TextUtils.isEmpty(hotdest)) {
                        hotdest.delete(hotdest.length() - 1, hotdest.length());
                        map.put("ftboot", hotdest.toString());
                    }
                } else {
                    // In middle mode the trimmed buckets are joined in the order preference, oper,
                    // hotdest into one ftmiddle value, e.g. "a#1_x" and "b#2_y" give
                    // "a#1_x,b#2_y".
                    StringBuffer buffer = new StringBuffer();
                    List<String> temp = new ArrayList<>();
                    if (!TextUtils.isEmpty(preference)) {
                        preference.delete(preference.length() - 1, preference.length());
                        temp.add(preference.toString());
                    }
                    if (!TextUtils.isEmpty(oper)) {
                        oper.delete(oper.length() - 1, oper.length());
                        temp.add(oper.toString());
                    }
                    if (!TextUtils.isEmpty(hotdest)) {
                        hotdest.delete(hotdest.length() - 1, hotdest.length());
                        temp.add(hotdest.toString());
                    }
                    if (temp.size() > 0) {
                        for (String sk : temp) {
                            buffer.append(sk + ",");
                        }
                        buffer.delete(buffer.length() - 1, buffer.length());
                    }
                    if (!TextUtils.isEmpty(buffer.toString())) {
                        map.put("ftmiddle", buffer.toString());
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 栏目 - 快捷筛选项
     *
     */
    public static void putPreferFilterParam(boolean isMiddle, Map<String, Object> map, PreferFilter prefer) {
        // Formats one prefer like putPreferFilterList and writes it under currft_middle when
        // isMiddle, else currft; any exception, such as a type with no FilterEnum constant, is
        // swallowed and no key is written.
        try {
            String keyName = isMiddle ? "currft_middle" : "currft";
            StringBuffer currft = new StringBuffer();
            String unit = prefer.getName();
            if(prefer.getValues().size() > 1){
                unit = getFilterUnitName(prefer.getType());
            }
            for (String value : prefer.getValues()) {
                if (prefer.getIsSearch()) {
                    currft.append("switchkwd" + "#" + value + "_" + unit + ",");
                } else {
                    currft.append(FilterEnum.valueOf(prefer.getType()).getShortType() + "#" + value + "_" + unit + ",");
                }
            }

            if (!TextUtils.isEmpty(currft)) {
                currft.delete(currft.length() - 1, currft.length());
                map.put(keyName, currft.toString());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps the product type to a BU code: 4 and 128 share cru, -2 and 262144 share jid, -4 and 1
     * share diy, and unlisted types give vac. The otd result drives the multi-departure and pkgid
     * suffix handling in putProductCommonParams.
     */
    private static String getProductTypeCode(Product data) {
        switch (data.getType()) {
            case -4:
                return "diy";

            case -2:
                return "jid";

            case 4:
            case 128:
                return "cru";

            case 8:
                return "otd";

            case 2048:
                return "hdiy";

            case 4096:
                return "pgrp";

            case 262144:
                return "jid";

            case 1:
                return "diy";

            case 2:
                return "grp";

            default:
                return "vac";
        }
    }

    /**
     * Unit label for multi-value prefers: TravelDays and ProductLevel have fixed labels, any other
     * valid type gives an empty string, and a name with no FilterEnum constant is logged and also
     * gives an empty string.
     */
    private static String getFilterUnitName(String type) {
        try {
            FilterEnum filterEnum = FilterEnum.valueOf(type);
            if (filterEnum.getType() == FilterEnum.TravelDays.getType()) {
                return "日";
            }
            if (filterEnum.getType() == FilterEnum.ProductLevel.getType()) {
                return "钻";
            }
        } catch (Exception e) {
            CTTourLogUtil.e(e.getMessage());
        }
        return "";
    }

    /**
     * 栏目 - 快捷筛选项 字段
     *
     * @param traceBean
     * @param tabName
     * @param selectedTab
     */
    public static void logFilterEntClick(SearchURLModel traceBean, String tabName, Tab selectedTab) {
        // Entry click with tab fields; tabName goes out as tabname and the keyword is the raw URL
        // kwd.
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        putTabParams(selectedTab, map);
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("tabname", tabName);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filterent_click", data2);
    }

    /**
     * Writes tab keys only when SearchTabUtil has a tab list and a tab is given. The key names
     * differ from putTabAndCityParams: the first-level id is first_tab_id here but tabid_first
     * there.
     */
    private static void putTabParams(Tab selectedTab,HashMap<String, Object> map) {
        if (SearchTabUtil.tabList != null && selectedTab != null) {
            try {
                if (selectedTab.getGroup() > 0) {
                    map.put("tabid_sec", selectedTab.getType());
                    map.put("tabname_sec", selectedTab.getName());

                    Tab first = SearchTabUtil.findTabByType(selectedTab.getGroup(), SearchTabUtil.tabList);
                    map.put("first_tab_id",first.getType());
                    map.put("tabname_first",first.getName());

                } else {
                    map.put("first_tab_id",selectedTab.getType());
                    map.put("tabname_first",selectedTab.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 栏目 - 快捷筛选项 字段
     * @param traceBean
     * @param tabName
     */
    public static void logFilterEntClickNoTab(SearchURLModel traceBean, String tabName) {
        // Same as logFilterEntClick without the tab fields.
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("tabname", tabName);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filterent_click", data2);
    }

    /**
     * 筛选模块曝光
     * @param traceBean
     * @param type
     */
    public static void logFilterModExpo(SearchURLModel traceBean, FilterEnum type) {
        // modulename is the FilterEnum short type, so type must be non-null.
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        putFilterModParams(map, traceBean, type);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filtermod_expos", data2);
    }

    /**
     * 筛选模块点击
     * @param traceBean
     * @param type
     */
    public static void logFilterModClick(SearchURLModel traceBean, FilterEnum type) {
        // Click counterpart of logFilterModExpo with the same fields.
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        putFilterModParams(map, traceBean, type);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("pkg_list_filtermod_click", data2);

    }

    private static void putFilterModParams(HashMap<String, Object> map, SearchURLModel traceBean, FilterEnum type) {
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("modulename", type.getShortType());
    }

    /**
     * Tab-aware filter module event; modulename is the free-text tabName, and the boolean selects
     * between the filtermod click and exposure keys.
     */
    public static void logFilterModClickWithTab(SearchURLModel traceBean, String tabName,boolean isExpos,Tab selectedTab) {
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        putTabParams(selectedTab, map);
        putFilterModNameParams(map, traceBean, tabName);
        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isExpos) {
            TourTrackUtil.logTrace("pkg_list_filtermod_click", data2);
        }else {
            TourTrackUtil.logTrace("pkg_list_filtermod_expos", data2);
        }
    }

    /**
     * Same as logFilterModClickWithTab without the tab fields.
     */
    public static void logFilterModEvent(SearchURLModel traceBean, String tabName,boolean isExpos) {
        if (traceBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        putFilterModNameParams(map, traceBean, tabName);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isExpos) {
            TourTrackUtil.logTrace("pkg_list_filtermod_click", data2);
        }else {
            TourTrackUtil.logTrace("pkg_list_filtermod_expos", data2);
        }
    }

    private static void putFilterModNameParams(HashMap<String, Object> map, SearchURLModel traceBean, String tabName) {
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("modulename", tabName);
    }


    /**
     * 中部标签点击/曝光
     * @param traceBean
     * @param model
     * @param param
     * @param item
     * @param isClick
     */
    public static void logMidEvent(SearchURLModel traceBean, SearchModel model, SearchRequestModel param, Filter item, boolean isClick) {
        // Middle tag event; returns early if the URL model, search model or request is missing,
        // and isClick picks the middle click key, otherwise the exposure key.
        if (traceBean == null || model == null || param == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("channel", "app");
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        if (model.getKeywordAttribute() != null) {
            map.put("kwdtype", model.getKeywordAttribute());
        }
        putModelExtras(model,map);
        if (param.getFiltered().hasFilter()) {
            map.put("isfilter", "1");
        }else {
            map.put("isfilter", "0");
        }
        map.put("kwdfrom", traceBean.kwdfrom);

        // A filter item's entries are joined as type_name, e.g. (1, beach) and (2, city) give
        // "1_beach,2_city", written under the short type of the item's FilterEnum.
        if (item != null) {
            StringBuilder stringBuilder = new StringBuilder();

            if (item.getItems() != null && item.getItems().size() > 0) {
                for (Item ipm : item.getItems()) {
                    if (ipm == null) {
                        continue;
                    }
                    stringBuilder.append(ipm.getType());
                    stringBuilder.append("_");
                    stringBuilder.append(ipm.getName());
                    stringBuilder.append(",");
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                // An item type with no FilterEnum constant prints the exception and adds no filter
                // key; the event is still sent.
                FilterEnum filterEnum = null;
                try {
                    filterEnum = FilterEnum.valueOf(item.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(filterEnum != null){
                    map.put(filterEnum.getShortType(), stringBuilder.toString());

                }
            }
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("c_pkg_list_midclick_app", data2);
        } else {
            TourTrackUtil.logTrace("c_pkg_list_midexpos_app", data2);
        }
    }

    /**
     * 无页签入口
     * @param traceBean
     * @param model
     * @param functionValue
     */
    public static void logNewThmNoEntry(SearchURLModel traceBean, SearchModel model,String functionValue) {
        // Fixed fun newthm_noentry with the caller's function_value, sent as an exposure.
        if (traceBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", getKeywordText(traceBean, model));
        map.put("fun", "newthm_noentry");
        map.put("function_value", functionValue);

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        TourTrackUtil.logTrace("o_pkg_list_funexpos_app", data2);
    }

    /**
     * 筛选器按钮埋点
     * @param traceBean
     * @param tabName
     * @param item
     * @param isClick
     */
    public static void logFilterBntEvent(SearchURLModel traceBean, String tabName, Filter item, boolean isClick) {
        // Filter button event; like logMidEvent it writes joined type_name items under the
        // filter's short type, but needs only the URL model and uses the raw kwd.
        if (traceBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, traceBean.tab));
        map.put("departcityid", traceBean.scity);
        map.put("kwd", traceBean.kwd);
        map.put("tabname", tabName);

        if (item != null) {
            if (item.getItems() != null && item.getItems().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Item ipm : item.getItems()) {
                    if (ipm == null) {
                        continue;
                    }
                    stringBuilder.append(ipm.getType());
                    stringBuilder.append("_");
                    stringBuilder.append(ipm.getName());
                    stringBuilder.append(",");
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                FilterEnum filterEnum = null;
                try {
                    filterEnum = FilterEnum.valueOf(item.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(filterEnum != null){
                    map.put(filterEnum.getShortType(), stringBuilder.toString());
                }
            }
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("pkg_list_filterbnt_click_app", data2);
        } else {
            TourTrackUtil.logTrace("pkg_list_filterbnt_expos_app", data2);
        }
    }

    /**
     * 团队游线路图页面标识
     * @param traceBean
     * @return
     */
    public static String getGroupLineMapCode(SearchURLModel traceBean) {
        // Builds grp-<page code>-line-map from SearchTabUtil's page code, or an empty string for a
        // null URL model.
        if (traceBean == null) {
            return "";
        }
        return "grp-"+SearchTabUtil.getPageCode(traceBean)+"-line-map";
    }

    /**
     * 写入 bizline、locale、termTypes
     */
    private static void putModelExtras(@Nullable SearchModel searchModel,@Nullable Map<String, Object> map){
        // Adds bizline and locale only when non-empty and termTypes only for a non-empty list; a
        // null model or map does nothing, so callers can pass either without checking.
        if (searchModel == null || map == null) {
            return;
        }

        String bizId = searchModel.getBizline();

        if (!TextUtils.isEmpty(bizId)) {
            map.put("bizline", bizId);
        }

        String locale = searchModel.getLocale();

        if (!TextUtils.isEmpty(locale)) {
            map.put("locale", locale);
        }

        List<HashMap> termtypes = searchModel.getTermTypes();

        // The model's list is written first and then replaced when the shared cache is set, so the
        // cache also fills termTypes when the model has none.
        if (termtypes != null && termtypes.size() > 0) {
            map.put("termTypes", termtypes);
        }
        // 已缓存的 termTypes 优先
        if (termTypesCache != null) {
            map.put("termTypes", termTypesCache);
        }
    }

    /**
     * 一级/二级页签埋点
     * isClick 为 true 时点击，false 时曝光
     * @param traceBean
     * @param param
     * @param model
     * @param selectedTab
     */
    public static void logTopTabEvent(SearchURLModel traceBean, SearchRequestModel param, @NotNull SearchModel model, Tab selectedTab, boolean isClick) {

        // Top tab event; returns early without a URL or search model, but selectedTab is
        // dereferenced for pagetab outside the try, so it must be non-null.
        if (traceBean == null || model == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // pagetab is derived from the selected tab's type rather than the URL model's tab.
        map.put("pagetab", SearchTabUtil.getPageTab(traceBean.searchtype, String.valueOf(selectedTab.getType())));
        map.put("pagecode", SearchTabUtil.getPageCode(traceBean));

        map.put("departcityid",traceBean.scity);
        map.put("departcityname",currentCityModel.getDepartureCityName());
        map.put("departcitytype",currentCityModel.getSource());
        map.put("locatecityid",currentCityModel.getLocationCityId());
        map.put("locatecityname",currentCityModel.getLocationCityName());

        map.put("recidencecityid",  model.getResidentPlaceId());
        map.put("recidencecityname",  model.getResidentPlaceName());

        map.put("screenid", getSearchTypeId(model.getUserContext()));

        map.put("kwd", traceBean.kwd);

        putModelExtras(model, map);
        putPersonRecommendState(map);
        putIntentionOrderSource(map,model);

        map.put("kwdtype", model.getKeywordAttribute());

        try {

            // Second-level tabs also report their parent, looked up in the response's tab list,
            // with ids, positions and names under first_ and second_ keys.
            if (selectedTab.getGroup() > 0) {
                map.put("second_tab_id", selectedTab.getType());
                map.put("second_tab_location", selectedTab.getPosition());
                map.put("tabname_sec", selectedTab.getName());

                Tab first = SearchTabUtil.findTabByType(selectedTab.getGroup(), model.getTabs());
                map.put("first_tab_id",first.getType());
                map.put("first_tab_location",first.getPosition());
                map.put("tabname_first",first.getName());

            } else {
                map.put("first_tab_id",selectedTab.getType());
                map.put("first_tab_location",selectedTab.getPosition());
                map.put("tabname_first",selectedTab.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", map);

        // isClick false sends the exposure key, true the click key.
        if (!isClick) {
            TourTrackUtil.logTrace("pkg_list_top_tab_expos", data2);
            CTTourLogUtil.d("SearchTraceCodeUtil", "聚合tab列表页一级二级tab曝光埋点:" + JsonHelper.toJson(map));
        } else {
            TourTrackUtil.logTrace("pkg_list_top_tab_click", data2);
            CTTourLogUtil.d("SearchTraceCodeUtil", "聚合tab列表页一级二级tab点击埋点:" + JsonHelper.toJson(map));
        }
    }

    /**
     * 用户场景转为 screenid
     * @param usercontext
     * @return
     */
    public static int getSearchTypeId(String usercontext) {
        // Maps the user context to a screen id from 1 to 8, e.g. TRAVALING gives 4; null or any
        // unlisted context gives 0.
        if (usercontext == null) {
            return 0;
        }
        switch (usercontext){
            case "LOCAL":
                return 1;
            case "NON_LOCAL":
                return 2;
            case "BEFORE_TRAVALING":
                return 3;
            case "TRAVALING":
                return 4;
            case "LONG_DISTANCE":
                return 5;
            case "KEYWORD_LOCAL":
                return 6;
            case "KEYWORD_TRAVELLING":
                return 7;
            case "KEYWORD_LONG_DISTANCE":
                return 8;
            default:
                return 0;
        }
    }


    /**
     * 点击日期的数字
     * @param pageTab
     * @param type   SearchTabPage
     * @param cityId
     */
    public static void logDayDateClick(String pageTab , int type , String cityId) {
        // Day/date click; all fields come from buildDayDateParams.
        Map<String, Object> value = buildDayDateParams( pageTab , type , cityId);

        Map<String, Object> data = new HashMap<>();
        data.put("data", value);
        TourTrackUtil.logTrace("pkg_list_top_srch_daydate_click", data);
    }

    /**
     * Builds pagetab, page_id and departcityid. A cityId that is null, non-numeric or "0" falls
     * back to the departure city of a freshly fetched city model.
     */
    @NotNull
    private static Map<String, Object> buildDayDateParams(String pageTab, int type, String cityId) {
        Map<String, Object> value = new HashMap<>();
        int departcityid = 0;
        try {
            departcityid = Integer.parseInt(cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CurrentCityModel currentCityModel = CurrentCityManager.getCurrentCityModel();
        if (departcityid ==0 ) {
            departcityid = currentCityModel.getDepartureCityId();
        }

        SearchTabPage tab;
        try {
            // The tab page constant is named pageTab_type, e.g. "all" with 126 selects all_126,
            // which is also the fallback when no constant matches.
            tab = SearchTabPage.valueOf(pageTab + "_" + type);
        } catch (Exception e) {
            tab = SearchTabPage.all_126;
        }

        value.put("pagetab", tab.getPageTab());
        value.put("page_id",tab.getHasResultPageCode());
        value.put("departcityid", departcityid);
        return value;
    }

    /**
     * Writes the same text under both currft_middle and ftmiddle; isClick chooses the middle click
     * key, otherwise the exposure key.
     */
    public static void logMidTrack(String text,boolean isClick) {
        Map<String, Object> data = new HashMap<>();
        data.put("currft_middle", text);
        data.put("ftmiddle", text);
        Map<String, Object> data2 = new HashMap<>();
        data2.put("data", data);
        if (isClick) {
            TourTrackUtil.logTrace("c_pkg_list_midclick_app", data2);
        } else {
            TourTrackUtil.logTrace("c_pkg_list_midexpos_app", data2);
        }
    }

    /**
     * Top entry event for a TangNode. node, param and traceBean are checked, while model is
     * dereferenced later for residence and screen fields, so it must be present too.
     */
    public static void logTangEntryEvent(TangNode node, SearchRequestModel param, SearchURLModel traceBean, SearchModel model, boolean isClick) {
        if (node == null || param == null || traceBean == null) {
            return;
        }

        // Starts from the day-date fields, using the request's search type and the tab type
        // SearchTabUtil reports as selected.
        Map<String, Object> map = buildDayDateParams(param.getSearchType(), SearchTabUtil.getSelectedTabType(), traceBean.scity);

        map.put("resourcesid" , node.getMaterialId());
        map.put("pagecode", "10650053034");

        // This replaces the integer departcityid from buildDayDateParams with the raw scity
        // string, so that method's fallback to the current departure city does not reach the
        // payload.
        map.put("departcityid",traceBean.scity);
        map.put("departcityname",currentCityModel.getDepartureCityName());
        map.put("departcitytype",currentCityModel.getSource());
        map.put("locatecityid",currentCityModel.getLocationCityId());
        map.put("locatecityname",currentCityModel.getLocationCityName());

        map.put("recidencecityid",  model.getResidentPlaceId());
        map.put("recidencecityname",  model.getResidentPlaceName());

        map.put("screenid", getSearchTypeId(model.getUserContext()));

        map.put("kwd", traceBean.kwd);

        // entrytype is one of two fixed labels chosen by isTangSource, and entryid is always 0.
        if (node.isTangSource()) {//是否是唐
            map.put("entrytype","唐图卡片");
        }else {
            map.put("entrytype","宫格");
        }
        map.put("nodeid", node.getNodeId());
        map.put("entryid",0);
        map.put("entryname", node.getIconName());
        map.put("pos", node.getPos());

        putModelExtras(model, map);
        map.put("kwdtype", model.getKeywordAttribute());

        Map<String, Object> value = new HashMap<>();
        value.put("data", map);
        if (isClick) {
            TourTrackUtil.logTrace("pkg_list_top_entry_click", value);
        }else {
            TourTrackUtil.logTrace("pkg_list_top_entry_expo", value);
        }
    }

    /**
     * 当前选中页签对应的 grouptab 代码
     */
    public static String getPageTabCode() {
        // Returns the grouptab code written by putProductCommonParams;
        // SearchTabUtil.getSelectedTab() is dereferenced directly.
        Tab selectedTab = SearchTabUtil.getSelectedTab();

        int tabCode = selectedTab.getGroup() == 0 ? selectedTab.getType() : selectedTab.getGroup();//一级tab取自身id，二级tab取所属一级tab id
        // For example a second-level tab in group 66 gives diy, a first-level tab of type 32 gives
        // visa, and any other code gives vac.
        switch (tabCode) {
            case -4:return "tkt";
            case 4:return "cru";
            case 32:return "visa";
            case 66:return "diy";
            case 77:return "pgrp";
            case 88:return "pkg";
            case 99:return "act";
        }

        return "vac";
    }

}
