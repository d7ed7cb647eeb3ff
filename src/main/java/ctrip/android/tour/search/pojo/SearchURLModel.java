/*
 * Holds the query parameters of a tour search deep link as public string fields. It fills them
 * from a parameter map and writes them back into a URL. initData copies each map entry onto the
 * declared field of the same name by reflection. It then fills in missing sale and departure
 * cities from the current city and decodes the JSON extension. parseToUrl reverses this by reading
 * every string field into a parameter map. getAdvancedSearchTraceMap builds a trace from cached
 * advanced search settings once and keeps it, and copy duplicates the fields for a new search.
 */
package ctrip.android.tour.search.pojo;

import android.text.TextUtils;

import ctrip.android.tour.business.advancedSearch.AdvancedDepartureDataCategory;
import ctrip.android.tour.util.Const;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.UrlUtils;
import ctrip.android.tour.util.cache.CTTourDBCacheUtil;
import ctrip.android.tour.util.citymanager.CurrentCityManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SearchURLModel implements Serializable {
    /**
     * Built lazily by getAdvancedSearchTraceMap and then reused. It is not a String, so parseToUrl
     * skips it, and copy leaves it unset so each copy builds its own.
     */
    private AdvancedSearchTrace advancedSearchTrace;

    public String poid = "";
    public String poitype = "";
    public String kwdfrom = "";
    /**
     * Defaults to "all"; initData overwrites it only when the map carries a searchtype key.
     */
    public String searchtype = "all";
    public String salecity = "";
    public String scity = "";
    public String kwd = "";
    public String tab = "";
    public String filter = "";
    public String GUID = "";
    //是否是直播进来，如果是值为true，否则为false
    public String isFromPlay = "false";
    public String previous_kwd = "";
    public String switch_kwd_type = "";
    public String ctm_ref = "";
    public String previous = "";
    public String extension = "";
    /**
     * Decoded from extension by initData; since it is not a String, parseToUrl never writes it
     * back.
     */
    public SearchURLExtensionModel extensionModel;
    public String identifier = "";
    public String promotionId = "";
    public String advsearch = "";
    public String crhdepartname = "";
    public String crhdeparttype = "";
    public String crhdestname = "";
    public String crhdesttype = "";
    public String storeProviderBrand = "";
    public String storeProviderId = "";
    public String showRD = "";

    public String sticktop = "";
    public String showtabs = "";
    public String videoSource = "";

    /**
     * 搜索页面类型
     */
    public String searchPageType = "";

    /**
     * 判断是否是播
     */
    public boolean isPlay = false;


    /**
     * Returns the cached trace once one exists, so settings read on the first call stay fixed even
     * if advsearch or the cache change later. Only when advsearch is exactly "1" is the cache
     * read; otherwise an empty trace is stored and returned.
     */
    public AdvancedSearchTrace getAdvancedSearchTraceMap() {
        if (advancedSearchTrace != null) {
            return advancedSearchTrace;
        }

        AdvancedSearchTrace advancedSearchTrace = new AdvancedSearchTrace();

        if (TextUtils.equals(advsearch, "1")) {

            int maxDays = CTTourDBCacheUtil.Companion.getInstance().getAsInt(Const.ADVANECD_SEARCH_MAX_DAY_CACHE, -1);
            int minDays = CTTourDBCacheUtil.Companion.getInstance().getAsInt(Const.ADVANECD_SEARCH_MIN_DAY_CACHE, -1);
            Object advancedSearchDateObj = CTTourDBCacheUtil.Companion.getInstance().getAsObject("advancedSearchDepartureDateCache", AdvancedDepartureDataCategory.class);

            // -1 is the fallback passed to getAsInt, so the timespan is set only when both bounds
            // are cached; min 3 and max 7 give "3-7".
            if (maxDays != -1 && minDays != -1) {
                advancedSearchTrace.setTimespan(minDays + "-" + maxDays);
            }

            if (advancedSearchDateObj != null) {
                AdvancedDepartureDataCategory advancedSearchDate = (AdvancedDepartureDataCategory) advancedSearchDateObj;
                // A begin-date choice holds a date in the yyyy年MM月dd日 pattern, which is
                // reformatted to yyyy-MM-dd. If parsing fails, the stack trace is printed and
                // departdate stays unset.
                if (TextUtils.equals(advancedSearchDate.getCategory(), AdvancedDepartureDataCategory.Companion.getBeginDate())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    try {
                        Date date = format.parse(advancedSearchDate.getBeginDate());
                        advancedSearchTrace.setDepartdate(sdf.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other category is recorded as the festival-or-month value and its text
                    // joined by an underscore.
                    advancedSearchTrace.setDepartdate(advancedSearchDate.getFestivalAndMonth().getValue() + "_" + advancedSearchDate.getFestivalAndMonth().getText());
                }

            }
        }

        this.advancedSearchTrace = advancedSearchTrace;

        return this.advancedSearchTrace;
    }

    /**
     * 数据初始化
     */
    public void initData(Map<String, String> map, CTTourDBCacheUtil tourDBCacheUtil) {


        // Keys are matched to field names exactly and case-sensitively; map entries with no
        // matching field are ignored.
        Field[] fields = this.getClass().getDeclaredFields();

        for (Map.Entry<String, String> entry : map.entrySet()) {

            for (Field f : fields) {
                if (TextUtils.equals(entry.getKey(), f.getName())) {
                    f.setAccessible(true);
                    try {
                        f.set(this, entry.getValue());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        //售卖城市处理
        if (TextUtils.equals("", salecity)) {
            // The numeric city id is turned into a decimal string to match the other string
            // fields.
            salecity = CurrentCityManager.getSaleCityId() + "";
        }
        //出发地处理
        if (TextUtils.equals("", scity)) {
            scity = CurrentCityManager.getDepartureCityId() + "";
        }

        // The extension parameter arrives URL-encoded, so it is decoded before being parsed as
        // JSON into extensionModel.
        if(!TextUtils.isEmpty(extension)){
            extensionModel = (SearchURLExtensionModel) JsonHelper.parseObject(URLDecoder.decode(extension),  SearchURLExtensionModel.class);
        }


    }

    /**
     * A null baseUrl falls back to the built-in search deep link. Each declared field whose
     * current value is a String becomes a parameter named after that field. Null strings are left
     * out, and so are the boolean, trace and extension model fields.
     */
    public String parseToUrl(String baseUrl) {

        if(baseUrl == null){
            baseUrl = "ctrip://wireless/tour_vacation_search";
        }

        Map<String, String> params = new HashMap<>();

        Field[] fields = this.getClass().getDeclaredFields();

        for (Field f : fields) {
            f.setAccessible(true);

            try {
                if( f.get(this) instanceof  String){
                    String value =  (String) f.get(this);
                    params.put(f.getName(), value);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return  UrlUtils.jointUrl(baseUrl, params);
    }

    /**
     * Carries over every public field but leaves the cached trace unset. extensionModel is the
     * same object in both models, not a duplicate.
     */
    public SearchURLModel copy(){
        SearchURLModel model = new SearchURLModel();
        model.salecity = this.salecity;
        model.scity = this.scity;
        model.kwd = this.kwd;
        model.tab = this.tab;
        model.searchtype = this.searchtype;
        model.identifier = this.identifier;
        model.poid = this.poid;
        model.poitype = this.poitype;
        model.promotionId = this.promotionId;
        model.advsearch = this.advsearch;
        model.extensionModel = this.extensionModel;
        model.kwdfrom = this.kwdfrom;
        model.showRD = this.showRD;
        model.storeProviderId = this.storeProviderId;
        model.storeProviderBrand = this.storeProviderBrand;
        model.filter = this.filter;
        model.crhdepartname = this.crhdepartname;
        model.crhdeparttype = this.crhdeparttype;
        model.crhdestname = this.crhdestname;
        model.crhdesttype = this.crhdesttype;
        model.GUID = this.GUID;
        model.previous_kwd = this.previous_kwd;
        model.switch_kwd_type = this.switch_kwd_type;
        model.ctm_ref = this.ctm_ref;
        model.previous = this.previous;
        model.sticktop = this.sticktop;
        model.extension = this.extension;
        model.showtabs = this.showtabs;
        model.videoSource = this.videoSource;
        model.searchPageType = this.searchPageType;
        model.isFromPlay = this.isFromPlay;
        model.isPlay = this.isPlay;
        return  model;
    }


    /**
     * Parses tab as an integer and returns 126 when it is empty or not a number: "2" gives 2,
     * while "abc" gives 126.
     */
    public int getTab() {
        try {
            if (!TextUtils.isEmpty(tab)) {
                return Integer.valueOf(tab);
            }
        } catch (Exception e) {
        }
        return 126;
    }


}
