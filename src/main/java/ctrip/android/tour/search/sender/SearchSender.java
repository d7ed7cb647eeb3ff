/*
 * Builds the JSON body for a tour product search from URL-parsed parameters plus the user's
 * accumulated filter choices, posts it to the search endpoint, and turns the response into a
 * SearchModel. Setters collect filter state in filterAllFormal. Send, filterSend and simpleSend
 * each rebuild the request through buildRequest, which also keeps the built request in
 * searchRequestModel for failure tracing. parseResponseData writes server context back into the
 * URL model (poid, kwd) and into fields such as currentCity, parentPoiName and isServerPoid, so
 * each request can depend on earlier responses. Parcelling writes and reads the fields in one
 * matching order.
 */
package ctrip.android.tour.search.sender;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.http.CtripHTTPClient;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.Sort;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.PreferFilter;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.Server;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Client;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterFiltered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.PoiType;
import ctrip.android.tour.search.requestmodel.ReturnType;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.abtest.TourABTestManager;
import ctrip.business.login.User;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSender extends BaseSend implements Parcelable {
    /**
     * Parameters parsed from the launching URL. buildRequest returns an empty string while this is
     * null, and parseResponseData writes poid and kwd back into it.
     */
    private SearchURLModel searchURLModel;
    /**
     * The user's current selections: price, dates, sort, page and per-type filters. buildRequest
     * copies them field by field into a fresh Filtered for each request, and configData and
     * configSortData read them to highlight chosen items.
     */
    private Filtered filterAllFormal = new Filtered();
    /**
     * Picks the request's return type, "count" when true and "All" otherwise. Each send method
     * sets it before calling buildRequest.
     */
    private boolean isSearchProductCount = false;
    /**
     * The first response parsed successfully. parseResponseData assigns it only while it is still
     * null.
     */
    private SearchModel originalSearchModel;
    /**
     * When true, buildRequest replaces the tab-specific filter group list with a three-group list.
     */
    private boolean isFilter = false;
    private int totalCount = 0;
    private List<PreferFilter> preferFilterList;
    private boolean isHighLevelUser;

    /**
     * Null until a response carries CURRENT-CITY-NAME. The getter fills in a fixed default city
     * when it is still null.
     */
    private String currentCity;
    /**
     * Taken from the first PARENT_POI_NAME variable only and never overwritten. While it is set, a
     * poid from the server is not adopted, and a nonzero resourceType builds the poi type from it.
     */
    private String parentPoiName = null;

    /**
     * The last request built. failtraceCode attaches it to the trace it logs for failed responses.
     */
    SearchRequestModel searchRequestModel;

    String currentDestName;
    /**
     * Client and tag of the last Send call, kept so the next Send can cancel a search still in
     * flight. The other send methods do not set them.
     */
    private CtripHTTPClient httpClient;
    private String requestTag;
    /**
     * True once the poid in the URL model was filled from a response. It is passed to PoiType on
     * later builds.
     */
    private boolean isServerPoid;
    /**
     * Keyword from the first poi path entry of the last response, or a fixed default when that
     * entry has no non-empty keyword.
     */
    private String serverKwd;
    public boolean isRecommendPrice;

    public String getServerKwd() {
        return serverKwd;
    }

    public String getCurrentCity() {
        if (currentCity == null) {
            currentCity = "上海";
        }
        return currentCity;
    }

    public String getParentPoiName() {
        return parentPoiName;
    }

    public String getCurrentDestName() {
        return currentDestName;
    }

    public boolean isHighLevelUser() {
        return isHighLevelUser;
    }

    public List<PreferFilter> getPreferFilterList() {
        return preferFilterList;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public SearchModel getOriginalSearchModel() {
        return originalSearchModel;
    }

    public void setOriginalSearchModel(SearchModel originalSearchModel) {
        this.originalSearchModel = originalSearchModel;
    }

    public Filtered getFilterAllFormal() {
        return filterAllFormal;
    }

    public List<ParameterFiltered> getFilteredsFormal() {
        return this.filterAllFormal.getFiltered();
    }


    public void setFilterAllFormal(Filtered filterAllFormal) {
        this.filterAllFormal = filterAllFormal;
    }

    public void setPrice(Integer minPrice, Integer maxPrice) {
        filterAllFormal.setMinPrice(minPrice);
        filterAllFormal.setMaxPrice(maxPrice);
    }

    public void setMinPrice(Integer minPrice) {
        filterAllFormal.setMinPrice(minPrice);
    }

    public void setMaxPrice(Integer maxPrice) {
        filterAllFormal.setMaxPrice(maxPrice);
    }

    public void setBeginDate(String beginDate) {
        filterAllFormal.setBeginDate(beginDate);
    }


    public void setEndDate(String endDate) {
        filterAllFormal.setEndDate(endDate);
    }




    /**
     * Replaces the selection for one filter type. At most one existing entry with that type is
     * removed, then a new entry is added only when items is non-empty, so null or empty items
     * clears the type. A null type changes nothing.
     */
    public void setFiltered(String type, List<ParameterItem> items) {
        if (type != null) {
            //判断filterAll 中是否有 该type 的ParameterFiltered

            for (ParameterFiltered parameterFiltered : filterAllFormal.getFiltered()) {
                if (type.equals(parameterFiltered.getType())) {
                    filterAllFormal.getFiltered().remove(parameterFiltered);
                    // Leaving the for-each right after the removal avoids iterating a list that
                    // has just been modified.
                    break;
                }
            }

            if (items != null && items.size() != 0) {

                // Example: setFiltered("TravelDays", [k1, k2]) after an earlier TravelDays choice
                // leaves exactly one TravelDays entry holding k1 and k2, placed at the end of the
                // list.
                filterAllFormal.getFiltered().add(new ParameterFiltered(type, items));
            }
        }
    }

    public void setPromotion(Integer isPromotion) {
        filterAllFormal.setPromotion(isPromotion);
    }


    public void setPageIndex(int pageIndex) {
        filterAllFormal.setPageIndex(pageIndex);

    }

    public int getPageIndex() {
        return filterAllFormal.getPageIndex();
    }


    public void setSort(int sort) {
        filterAllFormal.setSort(sort);
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any change there must
     * be mirrored here. httpClient is not parcelled, so a restored sender has a tag but no client,
     * and its first Send skips cancellation.
     */
    protected SearchSender(Parcel in) {
        searchURLModel = (SearchURLModel) in.readSerializable();
        filterAllFormal = (Filtered) in.readSerializable();
        isSearchProductCount = in.readByte() != 0;
        originalSearchModel = (SearchModel) in.readSerializable();
        isFilter = in.readByte() != 0;
        totalCount = in.readInt();
        // readList fills a new list, so preferFilterList is never null after unparcelling.
        preferFilterList = new ArrayList<>();
        in.readList(preferFilterList, PreferFilter.class.getClassLoader());
        isHighLevelUser = in.readByte() != 0;
        currentCity = in.readString();
        currentDestName = in.readString();
        searchRequestModel = (SearchRequestModel) in.readSerializable();
        parentPoiName = in.readString();
        requestTag = in.readString();
        isServerPoid = in.readByte() != 0;
        serverKwd = in.readString();
    }

    public static final Creator<SearchSender> CREATOR = new Creator<SearchSender>() {
        @Override
        public SearchSender createFromParcel(Parcel in) {
            return new SearchSender(in);
        }

        @Override
        public SearchSender[] newArray(int size) {
            return new SearchSender[size];
        }
    };

    /**
     * 构造函数
     * @param searchURLModel url解析的参数结构
     */
    public SearchSender(SearchURLModel searchURLModel) {
        this.searchURLModel = searchURLModel;
    }

    /**
     * 构建请求Json对象
     */
    private String buildRequest(boolean isResearch, boolean isAllTab, int resourceType) {
        // Without URL parameters there is nothing to build. searchRequestModel keeps whatever the
        // previous build left in it.
        if (searchURLModel == null) {
            return "";
        }
        searchRequestModel = new SearchRequestModel();
        try {
            // The request head is the HTTP client's standard head converted into a map, so
            // fastjson can serialize it as a nested object.
            searchRequestModel.setHead(JsonHelper.parseObject(CtripHTTPClient.buildRequestHead(null).toString(), HashMap.class));

            Client client = new Client();
            client.setSource("NVacationMobileAndroid");
            client.setCid(ClientID.getClientID());
            client.setCip(CommonUtil.getPhoneIp());
            client.setUid(User.getUserID());
            client.setDevice(DeviceInfoUtil.getTelePhoneIMEI());
            client.setTrace("None");

            //CURRENT-PAGE
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key", "CURRENT-PAGE");
            // CURRENT-PAGE is the upper-cased search type, except that the "diy" type and any
            // all-tab count query both send "ALL".
            map.put("value", searchURLModel.searchtype.toUpperCase());
            if (("diy").equals(searchURLModel.searchtype)) {
                map.put("value", "ALL");
            }
            if (isAllTab) {
                map.put("value", "ALL");
            }
            //envCode字段
            list.add(map);
            Map<String, Object> map_env = new HashMap<String, Object>();
            map_env.put("key", "envCode");
            map_env.put("value", TourABTestManager.getEnvCode());
            list.add(map_env);

            client.setVariables(list);
            searchRequestModel.setClient(client);

            PoiType poiType;
            // Resource-position requests (nonzero resourceType) locate results by the parent poi
            // name. Otherwise the poi type comes from the URL model, together with whether its
            // poid came from the server.
            if (resourceType != 0) {
                poiType = new PoiType(getParentPoiName());
            } else {
                poiType = new PoiType(searchURLModel,isServerPoid);
            }

            searchRequestModel.setPoiType(poiType);

            ReturnType returnType = new ReturnType();
            try {
                if (isSearchProductCount) {
                    // 查询产品数量
                    returnType.setType("count");
                } else {
                    // 查询产品数据
                    returnType.setType("All");
                }

                // Recommended products are requested only for page 1 under sort code 8. Other
                // pages and sorts ask for none.
                if (getPageIndex() == 1 && filterAllFormal.getSort() == 8) {
                    //排序方式为8时 第一页查询 推荐产品数据
                    returnType.setRecommendProduct(true);
                } else {
                    //其他情况 无推荐产品数据
                    returnType.setRecommendProduct(false);
                }

                if (isResearch) {
                    //重新搜索
                    returnType.setisResearch(true);
                } else {
                    returnType.setisResearch(false);
                }

                // The filter groups returned depend on the tab type. isFilter overrides all three
                // lists with the short list, whatever the tab.
                if (SearchTabUtil.isFirstTabType(searchURLModel.tab)) {
                    returnType.setFilters("ProductLine,SaleDepartureStat,TravelDays,ProviderBrand,DepartureDate,OnSale,Promotion");
                } else if (SearchTabUtil.isSecondTabType(searchURLModel.tab)) {
                    returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,DIYX,ProductLevel,ADHotelBrand,ADHotelArea,ADIsDirectFlight,ADSuitPersons,ADLineCharacteristic,ProviderBrand,DepartureDate,OnSale,Promotion");
                } else {
                    returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,ProductPattern,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,ServicesTag,DepartureDate,OnSale,Promotion");
                }
                if (isFilter) {
                    returnType.setFilters("ProductLine,TravelDays,SaleDepartureStat");
                }
            } catch (Exception e) {

            }

            searchRequestModel.setReturnType(returnType);

            Filtered filtered = new Filtered();
            // First-tab types and all-tab count queries send the fixed tab code "A126". Other tabs
            // pass the URL tab value through unchanged.
            if (SearchTabUtil.isFirstTabType(searchURLModel.tab))
                filtered.setTab("A126");
            else
                filtered.setTab(searchURLModel.tab);
            if (isAllTab)
                filtered.setTab("A126");
            try {
                // Sale city must parse as an integer. Start city falls back to the sale city when
                // scity is empty or "0", for example salecity "2" with scity "0" gives start city
                // 2. A parse failure leaves the remaining city fields unset, and the build carries
                // on.
                filtered.setSaleCity(Integer.valueOf(searchURLModel.salecity));
                if (TextUtils.isEmpty(searchURLModel.scity) || TextUtils.equals(searchURLModel.scity, "0")) {
                    filtered.setStartCity(Integer.valueOf(searchURLModel.salecity));
                } else {
                    filtered.setStartCity(Integer.valueOf(searchURLModel.scity));
                }
            } catch (Exception e) {

            }
            filtered.setChannel("App");
            // Price and date bounds are copied only when set, so unset ones are left out of the
            // request instead of being sent as null.
            if (filterAllFormal.getMinPrice() != null)
                filtered.setMinPrice(filterAllFormal.getMinPrice());
            if (filterAllFormal.getMaxPrice() != null)
                filtered.setMaxPrice(filterAllFormal.getMaxPrice());

            if (filterAllFormal.getBeginDate() != null)
                filtered.setBeginDate(filterAllFormal.getBeginDate());
            if (filterAllFormal.getEndDate() != null)
                filtered.setEndDate(filterAllFormal.getEndDate());

            filtered.setSort(filterAllFormal.getSort());
            filtered.setPageIndex(filterAllFormal.getPageIndex());
            filtered.setPageSize(filterAllFormal.getPageSize());

            List<Map<String, Object>> listFiltered = new ArrayList<Map<String, Object>>();

            // Each selection becomes a key/value/type map. OnSale always sends value "1". Other
            // types look up the server key through FilterEnum by lower-cased type, and
            // DepartureDate is sent with type "VALUE" rather than "FILTERED".
            for (ParameterFiltered parameterFiltered : filterAllFormal.getFiltered()) {
                Map<String, Object> filteredMap = new HashMap<String, Object>();
                String type = parameterFiltered.getType();
                if (TextUtils.equals(type, "OnSale")) {
                    filteredMap.put("key", "OnSale");
                    filteredMap.put("value", "1");
                    filteredMap.put("type", "FILTERED");
                    listFiltered.add(filteredMap);
                } else {
                    filteredMap.put("type", "FILTERED");
                    if (TextUtils.equals(type, FilterEnum.DepartureDate.getShortType())) {
                        filteredMap.put("type", "VALUE");
                    }
                    filteredMap.put("key", FilterEnum.valueOf(type.toLowerCase()).getType());

                    // Joins the selected item keys with commas and then drops the trailing comma.
                    // For example, keys "3" and "5" give "3,5", and no items give "".
                    StringBuffer value = new StringBuffer();
                    for (ParameterItem parameterItem : parameterFiltered.getItems()) {
                        value.append(parameterItem.getKey() + ",");
                    }

                    if (value.length() > 0) {
                        value.delete(value.length() - 1, value.length());
                    }
                    filteredMap.put("value", value.toString());
                    listFiltered.add(filteredMap);
                }
            }
            // Promotion is sent only when it equals 1. Null or any other value adds nothing.
            if (filterAllFormal.getPromotion() != null && filterAllFormal.getPromotion() == 1) {
                Map<String, Object> filteredMap = new HashMap<String, Object>();
                filteredMap.put("key", "Promotion");
                filteredMap.put("value", "1");
                filteredMap.put("type", "FILTERED");
                listFiltered.add(filteredMap);
            }

            filtered.setItems(listFiltered);

            try {
                // A numeric, nonzero kwd turns the search into a product-id lookup: kwd "12345"
                // becomes a productIds entry keyed by the upper-cased search type, and the poi
                // type is dropped. A non-numeric or empty kwd throws here, the error is swallowed,
                // and the poi search stays in place.
                if (Integer.valueOf(searchURLModel.kwd) != 0) {
                    Map<String, Object> filteredMap = new HashMap<String, Object>();
                    filteredMap.put("key", searchURLModel.searchtype.toUpperCase());
                    filteredMap.put("value", searchURLModel.kwd);
                    List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                    list2.add(filteredMap);
                    filtered.setProductIds(list2);
                    searchRequestModel.setPoiType(null);
                }
            } catch (Exception e) {

            }
            searchRequestModel.setFiltered(filtered);

            searchRequestModel.setVersion("70900");


        } catch (Exception ex) {

        }
        // Whatever was filled in before an exception in the try above is still serialized and
        // returned.
        return JsonHelper.toJson(searchRequestModel);
    }

    /**
     * 解析响应数据
     */
    public SearchModel parseResponseData(String response, int resourceType) {
        // Returns null when fastjson yields nothing or throws before assignment. A later failure
        // is only logged, and the partly processed model is still returned, skipping the steps
        // after the failing one.
        SearchModel searchModel = null;
        try {
            searchModel = JSON.parseObject(response, SearchModel.class);
            if (searchModel.getTabs() != null) {
                searchModel.setOptimalTabs(searchModel.getTabs());
            }

            Server serverResult = searchModel.getServer();
            if (serverResult != null) {
                if(serverResult.getPoiPath()!= null && serverResult.getPoiPath().size()>0){
                    // Only the first poi path entry is read. Its poid is adopted only when the URL
                    // has none and no parent poi name is known, and isServerPoid then marks it for
                    // the next buildRequest.
                    if((((Map) serverResult.getPoiPath().get(0)).containsKey("poid")) && TextUtils.isEmpty(searchURLModel.poid) && getParentPoiName() == null){
                        searchURLModel.poid = ((Map) serverResult.getPoiPath().get(0)).get("poid").toString();
                        isServerPoid = true;
                    }

                    if(((Map) serverResult.getPoiPath().get(0)).containsKey("keyword") && !TextUtils.isEmpty(((Map) serverResult.getPoiPath().get(0)).get("keyword").toString())){
                        //使用后台返回的keyword
                        serverKwd = ((Map) serverResult.getPoiPath().get(0)).get("keyword").toString();
                    }else{
                        serverKwd = "旅游";
                    }
                    // The server keyword fills kwd only when the URL gave none. An existing
                    // keyword is never overwritten.
                    if(TextUtils.isEmpty(searchURLModel.kwd)){
                        searchURLModel.kwd = serverKwd;
                    }
                }

                if (serverResult.getVariables() != null) {
                    for (Map<String, Object> map : serverResult.getVariables()) {
                        if (TextUtils.equals("VIP-USER", (CharSequence) map.get("key"))) {
                            // High-level status is true only for the exact string "true". Any
                            // other value, or null, clears it.
                            isHighLevelUser = TextUtils.equals((String) map.get("value"), "true");
                        } else if (TextUtils.equals("CURRENT-DEST-NAME", (CharSequence) map.get("key"))) {
                            try {
                                currentDestName = (String) map.get("value");
                            } catch (Exception e) {

                            }
                        } else if (TextUtils.equals("CURRENT-CITY-NAME", (CharSequence) map.get("key"))) {
                            try {
                                currentCity = (String) map.get("value");
                            } catch (Exception e) {

                            }
                        } else if (TextUtils.equals("PARENT_POI_NAME", (CharSequence) map.get("key"))) {
                            try {
                                // Only the first PARENT_POI_NAME seen is kept, so later responses
                                // cannot change the poi that resource-position requests use.
                                if (parentPoiName == null) {
                                    parentPoiName = (String) map.get("value");
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
            preferFilterList = searchModel.getPrefers();

            if (searchModel.getFilters() != null) {
                // The synthetic sort filter is appended before the list becomes the optimal
                // filters and before configData runs, so it is shown and processed like the
                // server's own filters.
                searchModel.getFilters().add(configSortData());
                searchModel.setOptimalFilters(searchModel.getFilters());

            }

            configRecommendProducts(searchModel.getRecommendProducts());

            configCommonProducts(searchModel.getProducts(), resourceType);
            configData(searchModel.getFilters());

            // Tracks the total of the latest full response. Count-only queries go through
            // simpleSend and leave this value unchanged.
            totalCount = searchModel.getTotal();

            if (originalSearchModel == null) {
                //初始数据
                originalSearchModel = searchModel;
            }

        } catch (Exception e) {
            LogUtil.e("解析失败---->" + e.toString());
        }
        return searchModel;
    }

    /**
     * 推荐数据处理
     */
    private void configRecommendProducts(List<Product> list ) {
        // Marks each recommended product as an ad in module 0 with a 1-based position. When level
        // > 2, a "(level钻)" tag is removed from the name, so level 4 and name "X(4钻)" give "X".
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setShowAD(true);
                list.get(i).setModule(0);
                list.get(i).setList_seq(i + 1);
                if (list.get(i).getLevel() > 2 && list.get(i).getName().contains("(" + list.get(i).getLevel() + "钻)")) {
                    list.get(i).setName(list.get(i).getName().replace("(" + list.get(i).getLevel() + "钻)", ""));
                }
            }
        }
    }

    /**
     * 普通产品 数据处理
     */
    private void configCommonProducts(List<Product> list, int resourceType) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    // Module is the current page index, so products on page 3 get module 3.
                    // list_seq restarts at 1 on every page.
                    list.get(i).setModule(getPageIndex());
                    list.get(i).setList_seq(i + 1);
                }

                if (list.get(i).getLevel() > 2 && list.get(i).getName().contains("(" + list.get(i).getLevel() + "钻)")) {
                    list.get(i).setName(list.get(i).getName().replace("(" + list.get(i).getLevel() + "钻)", ""));
                }

                //资源位 重置
                if (resourceType != 0 && getParentPoiName() != null) {
                    list.get(i).setReskwd(getParentPoiName());
                    list.get(i).setRestype(resourceType);
                }
            }
        }
    }

    /**
     * 创建 排序数据
     */
    private Filter configSortData() {
        Filter filter = new Filter();
        filter.setType("Sort");
        List<Item> items = new ArrayList<>();

        // Builds one item per Sort constant, with the sort id as a string in the item's type. Only
        // the item whose id equals the current sort is highlighted.
        for (Sort sort : Sort.values()) {
            Item item = new Item();
            item.setType(sort.getSortId() + "");
            item.setName(sort.getName());
            if (filterAllFormal.getSort() == sort.getSortId()) {
                item.setIsShowLight(1);
            } else {
                item.setIsShowLight(0);
            }
            items.add(item);
        }
        filter.setItems(items);
        filter.setName("排序");
        return filter;
    }


    /**
     * 配置 当前已选筛选数据,更新UI
     *
     * @param filters 返回的筛选数据
     */
    private void configData(List<Filter> filters) {

        // Tags each returned item with its FilterEnum, which stays null when the filter type is
        // not an enum constant. Then, for every selection whose type matches the enum's short type
        // case-insensitively, it highlights the items whose type equals a selected key and copies
        // the item name into the selection's text.
        for (Filter filter : filters) {
            FilterEnum filterEnum = null;
            try {
                filterEnum = FilterEnum.valueOf(filter.getType());
            } catch (Exception e) {
            }

            for (Item item : filter.getItems()) {
                item.setFilterEnum(filterEnum);
            }

            //ParameterFiltered 是已选数据，其中 ParameterItem 的key为二级type
            //Item是返回的筛选数据，其type为二级type

            //遍历所有Filtered
            for (ParameterFiltered parameterFiltered : filterAllFormal.getFiltered()) {
                if (filterEnum != null && parameterFiltered.getType().toLowerCase().equals(filterEnum.getShortType().toLowerCase())) {
                    //遍历已选数据
                    for (ParameterItem parameterItem : parameterFiltered.getItems()) {
                        //遍历返回的筛选数据
                        for (Item item : filter.getItems()) {
                            if (parameterItem.getKey().equals(item.getType())) {
                                //如果返回的筛选数据中包含已选数据，则更新显示
                                item.setIsShowLight(1);
                                // Example: a selected key "5" matching an item of type "5" named
                                // "5 days" highlights that item and gives the selection the text
                                // "5 days" for display.
                                parameterItem.setText(item.getName());
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * 发送请求
     *  @param callbackFunction 回调
     * @param returnJson       返回Json数据
     */
    public void Send(final CallBackObject callbackFunction, final boolean returnJson) {
        // Plain searches use resource type 0, so the poi type comes from the URL model.
        Send(callbackFunction, returnJson, 0);
    }

    /**
     * 发送请求
     *
     * @param callbackFunction 回调
     * @param returnJson       返回Json数据
     * @param resourceType     资源位类型
     */
    public void Send(final CallBackObject callbackFunction, final boolean returnJson, final int resourceType) {
        // Cancels this sender's previous search before the client is replaced, so a stale response
        // cannot arrive after a newer request was sent.
        if (httpClient != null && requestTag != null) {
            httpClient.cancelRequest(requestTag);
            LogUtil.d("搜索接口cancel请求");
        }
        String url = TourConfig.getInstance().GetEnvURL("index_searchV2");
        httpClient = CtripHTTPClient.getNewClient();
        // A full-data request marked as a re-search. It also resets the count-only flag that
        // simpleSend may have left set.
        isSearchProductCount = false;
        String params = buildRequest(true, false, resourceType);
        LogUtil.d("搜索参数：" + params);
        requestTag = TourServerSenderManager.asyncPostWithTimeout(url, params, new TourHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // The failure trace is logged before parsing. The callback runs only when
                    // parsing produced a model, and then returnJson chooses between the raw
                    // response string and the model.
                    SearchSender.this.failtraceCode(response);
                    SearchModel searchModel = parseResponseData(response, resourceType);
                    if (callbackFunction != null && searchModel != null) {
                        if (returnJson) {
                            callbackFunction.CallbackFunction(true, response);
                        } else {
                            callbackFunction.CallbackFunction(true, searchModel);
                        }
                        LogUtil.d("搜索接口调用成功");
                    }
                } catch (Exception e) {
                    if (callbackFunction != null) {
                        callbackFunction.CallbackFunction(false, null);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(TourHttpFailure failure) {
                if (callbackFunction != null) {
                    callbackFunction.CallbackFunction(false, null);
                }

            }
        }, 20000, true);


    }

    /**
     * 发送请求（只处理筛选数据）
     */
    public void filterSend(final CallBackObject callbackFunction) {
        // Sends the same full request as Send but keeps no tag, so it cannot be cancelled. Its
        // response only refreshes filter highlighting and optimal filters, leaving totals,
        // original model and server context untouched.
        String url = TourConfig.getInstance().GetEnvURL("index_searchV2");
        isSearchProductCount = false;
        String params = buildRequest(true, false, 0);
        TourServerSenderManager.asyncPostWithTimeout(url, params, new TourHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    SearchSender.this.failtraceCode(response);
                    SearchModel searchModel = JSON.parseObject(response, SearchModel.class);
                    configData(searchModel.getFilters());
                    searchModel.setOptimalFilters(searchModel.getFilters());

                    if (callbackFunction != null && searchModel != null) {
                        callbackFunction.CallbackFunction(true, searchModel);
                    }
                } catch (Exception e) {
                    if (callbackFunction != null) {
                        callbackFunction.CallbackFunction(false, null);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(TourHttpFailure failure) {
                if (callbackFunction != null) {
                    callbackFunction.CallbackFunction(false, null);
                }

            }
        }, 20000, true);


    }

    /**
     * 查询产品数量
     *
     * @param callbackFunction 回调，返回产品总数
     * @param isAllTab         是否查询全部
     */
    public void simpleSend(final CallBackObject_<Integer> callbackFunction,boolean isAllTab) {
        String url = TourConfig.getInstance().GetEnvURL("index_searchV2");
        // Asks only for the product count, with re-search off. isAllTab forces the "ALL" page and
        // the "A126" tab. The flag stays true until Send or filterSend resets it.
        isSearchProductCount = true;
        String params = buildRequest(false,isAllTab, 0);
        LogUtil.d("搜索参数：" + params);
        TourServerSenderManager.asyncPostWithTimeout(url, params, new TourHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    SearchSender.this.failtraceCode(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the top-level "total" is read. A response without it throws
                    // JSONException and reports failure.
                    int total = jsonObject.getInt("total");
                    callbackFunction.CallbackFunction(true, total);
                } catch (JSONException e) {
                    callbackFunction.CallbackFunction(false, null);
                }
            }

            @Override
            public void onFailure(TourHttpFailure failure) {
                callbackFunction.CallbackFunction(false, null);
            }
        }, 20000, true);
    }
     /**
      * Logs a trace holding the last built request whenever responseStatus.ack is not "Success". A
      * response that fails to parse or lacks that object is only printed, so the calling handler
      * carries on.
      */
     private void failtraceCode(String responseStr){

         try {

             JSONObject json = new JSONObject(responseStr);
             if(!json.getJSONObject("responseStatus").getString("ack").equals("Success")){
                 Map<String, Object> failTraceData = new HashMap<String, Object>();
                 failTraceData.put("data", searchRequestModel);
                 CtripActionLogUtil.logTrace("o_pkg_nolist_load_fail_app", failTraceData);
             }

         } catch (JSONException e) {
             e.printStackTrace();
         }
     }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly. httpClient and
        // isRecommendPrice are not written.
        dest.writeSerializable(searchURLModel);
        dest.writeSerializable(filterAllFormal);
        dest.writeByte((byte) (isSearchProductCount ? 1 : 0));
        dest.writeSerializable(originalSearchModel);
        dest.writeByte((byte) (isFilter ? 1 : 0));
        dest.writeInt(totalCount);
        dest.writeList(preferFilterList);
        dest.writeByte((byte) (isHighLevelUser ? 1 : 0));
        dest.writeString(currentCity);
        dest.writeString(currentDestName);
        dest.writeSerializable(searchRequestModel);
        dest.writeString(parentPoiName);
        dest.writeString(requestTag);
        dest.writeByte((byte) (isServerPoid ? 1 : 0));
        dest.writeString(serverKwd);
    }
}
