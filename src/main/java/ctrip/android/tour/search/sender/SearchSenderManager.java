/*
 * Builds tour search requests, posts them to the "index_searchV2" endpoint and turns the JSON
 * replies into SearchModel objects. A request starts in createSearchRequest or
 * createRequestFromUrl, and the static setters and replaceFilteredItems then adjust its Filtered
 * part. doSearch and searchFilters flatten the selections with buildFilteredItems, serialize the
 * model and post it. Replies go through parseSearchResult, which reads server variables, adds a
 * sort filter, highlights the chosen filters and tags each product with a module number. The
 * request model is shared and changed across calls: doSearch writes noOrLessProdectsAgain and
 * parentPoiName into it, and these fields decide whether one follow-up request or a recommendation
 * lookup is made.
 */
package ctrip.android.tour.search.sender;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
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
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索接口调度管理类
 */
public class SearchSenderManager {

    /**
     * 替换REQUESTMODEL对FILTERED的值
     */
    public static void replaceFilteredItems(SearchRequestModel model, String filteredType, List<ParameterItem> parameterItems) {
        // Only the first entry of the matching type is removed. The break right after the removal
        // also keeps the for-each loop from taking another step over the changed list, which would
        // throw ConcurrentModificationException. Unlike the setters below, a null model is not
        // checked here.
        if (filteredType == null || model.getFiltered() == null) return;
        for (ParameterFiltered filtered : model.getFiltered().getFiltered()) {
            if (filteredType.equals(filtered.getType())) {
                model.getFiltered().getFiltered().remove(filtered);
                break;
            }
        }
        // A null or empty parameterItems makes this a clear: the old entry of that type is gone
        // and nothing replaces it. A new entry is appended at the end, so the order of types in
        // the list can change.
        if (parameterItems != null && parameterItems.size() != 0) {
            model.getFiltered().getFiltered().add(new ParameterFiltered(filteredType, parameterItems));
        }
    }

    /**
     * 设置最小价格
     */
    public static void setMinPrice2(SearchRequestModel model, int minPrice) {
        // Each of these setters does nothing when the model or its Filtered part is null. A call
        // made before a Filtered is attached, as createSearchRequest does, is therefore silently
        // lost.
        if (model == null || model.getFiltered() == null) return;
        model.getFiltered().setMinPrice(minPrice);
    }

    /**
     * 设置最大价格
     */
    public static void setMaxPrice2(SearchRequestModel model, int maxPrice) {
        if (model == null || model.getFiltered() == null) return;
        model.getFiltered().setMaxPrice(maxPrice);
    }

    /**
     * 设置开始时间
     */
    public static void setBeginDate2(SearchRequestModel model, String beginDate) {
        if (model == null || model.getFiltered() == null) return;
        model.getFiltered().setBeginDate(beginDate);
    }

    /**
     * 设置结束时间
     */
    public static void setEndDate2(SearchRequestModel model, String endDate) {
        if (model == null || model.getFiltered() == null) return;
        model.getFiltered().setEndDate(endDate);
    }

    /**
     * 设置页码
     */
    public static void setPageIndex2(SearchRequestModel model, int pageIndex) {
        if (model == null || model.getFiltered() == null) return;
        model.getFiltered().setPageIndex(pageIndex);
    }


    /**
     * The URL fields map to parameters in this order: searchtype, poid, kwd as keyword, poitype,
     * tab, scity and salecity. sUrlModel must be non-null.
     */
    public static SearchRequestModel createRequestFromUrl(boolean isJustFilter, boolean isCount, SearchURLModel sUrlModel) {
        return createSearchRequest(isJustFilter, isCount, sUrlModel.searchtype, sUrlModel.poid, sUrlModel.kwd, sUrlModel.poitype, sUrlModel.tab, sUrlModel.scity, sUrlModel.salecity);
    }


    /**
     * 组装FILTER参数
     */
    public static SearchRequestModel buildFilteredItems(SearchRequestModel sm) {
        // Each ParameterFiltered becomes a map with "key", "value" and "type". For example, a type
        // whose items have keys "3" and "5" becomes key = the enum's type, value = "3,5" and type
        // = "FILTERED".
        List<Map<String, Object>> items = new ArrayList<>();
        if (sm.getFiltered().getFiltered() != null && sm.getFiltered().getFiltered().size() > 0) {

            for (ParameterFiltered pf : sm.getFiltered().getFiltered()) {
                Map<String, Object> item = new HashMap<>();
                String type = pf.getType();
                // OnSale always sends the value "1", whatever items it holds. It also skips the
                // enum lookup and the key joining below.
                if (TextUtils.equals(type, "OnSale")) {
                    item.put("key", "OnSale");
                    item.put("value", "1");
                    item.put("type", "FILTERED");
                    items.add(item);
                    continue;
                } else {
                    item.put("type", "FILTERED");
                }
                // Only the departure-date short type is sent with type "VALUE"; every other type
                // keeps "FILTERED".
                if (TextUtils.equals(type, FilterEnum.DepartureDate.getShortType())) {
                    item.put("type", "VALUE");
                }
                // The enum constant is found by the lowercased type name. A type with no such
                // constant throws IllegalArgumentException out of this method. In doSearch that
                // happens before the post and outside its response handler.
                item.put("key", FilterEnum.valueOf(type.toLowerCase()).getType());
                // The keys are joined with a trailing comma, and the last character is then cut
                // off: "3,5," becomes "3,5". An empty item list yields "".
                StringBuffer sb = new StringBuffer();
                for (ParameterItem ei : pf.getItems()) {
                    sb.append(ei.getKey() + ",");
                }
                if (sb.length() > 0)
                    sb.delete(sb.length() - 1, sb.length());
                item.put("value", sb.toString());

                items.add(item);
            }
        }
        // The null check comes before intValue() so that a missing Promotion value does not cause
        // an unboxing exception. Promotion is sent as its own item, not through the filtered list.
        if (sm.getFiltered().getPromotion() != null && sm.getFiltered().getPromotion().intValue() == 1) {
            Map<String, Object> item = new HashMap<>();
            item.put("key", "Promotion");
            item.put("value", "1");
            item.put("type", "FILTERED");
            items.add(item);
        }
        // The item list is replaced, not appended to. A second call, as in the recursive doSearch,
        // rebuilds it from the current ParameterFiltered entries without leaving duplicates.
        sm.getFiltered().setItems(items);
        return sm;
    }


    /**
     * 创建默认的收到请求MODEL
     */
    public static SearchRequestModel createSearchRequest(boolean isJustFilterRequest, boolean isSearchProductCount, String searchType, String poid, String keyword, String poitype,
                                                         String tab, String scity, String salecity) {

        // Each call builds a new model: identity in Client, the search subject in PoiType or
        // product ids, filters in Filtered, and the wanted response shape in ReturnType.
        SearchRequestModel sm = new SearchRequestModel();

        sm.setFilter(isJustFilterRequest, null);
        sm.setSearchProductCount(isSearchProductCount);
        sm.setSearchType(searchType);
        sm.setTab(tab);
        // The head built by the HTTP client is converted to a string and parsed back as a HashMap,
        // so the model holds a plain map for serialization.
        sm.setHead((Map<String, Object>) JsonHelper.parseObject(CtripHTTPClientV2.buildRequestHead(null).toString(), HashMap.class));

        Client client = new Client();
        client.setSource("NVacationMobileAndroid");
        client.setCid(ClientID.getClientID());
        client.setCip(CommonUtil.getPhoneIp());
        client.setUid(User.getUserID());
        client.setDevice(DeviceInfoUtil.getTelePhoneIMEI());
        client.setTrace("None");

        // Client variables are key/value maps. CURRENT-PAGE, envCode and SHXVERSION are always
        // present; LOCATION is present only when a cached coordinate exists.
        List<Map<String, Object>> variables = new ArrayList<>();
        Map<String, Object> currentPage = new HashMap<>();
        currentPage.put("key", "CURRENT-PAGE");

        /*传搜索类型的时候，所有类型传大写*/
        if (TextUtils.isEmpty(searchType)) {
            // A null or empty search type is sent as "ALL". Any other value is uppercased, so
            // "abc" becomes "ABC".
            currentPage.put("value", "ALL");
        } else {
            currentPage.put("value", searchType.toUpperCase());
        }
        variables.add(currentPage);

        Map<String, Object> envMap = new HashMap<>();
        envMap.put("key", "envCode");
        envMap.put("value", TourABTestManager.getEnvCode());
        variables.add(envMap);

        // The cached coordinate is used as it is, without asking for a new fix. Its value is
        // written as "latitude,longitude".
        CTCoordinate2D ctCoordinate2d = CTLocationUtil.getCachedCoordinate();
        if (ctCoordinate2d != null) {
            Map<String, Object> LOCATION = new HashMap<>();
            LOCATION.put("key", "LOCATION");
            LOCATION.put("value", ctCoordinate2d.latitude + "," + ctCoordinate2d.longitude);
            variables.add(LOCATION);
        }

        Map<String, Object> shxversion = new HashMap<>();
        shxversion.put("key", "SHXVERSION");
        // The A/B test setting for the native scenic-hotel page decides whether "B" or "A" is
        // sent.
        if (TourABTestManager.isUseNativeScenicHotel()) {
            shxversion.put("value", "B");
        } else {
            shxversion.put("value", "A");
        }
        variables.add(shxversion);


        client.setVariables(variables);

        sm.setClient(client);

        // The PoiType set here may be cleared again below when poid is a non-zero number.
        sm.setPoiType(new PoiType(poid, keyword, poitype));

        Filtered filtered = new Filtered();
        // The default tab is sent as the fixed code "A126". Every other tab is passed through
        // unchanged.
        if (SearchTabUtil.isDefaultTab(tab)) {
            filtered.setTab("A126");
        } else {
            filtered.setTab(tab);
        }

        // salecity is parsed first. If it is null or not numeric, the exception is swallowed and
        // neither city is set. Otherwise the start city is scity, or salecity when scity is empty
        // or "0": scity "0" with salecity "2" gives start city 2. A non-numeric scity leaves
        // saleCity set but startCity unset.
        try {
            filtered.setSaleCity(Integer.valueOf(salecity));
            if (!TextUtils.isEmpty(scity)
                    && !TextUtils.equals(scity, "0"))
                filtered.setStartCity(Integer.valueOf(scity));
            else {
                filtered.setStartCity(Integer.valueOf(salecity));
            }
        } catch (Exception e) {
        }


        filtered.setChannel("App");

        // When poid is a non-zero integer, the search is driven by a product-id entry keyed by the
        // uppercased search type, and PoiType is dropped. A poid that is null, non-numeric or "0"
        // keeps the PoiType. A null searchType makes toUpperCase throw before anything is changed,
        // which also keeps the PoiType.
        try {
            boolean parseSuccess = Integer.valueOf(poid) != 0;
            if (parseSuccess) {
                Map<String, Object> poidmap = new HashMap<>();
                poidmap.put("key", searchType.toUpperCase());
                poidmap.put("value", poid);
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(poidmap);
                filtered.setProductIds(list);
                sm.setPoiType(null);
            }
        } catch (Exception e) {
        }

        sm.setFiltered(filtered);
        ReturnType returnType = new ReturnType();
        try {
            // Count requests ask for type "count" and turn isResearch off. Full requests ask for
            // "All" with isResearch on.
            if (isSearchProductCount)
                returnType.setType("count");
            else {
                returnType.setType("All");
            }

            returnType.setRecommendProduct(true);

            returnType.setisResearch(!isSearchProductCount);
            // The first tab check that matches chooses the list of filter groups the server should
            // return.
            if (SearchTabUtil.isDefaultTab(tab)) {

                returnType.setFilters("ProductLine,SaleDepartureStat,TravelDays,ProviderBrand,DepartureDate,OnSale,Promotion,Month");
            } else if (SearchTabUtil.isFreeTravelTab(tab)) {
                returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,DIYX,ProductLevel,ADHotelBrand,ADHotelArea,ADIsDirectFlight,ADSuitPersons,ADLineCharacteristic,ProviderBrand,DepartureDate,OnSale,Promotion,Month");
            } else if (SearchTabUtil.isScenicHotelTab(tab)) {
                returnType.setFilters("HotelDistance,HotelBrand,HotelZone,HotelLevel,ProductScenic,ScenicSpec,SHTravelDays,Promotion,OnSale");
            } else {
                returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,ProductPattern,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,ServicesTag,DepartureDate,OnSale,Promotion,Month");
            }

            // A filter-only request replaces the list chosen above with just three groups,
            // whatever the tab.
            if (isJustFilterRequest) {
                returnType.setFilters("ProductLine,TravelDays,SaleDepartureStat");
            }
        } catch (Exception e) {
        }
        sm.setReturnType(returnType);
        sm.setVersion("71100");
        return sm;
    }


    /**
     * 对搜索响应进行解析字段
     *
     * @param responeText    jsondata
     * @param requestModel   搜索接口对象
     * @param lastSearchData 上一产品列表数据（已加载的产品列表）
     * @return SearchModel
     */
    public static SearchModel parseSearchResult(String responeText, SearchRequestModel requestModel, SearchModel lastSearchData) {

        // searchModel stays null when the JSON parse throws. Any later exception is logged, and
        // the partly processed model is returned.
        SearchModel searchModel = null;
        try {
            searchModel = (SearchModel) JSON.parseObject(responeText, SearchModel.class);
            /*如果上次请求是没有结果推荐或少结果推荐，则改变产品模块*/
            if (requestModel.getNoOrLessProdectsAgain() != 0 && requestModel.getParentPoiName() != null && lastSearchData != null) {
                // This branch is the second request of doSearch's less-results path: the flag is
                // non-zero, a parent POI name is set, and the earlier model is passed in. It
                // returns that earlier model with the new products attached, not the newly parsed
                // model.
                List<Product> products = searchModel.getProducts();

                // Modules and list_seq are set before duplicates are removed, so list_seq keeps
                // positions from the full reply. For ids [5,7,9] where 7 was already shown, the
                // result is [5,9] with list_seq 1 and 3.
                markProductModules(products, requestModel, ProductType.LessResult);

                List<Product> filterProducts = new ArrayList<>();
                if (products != null && lastSearchData.getProducts() != null) {
                    // The nested scan collects every new product whose id also appears in the
                    // previously loaded list; removeAll then drops them.
                    for (Product tmp : products) {
                        for (Product p : lastSearchData.getProducts()) {
                            if (tmp.getId() == p.getId()) {
                                filterProducts.add(tmp);
                            }
                        }
                    }
                    LogUtil.d("去重产品" + filterProducts.size());
                    products.removeAll(filterProducts);
                }

                // The list is capped at 15 entries with subList, which is a view backed by the
                // products list.
                lastSearchData.setLessResultRecomendProducts(products.size() > 15 ? products.subList(0, 15) : products);
                return lastSearchData;
            }
            if (searchModel.getTabs() != null) {
                searchModel.setOptimalTabs(searchModel.getTabs(), requestModel);
            }
            Server server = searchModel.getServer();
            if (server != null) {
                // Only the first poiPath entry is read. If it has no poid key, the poid is left
                // unset. A missing or blank keyword falls back to "旅游".
                if (server.getPoiPath() != null && server.getPoiPath().size() > 0) {
                    if (server.getPoiPath().get(0).containsKey("poid")) {
                        searchModel.setPoid(server.getPoiPath().get(0).get("poid").toString());
                    }
                    if (server.getPoiPath().get(0).containsKey("keyword") && !TextUtils.isEmpty(server.getPoiPath().get(0).get("keyword").toString())) {
                        searchModel.setKwd(server.getPoiPath().get(0).get("keyword").toString());
                    } else {
                        searchModel.setKwd("旅游");
                    }
                }

                if (server.getVariables() != null) {
                    // Server variables are matched by key, and unknown keys are ignored. VIP-USER
                    // counts as true only for the exact string "true". For SPELL_CORRECT the value
                    // is parsed as a JSON object and its "Target" field is used; a parse failure
                    // leaves the corrected keyword unset.
                    for (Map<String, String> map : server.getVariables()) {
                        if (TextUtils.equals("VIP-USER", map.get("key"))) {
                            searchModel.setHighLevelUser(TextUtils.equals(map.get("value"), "true"));

                        } else if (TextUtils.equals("CURRENT-CITY-NAME", map.get("key"))) {
                            try {
                                searchModel.setCurrentCity(map.get("value"));
                            } catch (Exception e) {
                            }
                        } else if (TextUtils.equals("PARENT_POI_NAME", map.get("key"))) {
                            try {
                                searchModel.setParentPoiName(map.get("value"));
                            } catch (Exception e) {
                            }
                        } else if (TextUtils.equals("KEYWORD_ATTRIBUTE", map.get("key"))) {
                            try {
                                searchModel.setKeywordAttribute(JsonHelper.parseArray(map.get("value"), HashMap.class));
                            } catch (Exception e) {
                            }
                        } else if (TextUtils.equals("SPELL_CORRECT", map.get("key"))) {
                            try {
                                JSONObject object = new JSONObject(map.get("value").toString());
                                searchModel.setCorrectKwd(object.getString("Target"));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            if (searchModel.getFilters() != null) {
                // The sort filter is appended before the optimal filters are set and before
                // highlighting, so it goes through the same steps as the server's own filters.
                searchModel.getFilters().add(buildSortFilter(requestModel));
                searchModel.setOptimalFilters(searchModel.getFilters());
                applySelectedFilters(searchModel.getFilters(), requestModel);
            }

            // Recommended products get module 0 and the ad flag. Regular products get the
            // request's page index as their module.
            markProductModules(searchModel.getRecommendProducts(), requestModel, ProductType.Recommend);

            markProductModules(searchModel.getProducts(), requestModel, ProductType.Common);

        } catch (Exception e) {
            LogUtil.e("解析失败---->" + e.toString());
        }
        return searchModel;
    }

    /**
     * Selects the module value that markProductModules writes on each product.
     */
    public enum ProductType {
        Common, Recommend, LessResult, NoResult
    }

    /**
     * 保存产品排序位置及module
     */
    private static void markProductModules(List<Product> products, SearchRequestModel requestModel, ProductType productMoudleType) {
        // Module values are 0 for Recommend, the page index for Common, -4 for LessResult and -5
        // for NoResult. list_seq is 1-based. For a level above 2, the matching "(N钻)" tag is
        // removed from the name: level 4 with name "Trip(4钻)" becomes "Trip". Names at level 2 or
        // below are left as they are.
        if (products == null || products.size() == 0) return;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i) != null) {
                if (productMoudleType == ProductType.Recommend) {
                    products.get(i).setShowAD(true);
                    products.get(i).setModule(0);
                } else if (productMoudleType == ProductType.Common) {
                    products.get(i).setModule(requestModel.getFiltered().getPageIndex());
                } else if (productMoudleType == ProductType.LessResult) {
                    products.get(i).setModule(-4);
                } else if (productMoudleType == ProductType.NoResult) {
                    products.get(i).setModule(-5);
                }
                products.get(i).setList_seq(i + 1);
            }
            //去除名字中重复的“(x钻)”标识
            if (products.get(i) != null && products.get(i).getLevel() > 2 && products.get(i).getName().contains("(" + products.get(i).getLevel() + "钻)")) {
                products.get(i).setName(products.get(i).getName().replace("(" + products.get(i).getLevel() + "钻)", ""));
            }
        }
    }

    /**
     * One item is made per Sort value, with the sort id as a string in its type. The two
     * hotel-distance sorts appear only on the scenic-hotel tab, and that tab uses its alternate
     * label when one is set. Only the item whose id equals the request's current sort is
     * highlighted.
     */
    private static Filter buildSortFilter(SearchRequestModel requestModel) {
        Filter filter = new Filter();
        filter.setType("Sort");
        List<Item> items = new ArrayList<>();
        for (Sort temp : Sort.values()) {
            if (!SearchTabUtil.isScenicHotelTab(requestModel.getTab()) && (temp.getSortId() == Sort.hotel2me.getSortId() ||
                    temp.getSortId() == Sort.hotel2scenic.getSortId()))
                continue;
            Item first = new Item();
            first.setType("" + temp.getSortId());
            if (SearchTabUtil.isScenicHotelTab(requestModel.getTab())) {
                if (temp.getName4scanicHotel() != null)
                    first.setName(temp.getName4scanicHotel());
                else {
                    first.setName(temp.getName());
                }
            } else {
                first.setName(temp.getName());
            }
            if (requestModel.getFiltered().getSort() == temp.getSortId()) {
                first.setIsShowLight(1);
            } else {
                first.setIsShowLight(0);
            }
            items.add(first);
        }
        filter.setItems(items);
        filter.setName("排序");
        return filter;
    }

    /**
     * The filter type must equal an enum constant name exactly. Unknown types tag their items with
     * a null enum and skip the highlighting step below.
     */
    private static void applySelectedFilters(List<Filter> filters, SearchRequestModel requestModel) {
        for (Filter f : filters) {
            FilterEnum filterEnum = null;
            try {
                filterEnum = FilterEnum.valueOf(f.getType());
            } catch (Exception e) {
            }
            if (f.getItems() != null) {
                int sum = 0;
                for (Item i : f.getItems()) {
                    i.setFilterEnum(filterEnum);
                    if (i.getItems() != null) {
                        for (Item k : i.getItems()) {
                            k.setFilterEnum(filterEnum);
                        }
                    }
                    // This counts the items with a positive percent. When exactly one has a
                    // percent, all percents are cleared: [30,0,0] becomes all zero, while [30,20]
                    // is kept.
                    sum = i.getPercent() > 0 ? ++sum : sum;
                }

                // 只有一项有百分比时，不显示百分比
                if (sum == 1) {
                    for (Item i : f.getItems()) {
                        i.setPercent(0);
                    }
                }


                // Selected entries are matched to the filter by short type, ignoring case. Each
                // selected key highlights the matching item or child item (two levels only) and
                // copies its display name into the request's ParameterItem. That way the request
                // also holds labels for the current selections.
                for (ParameterFiltered selectFilter : requestModel.getFiltered().getFiltered()) {
                    if (null != filterEnum && selectFilter.getType().toLowerCase().equals(filterEnum.getShortType().toLowerCase()))
                        for (ParameterItem ei : selectFilter.getItems()) {

                            for (Item i : f.getItems()) {
                                if (ei.getKey().equals(i.getType())) {
                                    i.setIsShowLight(1);
                                    ei.setText(i.getName());
                                }
                                if (i.getItems() != null) {
                                    for (Item k : i.getItems()) {
                                        if (ei.getKey().equals(k.getType())) {
                                            k.setIsShowLight(1);
                                            ei.setText(k.getName());
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Runs a plain search: no previous data, and the callback receives the parsed SearchModel.
     */
    public static void search(SearchRequestModel sm, BaseSend.CallBackObject callBackObject) {
        doSearch(sm, null, callBackObject, false);
    }

    /**
     * 请求不带FILTER的产品列表，少于多少，无数据，发起推荐
     */
    public static void doSearch(final SearchRequestModel sm, final SearchModel lastSearchData, final BaseSend.CallBackObject callBackObject, final boolean isReturnResponeStringOnly) {

        // buildFilteredItems runs at once, on the caller's thread, and rewrites sm's items before
        // the body is serialized.
        TourServerSenderManager.asyncPostWithTimeout(TourConfig.getInstance().GetEnvURL("index_searchV2"),
                JsonHelper.toJson(SearchSenderManager.buildFilteredItems(sm)),
                new TourHttpCallBack() {
                    @Override
                    public void onResponse(String respone) {
                        try {
                            // In count mode only "total" is read. A JSON error is printed, and the
                            // callback is then not called at all.
                            if (sm.isSearchProductCount()) {
                                try {
                                    JSONObject json = new JSONObject(respone);
                                    int total = json.getInt("total");
                                    callBackObject.CallbackFunction(true, total);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }

                            final SearchModel model = SearchSenderManager.parseSearchResult(respone, sm, lastSearchData);

                            // A parse failure inside parseSearchResult yields null, which is
                            // reported here as a failure.
                            if (callBackObject == null) return;
                            // A null callback stops here after parsing. A null model, which
                            // parseSearchResult returns when the parse fails, is reported as a
                            // failure.
                            if (model == null) {
                                callBackObject.CallbackFunction(false, null);
                                return;
                            }

                            // 直接返回原始响应字符串
                            if (isReturnResponeStringOnly) {
                                // The raw string is returned only after a successful parse, and
                                // both recommendation paths are skipped.
                                callBackObject.CallbackFunction(true, respone);
                                return;
                            }

                            //如果是第一次搜索且无筛选且结果大于0且少于15个
                            if (!SearchTabUtil.isSpecialSearchType(sm.getSearchType())
                                    && sm.getNoOrLessProdectsAgain() == 0
                                    && sm.getFiltered().getPageIndex() == 1 && model.getTotal() > 0
                                    && model.getTotal() < 15
                                    && !sm.getFiltered().hasFilter()
                                    && SearchTabUtil.isRecommendEnabledTab(sm.getTab())) {

                                //将状态置为少产品再次搜索
                                sm.setNoOrLessProdectsAgain(2);
                                //如果父级为空，则直接展示
                                if (!TextUtils.isEmpty(model.getParentPoiName())) {
                                    //如果父级不为空，则以父级搜索
                                    sm.setParentPoiName(model.getParentPoiName());
                                    // The flag was set to 2 before this point, so in the second
                                    // pass both recommendation branches are skipped, since they
                                    // need flag 0. parseSearchResult then merges into this model.
                                    // Recursion therefore stops after one extra request: for
                                    // example, a total of 8 on page 1 with no filters leads to
                                    // exactly one parent-POI search with page size 30.
                                    sm.getFiltered().setPageSize(30);
                                    doSearch(sm, model, callBackObject, isReturnResponeStringOnly);
                                } else {
                                    // With no parent POI, the first model is delivered as it is.
                                    // The flag stays 2 on sm, so later requests made with this sm
                                    // skip both recommendation paths.
                                    callBackObject.CallbackFunction(true, model);
                                }

                            }

                            //如果是第一次搜索且无筛选且结果为0
                            else if (!SearchTabUtil.isSpecialSearchType(sm.getSearchType())
                                    && sm.getNoOrLessProdectsAgain() == 0
                                    && sm.getFiltered().getPageIndex() == 1 && model.getTotal() == 0
                                    && !sm.getFiltered().hasFilter()
                                    && SearchTabUtil.isRecommendEnabledTab(sm.getTab())) {

                                //将状态置为无产品再次搜索
                                sm.setNoOrLessProdectsAgain(1);
                                /*搜索接口无数据，查推荐*/
                                NoResultRecommendSender sender = new NoResultRecommendSender(sm);
                                // The callback always reports success with the model. A failed or
                                // empty recommendation lookup only means no recommendation list is
                                // attached.
                                sender.send(new BaseSend.CallBackObject_<List<? extends Product>>() {
                                    @Override
                                    public void CallbackFunction(boolean success, List<? extends Product> products) {
                                        if (success && products != null) {
                                            SearchSenderManager.markProductModules((List<Product>) products, sm, ProductType.NoResult);
                                            model.setNoResultRecomendProducts((List<Product>) products);
                                        }
                                        callBackObject.CallbackFunction(true, model);
                                    }
                                });

                            } else {

                                // This path covers later pages, filtered searches, special search
                                // types, tabs without recommendations, a total of 15 or more, and
                                // the second pass of the parent search.
                                callBackObject.CallbackFunction(true, model);
                            }

                            //搜索接口调度完毕
                            LogUtil.d("搜索接口调用成功");
                        } catch (final Exception e) {
                            // An exception anywhere in handling the response, including one thrown
                            // by the callback, is reported as a failure.
                            if (null != callBackObject)
                                callBackObject.CallbackFunction(false, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(TourHttpFailure failureType) {
                        // Network or timeout failures reach the caller as failure with no data.
                        if (null != callBackObject)
                            callBackObject.CallbackFunction(false, null);
                    }
                });
    }

    /**
     * 搜索
     *
     * @param callBackObject 成功callback是SearchModel
     */
    public static void searchFilters(final SearchRequestModel sm, final BaseSend.CallBackObject callBackObject) {
        // Posts to the same endpoint, but the reply is not passed through parseSearchResult. There
        // is no sort filter, no module tagging and no reading of server variables; only the
        // filters are highlighted. If the parsed model is null, model.getFilters throws, and the
        // catch reports a failure.
        TourServerSenderManager.asyncPostWithTimeout(TourConfig.getInstance().GetEnvURL("index_searchV2"),
                JsonHelper.toJson(SearchSenderManager.buildFilteredItems(sm)),
                new TourHttpCallBack() {
                    @Override
                    public void onResponse(String respone) {
                        try {
                            SearchModel model = (SearchModel) JSON.parseObject(respone, SearchModel.class);
                            if (model.getFilters() != null) {
                                // Highlighting runs before setOptimalFilters here, which is the
                                // reverse of the order in parseSearchResult.
                                applySelectedFilters(model.getFilters(), sm);
                            }
                            model.setOptimalFilters(model.getFilters());

                            if (callBackObject != null && model != null) {
                                callBackObject.CallbackFunction(true, model);
                            }
                        } catch (Exception e) {
                            if (null != callBackObject)
                                callBackObject.CallbackFunction(false, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(TourHttpFailure failureType) {
                        if (null != callBackObject)
                            callBackObject.CallbackFunction(false, null);
                    }
                });
    }

}
