/*
 * Builds the request body for the tour product search service, sends it, and turns the reply into
 * a SearchModel ready for display. A SearchRequestModel is made by createSearchRequest or
 * createRequestFromUrl and then changed in place. The filter setters write into its Filtered part,
 * and the add...Variable methods append key/value maps to its client variable list.
 * requestSearchWithCallback flattens the selected filters with buildFilterItems, serializes the
 * model and posts it. parseSearchModel then reads that same request model again to decide
 * page-dependent fields, sort highlighting and product marks. When the first page has few or no
 * results, a second request for recommended products is sent and its reply is merged before the
 * caller's callback runs.
 */
package ctrip.android.tour.search.sender;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.config.TourConfig;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourSenderModuleCode;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.android.tour.search.enu.ProductType;
import ctrip.android.tour.search.enu.Sort;
import ctrip.android.tour.search.enu.VipUserEnum;
import ctrip.android.tour.search.model.EmergencyInformation;
import ctrip.android.tour.search.model.Filter;
import ctrip.android.tour.search.model.Item;
import ctrip.android.tour.search.model.KwdCorrectionAnalyze;
import ctrip.android.tour.search.model.NewLineExSorted;
import ctrip.android.tour.search.model.PriceAnchor;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.model.RecommendDestination;
import ctrip.android.tour.search.model.RecommendSearchAnalysis;
import ctrip.android.tour.search.model.SearchAnalysis;
import ctrip.android.tour.search.model.SearchCorrection;
import ctrip.android.tour.search.model.SearchModel;
import ctrip.android.tour.search.model.SearchResult;
import ctrip.android.tour.search.model.Server;
import ctrip.android.tour.search.model.SuggestItem;
import ctrip.android.tour.search.model.Tab;
import ctrip.android.tour.search.model.TangAd;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Client;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.search.requestmodel.ParameterItem;
import ctrip.android.tour.search.requestmodel.PoiType;
import ctrip.android.tour.search.requestmodel.ReturnType;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.util.SearchFilterUtil;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.search.util.TourAbTestSwitches;
import ctrip.android.tour.util.CommonUtil;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.abtest.TourABTestManager;
import ctrip.android.tour.util.log.CTTourLogUtil;
import ctrip.business.login.User;
import ctrip.business.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static and works only on the models, reply text or
 * cached location it is given or reads. Callers share one SearchRequestModel across building,
 * sending and parsing, so a change made in one step is seen by the next one, for example the theme
 * key rename done while building the body.
 */
public class SearchRequestHelper {

    /**
     * 更新filter 更多筛选
     */
    public static void putFilterItems(SearchRequestModel requestModel,
                                      String key, List<ParameterItem> items) {

        // A null key or model makes the call do nothing. Selections are kept in the
        // optimal-filtered map under the filter type as key, and buildFilterItems later turns each
        // entry into one request item.
        if (key == null || requestModel == null) {
            return;
        }

        // A null or empty list removes the key instead of storing an empty selection. Clearing
        // every option of a filter therefore drops it from the request body and from the
        // highlighting done in applyFilterHighlights.
        if (items != null && items.size() > 0) {
            requestModel.getFiltered().getOptimalFiltered().put(key, items);
        } else {
            requestModel.getFiltered().getOptimalFiltered().remove(key);
        }
    }

    /**
     * 最低价格
     */
    public static void setMinPrice2(SearchRequestModel requestModel, int value) {
        // The five setters below share this guard: with no model or no Filtered part the call does
        // nothing. Each writes straight into the Filtered object that createSearchRequest made,
        // and the new value is sent on the next serialization.
        if (requestModel == null || requestModel.getFiltered() == null) {
            return;
        }
        requestModel.getFiltered().setMinPrice(value);
    }

    /**
     * 最高价格
     */
    public static void setMaxPrice2(SearchRequestModel requestModel, int value) {
        if (requestModel == null || requestModel.getFiltered() == null) {
            return;
        }
        requestModel.getFiltered().setMaxPrice(value);
    }

    /**
     * 出发日期开始
     */
    public static void setBeginDate2(SearchRequestModel requestModel, String value) {
        if (requestModel == null || requestModel.getFiltered() == null) {
            return;
        }
        requestModel.getFiltered().setBeginDate(value);
    }

    /**
     * 出发日期结束
     */
    public static void setEndDate2(SearchRequestModel requestModel, String value) {
        if (requestModel == null || requestModel.getFiltered() == null) {
            return;
        }
        requestModel.getFiltered().setEndDate(value);
    }

    /**
     * 页码设置
     */
    public static void setPageIndex2(SearchRequestModel requestModel, int index) {
        if (requestModel == null || requestModel.getFiltered() == null) {
            return;
        }
        // The page index is read back when the reply arrives. parseSearchModel fills analysis,
        // recommendation and correction data only when it is 1, markProducts uses it as the module
        // of plain products, and the less-result and no-result follow-ups also require page 1.
        requestModel.getFiltered().setPageIndex(index);
    }


    public static void addClientVariable(@Nullable SearchRequestModel requestModel, String key, String value) {
        // Any null argument skips the call, but an empty string is accepted as a value. Each
        // variable is a two-entry map with "key" and "value". Adding the same key twice leaves two
        // entries, and getVariableValue returns the first one it finds.
        if (requestModel == null || key == null || value == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", key);
        syntaxAnalysisMap.put("value", value);

        // Every adder in this class uses this append-or-create pattern. When the client has no
        // list yet, a new one holding just this variable is set, so the variable is never dropped
        // for lack of a list.
        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
    }


    public static void addSyntaxAnalysisVariable(SearchRequestModel requestModel, boolean closed) {
        // The flag is inverted: closed=true sends SYNTAX_ANALYSIS "false" and closed=false sends
        // "true". createRequestFromUrl passes true for the deductive, same-name and rollback
        // keyword switch types and false for everything else.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "SYNTAX_ANALYSIS");
        if (!closed) {
            syntaxAnalysisMap.put("value", "true");
        } else {
            syntaxAnalysisMap.put("value", "false");
        }

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
    }

    /**
     * 是否开启高铁透出
     */
    public static void addHsrTopVariable(SearchRequestModel requestModel) {
        // Besides appending HSR-TOP, this sets the model's crh flag. buildSortFilter later renames
        // the default sort item only when this flag and the reply's HAS-HSR-PRODUCT are both true.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "HSR-TOP");
        syntaxAnalysisMap.put("value", "true");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
        requestModel.setCrh(true);
    }

    /**
     * 表示原来的搜索词
     */
    public static void addCorrectSourceVariable(SearchRequestModel requestModel) {
        // createRequestFromUrl adds this only when the URL's keyword switch type is revert_kwd,
        // and the value is the fixed text "true".
        if (requestModel == null) {
            return;
        }

        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "CORRECT_SOURCE_SEARCH");
        syntaxAnalysisMap.put("value", "true");


        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
    }

    /**
     * 按促销id搜索
     */
    public static void addPromotionIdVariable(SearchRequestModel requestModel, SearchURLModel data) {
        // data is read without a check, so callers pass a non-null URL model. promotionId becomes
        // text by string concatenation. createRequestFromUrl calls this only for a non-empty id
        // other than "0", and parseSearchModel later looks for this key to cut the optimal tab map
        // down to tab 126.
        if (requestModel == null) {
            return;
        }

        Map syntaxAnalysisMap = new HashMap();
        syntaxAnalysisMap.put("key", "PROMOTION_ID");
        syntaxAnalysisMap.put("value", data.promotionId + "");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }


    }

    /**
     * 筛选范围设为custom
     */
    public static void addFilteredScopeVariable(SearchRequestModel requestModel, SearchURLModel data) {
        // The value is fixed at "custom". createRequestFromUrl adds it for the all search type,
        // together with TAB_GROUP when the A/B switch allows it.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "FILTERED_SCOPE");
        syntaxAnalysisMap.put("value", "custom");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }


    }

    /**
     * tab分组设为B组
     */
    public static void addTabGroupVariable(@Nullable SearchRequestModel requestModel) {
        // The value is fixed at "B". createRequestFromUrl adds it only for the all search type and
        // only when TourAbTestSwitches reports its feature switch as on.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "TAB_GROUP");
        syntaxAnalysisMap.put("value", "B");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }

    }

    /**
     * 禁用线路tab
     */
    public static void addDisableLineTabVariable(@Nullable SearchRequestModel requestModel) {
        // createRequestFromUrl adds this when searchPageType is "A", compared ignoring case. It
        // and TAB_TYPE are never both added by that caller, because they sit in the two branches
        // of one if/else.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "DISABLE_LINE_TAB_VERSION");
        syntaxAnalysisMap.put("value", "true");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }

    }

    public static void addLineTabTypeVariable(@Nullable SearchRequestModel requestModel) {
        // createRequestFromUrl adds this when searchPageType is "B", compared ignoring case. The
        // value is the fixed text "LINETAB".
        if (requestModel == null) {
            return;
        }
        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "TAB_TYPE");
        syntaxAnalysisMap.put("value", "LINETAB");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }


    }


    /**
     * 商户搜索
     */
    public static void addProviderVariables(SearchRequestModel requestModel, SearchURLModel data) {
        // Two variables are appended in order, provider ids first and brand ids second.
        // createRequestFromUrl calls this only for the store search type and only when both URL
        // values are non-empty.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> providerIds = new HashMap<>();
        providerIds.put("key", "PROVIDER_IDS");
        providerIds.put("value", data.storeProviderId);

        Map<String, Object> providerBrandIds = new HashMap<>();
        providerBrandIds.put("key", "PROVIDER_BRAND_IDS");
        providerBrandIds.put("value", data.storeProviderBrand);

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(providerIds);
            requestModel.getClient().getVariables().add(providerBrandIds);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(providerIds);
            variables.add(providerBrandIds);
            requestModel.getClient().setVariables(variables);
        }


    }

    /**
     * 游学搜索
     */
    public static void addYxVariables(SearchRequestModel requestModel, SearchURLModel data) {
        // Both values come from extensionModel. createRequestFromUrl checks that the model is
        // non-null and that category and keyword are both non-null before calling, and YX_CATEGORY
        // is appended before YX_KWD.
        if (requestModel == null) {
            return;
        }
        Map<String, Object> providerIds = new HashMap<>();
        providerIds.put("key", "YX_CATEGORY");
        providerIds.put("value", data.extensionModel.getYxCategory());

        Map<String, Object> providerBrandIds = new HashMap<>();
        providerBrandIds.put("key", "YX_KWD");
        providerBrandIds.put("value", data.extensionModel.getYxKeyword());

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(providerIds);
            requestModel.getClient().getVariables().add(providerBrandIds);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(providerIds);
            variables.add(providerBrandIds);
            requestModel.getClient().setVariables(variables);
        }


    }


    public static void addSticktopVariable(SearchRequestModel requestModel) {
        // createRequestFromUrl adds this only when the URL's sticktop field is exactly the text
        // "true"; the value sent is that same text.
        if (requestModel == null) {
            return;
        }

        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "STICKTOP");
        syntaxAnalysisMap.put("value", "true");

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }


    }

    private static void addThemeIdVariable(SearchRequestModel requestModel, String themeId) {
        // Private, called only from createRequestFromUrl, and only when the extension model has a
        // non-empty theme id.
        if (requestModel == null) {
            return;
        }

        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "THEME_ID");
        syntaxAnalysisMap.put("value", themeId);

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
    }

    /**
     * 添加头部入口
     */
    public static void addPlayFloorVariable(SearchRequestModel requestModel, String floorEntrance) {
        // Unlike addClientVariable, this method has no check on the value, so a null floorEntrance
        // is still stored under PLAY_FLOOR.
        if (requestModel == null) {
            return;
        }

        Map<String, Object> syntaxAnalysisMap = new HashMap<>();
        syntaxAnalysisMap.put("key", "PLAY_FLOOR");
        syntaxAnalysisMap.put("value", floorEntrance);

        if (requestModel.getClient().getVariables() != null) {
            requestModel.getClient().getVariables().add(syntaxAnalysisMap);
        } else {
            List<Map<String, Object>> variables = new ArrayList<>();
            variables.add(syntaxAnalysisMap);
            requestModel.getClient().setVariables(variables);
        }
    }

    /**
     * Builds a fresh model from the URL fields, applies the URL's filter query, and then appends
     * client variables in a fixed order after the base ones from createSearchRequest. Example:
     * searchtype all with promotionId "5" and no other extras adds SYNTAX_ANALYSIS "true",
     * PROMOTION_ID "5", FILTERED_SCOPE, FLOOR_PLIST_ENTRANCE and, when the A/B result is non-null,
     * POI_ROUND_CYCLE_VERSION. Depending on searchPageType, one line tab variable may follow.
     */
    public static SearchRequestModel createRequestFromUrl(boolean filter, boolean productCount, SearchURLModel data) {
        SearchRequestModel requestModel = createSearchRequest(filter, productCount, data.searchtype, data.kwd, data.poid,
                data.poitype, data.tab, data.scity,
                data.salecity);

        // The filter query string is parsed into the model's selections before any variable is
        // added. An empty string leaves the defaults that createSearchRequest set.
        if (!TextUtils.isEmpty(data.filter)) {
            SearchFilterUtil.applyFilterQuery(data.filter, requestModel);
        }

        // SYNTAX_ANALYSIS is sent on every URL-built request: "false" for the three correction
        // switch types listed and "true" for any other value, including a missing switch type.
        if (TextUtils.equals(data.switch_kwd_type, SearchCorrection.deductive_kwd.name())
                || TextUtils.equals(data.switch_kwd_type, SearchCorrection.same_name_kwd.name())
                || TextUtils.equals(data.switch_kwd_type, SearchCorrection.rollback_kwd.name())
        ) {
            SearchRequestHelper.addSyntaxAnalysisVariable(requestModel, true);
        } else {
            SearchRequestHelper.addSyntaxAnalysisVariable(requestModel, false);
        }


        if (TextUtils.equals(data.identifier, "crh")) {
            SearchRequestHelper.addHsrTopVariable(requestModel);
        }

        if (TextUtils.equals(data.switch_kwd_type, SearchCorrection.revert_kwd.name())) {
            SearchRequestHelper.addCorrectSourceVariable(requestModel);
        }

        // A promotionId of "0" is treated the same as a missing one, so no PROMOTION_ID variable
        // is sent and the tab map is not narrowed.
        if (!TextUtils.isEmpty(data.promotionId) && !TextUtils.equals(data.promotionId, "0")) {
            SearchRequestHelper.addPromotionIdVariable(requestModel, data);
        }

        if (data.extensionModel != null && data.extensionModel.getYxCategory() != null
                && data.extensionModel.getYxKeyword() != null) {
            SearchRequestHelper.addYxVariables(requestModel, data);
        }


        // For the all search type the filter scope becomes custom. TAB_GROUP is added only when
        // the A/B switch in TourAbTestSwitches is on.
        if (SearchTabUtil.isSearchTypeAll(data.searchtype)) {
            SearchRequestHelper.addFilteredScopeVariable(requestModel, data);
            if (TourAbTestSwitches.isFeatureThreeEnabled()) {
                SearchRequestHelper.addTabGroupVariable(requestModel);
            }
        }

        if (SearchTabUtil.isSearchTypeAll(data.searchtype)) {
            // An empty string is passed on purpose: addClientVariable drops null values but keeps
            // empty ones, so the key still reaches the server.
            SearchRequestHelper.addClientVariable(requestModel, "FLOOR_PLIST_ENTRANCE", "");
        }

        // This variable is appended for every search type. If the A/B result is null,
        // addClientVariable skips it, so the key is absent rather than sent empty.
        SearchRequestHelper.addClientVariable(requestModel,"POI_ROUND_CYCLE_VERSION", TourAbTestSwitches.getDjPoiTestResult());

        if (SearchTabUtil.isSearchTypeStore(data.searchtype)) {
            if (!TextUtils.isEmpty(data.storeProviderBrand) && !TextUtils.isEmpty(data.storeProviderId)) {
                SearchRequestHelper.addProviderVariables(requestModel, data);
            }
        }

        if (TextUtils.equals("true", data.sticktop)) {
            SearchRequestHelper.addSticktopVariable(requestModel);
        }

        if (data.extensionModel != null && !TextUtils.isEmpty(data.extensionModel.getThemeId())) {
            SearchRequestHelper.addThemeIdVariable(requestModel,data.extensionModel.getThemeId());
        }

        // searchPageType is compared ignoring case. Values other than A or B add neither line tab
        // variable.
        if (data.searchPageType.equalsIgnoreCase("A")) {
            SearchRequestHelper.addDisableLineTabVariable(requestModel);
        } else if (data.searchPageType.equalsIgnoreCase("B")) {
            SearchRequestHelper.addLineTabTypeVariable(requestModel);
        }

        return requestModel;
    }

    /**
     * Turns the optimal-filtered map into the list of key/value/type maps the service reads, adds
     * the promotion flag and a channel item, and stores the list in Filtered.items. A new list
     * replaces the old one on every call, so calling it again before each send does not duplicate
     * items. Example: {TravelDays: [3, 5]} becomes {key: TravelDays, value: "3,5", type:
     * FILTERED}.
     */
    public static SearchRequestModel buildFilterItems(SearchRequestModel requestModel) {
        List<Map<String, Object>> filteredItems = new ArrayList<>();

        Map<String, List<ParameterItem>> filters = requestModel.getFiltered().getOptimalFiltered();

        // 主题页的产品目的地筛选改用主题导航目的地的key
        List<ParameterItem> themeParams = null;
        String themeKey = "";
        // An empty or null map skips the loop but still yields the promotion and channel items
        // below.
        if (filters != null && filters.size() > 0) {

            Iterator<String> iterator = requestModel.getFiltered().getOptimalFiltered().keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();

                // Keys whose list is null or empty are skipped, so no item with an empty value is
                // sent.
                if (requestModel.getFiltered().getOptimalFiltered().get(key) != null
                        && requestModel.getFiltered().getOptimalFiltered().get(key).size() != 0
                ) {
                    Map<String, Object> filteredMap = new HashMap<>();

                    // OnSale is sent as a plain flag: its value is "1" whatever options are
                    // stored, and continue skips the joining below.
                    if (TextUtils.equals(key, "OnSale")) {
                        filteredMap.put("key", "OnSale");
                        filteredMap.put("value", "1");
                        filteredMap.put("type", "FILTERED");
                        filteredItems.add(filteredMap);
                        continue;
                    }

                    // Every other key becomes a FILTERED item, except the departure date filter,
                    // which is sent with type VALUE.
                    filteredMap.put("type", "FILTERED");
                    if (TextUtils.equals(key, FilterEnum.DepartureDate.getType())) {
                        filteredMap.put("type", "VALUE");
                    }

                    // The keys of the selected options are joined with commas and the trailing
                    // comma is removed. A list of one option yields just that key, for example [7]
                    // gives "7".
                    StringBuffer value = new StringBuffer();
                    List<ParameterItem> keys = filters.get(key);
                    for (ParameterItem parameterItem : keys) {
                        value.append(parameterItem.getKey() + ",");
                    }

                    if (value.length() > 0) {
                        value.deleteCharAt(value.length() - 1);
                    }
                    // On a theme search, the ProductDistrict selection goes out under the
                    // NewDestinationNavIDs key. Its list and original key are remembered so the
                    // stored map can be re-keyed the same way once iteration ends.
                    if (TextUtils.equals(requestModel.getSearchType(), "theme") && TextUtils.equals(key, FilterEnum.ProductDistrict.getType())) {
                        filteredMap.put("key", FilterEnum.NewDestinationNavIDs.getType());
                        themeParams = filters.get(key);
                        themeKey = key;
                    } else {
                        filteredMap.put("key", key);
                    }
                    filteredMap.put("value", value.toString());
                    filteredItems.add(filteredMap);
                }
            }
        }
        // The theme key is renamed only after the loop has finished. Removing and putting keys
        // while iterating over keySet would throw ConcurrentModificationException. After the
        // rename, the model keeps its selection under NewDestinationNavIDs, so later builds and
        // highlighting look it up under that key.
        try {
            if (filters != null && !TextUtils.isEmpty(themeKey)) {
                filters.remove(themeKey);
                filters.put(FilterEnum.NewDestinationNavIDs.getType(), themeParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Promotion is a separate field on Filtered, not an entry in the map. Only the value 1
        // adds the item; null or any other value leaves it out.
        if (requestModel.getFiltered().getPromotion() != null
                && requestModel.getFiltered().getPromotion() == 1) {
            Map<String, Object> promotionObject = new HashMap<>();
            promotionObject.put("key", "Promotion");
            promotionObject.put("value", "1");
            promotionObject.put("type", "FILTERED");
            filteredItems.add(promotionObject);
        }


        // The channel item has no type entry, unlike the filter items, and is appended on every
        // build with the same fixed value.
        Map<String, Object> channelMap = new HashMap<>();
        channelMap.put("key", "CHANNEL_ID");
        channelMap.put("value", "115");
        filteredItems.add(channelMap);

        requestModel.getFiltered().setItems(filteredItems);

        return requestModel;
    }

    /**
     * 获取前端定位的城市id
     */
    public static int getCachedCityId() {
        // Reads the city that the location service last cached and uses only its first city
        // entity. Returns -1 when there is no cache, the entity list is null or empty, the first
        // entity is null, or the id does not parse as an int. createSearchRequest treats -1 as
        // "send no LOCATION_CITY".
        CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
        int cityId = -1;

        if (ctCtripCity != null && ctCtripCity.CityEntities != null && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
            try {
                cityId = Integer.parseInt(ctCtripCity.CityEntities.get(0).CityID);
            } catch (Exception e) {

            }

        }
        return cityId;
    }

    /**
     * 获取前端定位的城市 名称
     */
    public static String getCachedCityName() {
        // Uses the same lookup as getCachedCityId but returns the first entity's name, or an empty
        // string when nothing is cached. The stored name is returned as it is and is not checked
        // for null.
        CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
        String cityName = "";

        if (ctCtripCity != null && ctCtripCity.CityEntities != null && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
            try {
                cityName = ctCtripCity.CityEntities.get(0).CityName;
            } catch (Exception e) {

            }
        }
        return cityName;
    }

    /**
     * 构建搜索请求
     */
    public static SearchRequestModel createSearchRequest(boolean filter, boolean productCount,
                                                         String searchType, String kwd, String poid, String poiType,
                                                         String tab, String startCity, String saleCity) {
        // Assembles a new model step by step: search flags, the request head, client identity and
        // base variables, the POI, the Filtered part with tab, cities and an optional product id,
        // and the ReturnType with its filter list. Nothing is carried over from an earlier model.
        SearchRequestModel requestModel = new SearchRequestModel();
        requestModel.setFilter(filter, null);
        requestModel.setSearchProductCount(productCount);
        requestModel.setSearchType(searchType);
        requestModel.setTab(tab);

        // The standard service head is built, turned into JSON text and parsed back into a plain
        // HashMap, so it serializes as an ordinary map along with the rest of the body.
        Map<String, Object> headMap = JsonHelper.parseObject(SOABodyHeadHelper.buildRequestHead(null).toString(), HashMap.class);
        requestModel.setHead(headMap);

        Client client = new Client();
        client.setSource("NVacationMobileAndroid");
        client.setCid(ClientID.getClientID());
        client.setCip(CommonUtil.getPhoneIp());
        client.setUid(User.getUserID());
        client.setDevice(DeviceInfoUtil.getTelePhoneIMEI());
        client.setTrace("None");

        List<Map<String, Object>> valiables = new ArrayList<>();
        Map<String, Object> currentVariable = new HashMap<>();
        currentVariable.put("key", "CURRENT-PAGE");
        // CURRENT-PAGE is "ALL" for an empty search type, "FREETRAVEL" for the diy type, and
        // otherwise the type in upper case, for example "around" becomes "AROUND".
        if (TextUtils.isEmpty(searchType)) {
            currentVariable.put("value", "ALL");
        } else if (SearchTabUtil.isSearchTypeDiy(searchType)) {
            currentVariable.put("value", "FREETRAVEL");
        } else {
            currentVariable.put("value", searchType.toUpperCase());
        }

        valiables.add(currentVariable);

        Map<String, Object> envCodeVariable = new HashMap<>();
        envCodeVariable.put("key", "envCode");
        envCodeVariable.put("value", TourABTestManager.getEnvCode());

        valiables.add(envCodeVariable);
        //定位传给服务端
        CTCoordinate2D coordinate2D = CTLocationUtil.getCachedCoordinate();
        // LOCATION is sent as "latitude,longitude" and only when a cached coordinate exists.
        // Nothing is requested from the location service here; only its cache is read.
        if (coordinate2D != null) {
            Map<String, Object> locationMap = new HashMap<>();
            locationMap.put("key", "LOCATION");
            locationMap.put("value", coordinate2D.latitude + "," + coordinate2D.longitude);
            valiables.add(locationMap);
        }

        int cityId = getCachedCityId();
        if (cityId != -1) {
            Map<String, Object> locationCityMap = new HashMap<>();
            locationCityMap.put("key", "LOCATION_CITY");
            locationCityMap.put("value", String.valueOf(cityId));
            valiables.add(locationCityMap);
        }


        Map<String, Object> shxVersion = new HashMap<>();
        shxVersion.put("key", "SHXVERSION");
        shxVersion.put("value", "B");
        valiables.add(shxVersion);

        // CURRENT-CHANNEL differs from CURRENT-PAGE only for the diy type, which keeps its own
        // upper-cased name here instead of FREETRAVEL.
        String currentChannel = "ALL";
        if (!TextUtils.isEmpty(searchType)) {
            currentChannel = searchType.toUpperCase();
        }

        Map<String, Object> currentChannelMap = new HashMap<>();
        currentChannelMap.put("key", "CURRENT-CHANNEL");
        currentChannelMap.put("value", currentChannel);
        valiables.add(currentChannelMap);

        Map<String, Object> mainNameMap = new HashMap<>();
        mainNameMap.put("key", "MAIN-NAME");
        mainNameMap.put("value", "true");
        valiables.add(mainNameMap);

        client.setVariables(valiables);
        requestModel.setClient(client);

        // The POI carries the keyword, poid and poi type, together with whether the tab matches
        // code 128 according to SearchTabUtil.
        PoiType poiTypeObject = new PoiType(kwd, poid, poiType, SearchTabUtil.isTypeCode128(tab));
        requestModel.setPoiType(poiTypeObject);

        Filtered filtered = new Filtered();

        // Tab codes 126 and 128 are renamed for the service by setFilteredTab; any other tab
        // string is sent unchanged.
        setFilteredTab(filtered, tab);

        // Both cities come from strings. If saleCity does not parse, the exception skips the rest
        // of the block and neither city is set. A missing or "0" start city falls back to the sale
        // city; for example, saleCity "2" with startCity "0" sets both to 2.
        try {
            filtered.setSaleCity(Integer.valueOf(saleCity));
            if (!TextUtils.isEmpty(startCity) && !TextUtils.equals(startCity, "0")) {
                filtered.setStartCity(Integer.valueOf(startCity));
            } else {
                filtered.setStartCity(Integer.valueOf(saleCity));
            }
        } catch (Exception e) {

        }

        filtered.setChannel("App");

        // A keyword that parses as a non-zero integer is taken as a product id. It goes into
        // productIds under the upper-cased search type, and the POI is cleared so the search runs
        // by id. A keyword that is not a number, or is "0", keeps the POI search.
        try {
            int productId = Integer.valueOf(kwd);
            if (productId != 0) {
                Map<String, Object> idMap = new HashMap<>();
                idMap.put("key", searchType.toUpperCase());
                idMap.put("value", kwd);
                List<Map<String, Object>> productIds = new ArrayList<>();
                productIds.add(idMap);
                filtered.setProductIds(productIds);
                requestModel.setPoiType(null);
            }
        } catch (Exception e) {

        }

        requestModel.setFiltered(filtered);

        ReturnType returnType = new ReturnType();

        // Count requests ask for "count" and full requests ask for "All". The research flag is the
        // inverse of productCount, and recommended products are requested in both cases.
        try {
            if (productCount) {
                returnType.setType("count");
            } else {
                returnType.setType("All");
            }

            returnType.setRecommendProduct(true);
            //非searchCount接口返回研究此防串
            returnType.setisResearch(!productCount);

            // The filter flag is passed on as the varargs value, so a true flag replaces the tab's
            // list of filter groups with the short three-group list.
            setReturnFilters(returnType, tab, filter);

        } catch (Exception e) {

        }

        requestModel.setReturnType(returnType);

        requestModel.setVersion(TourConfig.Version);

        return requestModel;
    }

    /**
     * Returns true when the type matches code 64 or code 512 as judged by SearchTabUtil, and false
     * otherwise.
     */
    public static boolean isSpecialType(String tab, String type) {
        if (SearchTabUtil.isTypeCode64(type) || SearchTabUtil.isTypeCode512(type)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Two tab codes are renamed before sending: code 126 becomes "A126" and code 128 becomes
     * "T126". parseExtraTab maps a "T126" tab in the reply back to type 128.
     */
    public static void setFilteredTab(@NonNull Filtered filtered, String tab) {
        if (SearchTabUtil.isTypeCode126(tab)) {
            filtered.setTab("A126");
        } else if (SearchTabUtil.isTypeCode128(tab)) {
            filtered.setTab("T126");
        } else {
            filtered.setTab(tab);
        }
    }

    /**
     * Picks the comma-separated list of filter groups the server should return for the tab.
     * Branches are tested in order, so the first matching code wins, and an unmatched tab gets the
     * last, general list. A true first filter flag then overrides the choice with a three-group
     * list; when no flag is passed, filter is an empty array and the tab's list stays.
     */
    public static void setReturnFilters(@NonNull ReturnType returnType, String tab, boolean... filter) {
        if (SearchTabUtil.isTypeCode126(tab)) {
            returnType.setFilters("ProductLine,SaleDepartureStat,TravelDays,ProviderBrand,DepartureDate,OnSale,Promotion,Month,ProductPattern,ProductLevel,AOD,PriceRange,ProductNewLine,ADNLineCharacteristic,ADSuitPersons,ADIsDirectFlight,ADServiceGarantee,ADServiceCharacteristic,ADHotelCharacteristic,HotScenicSpot");
        } else if (SearchTabUtil.isTypeCode2Or65536(tab)) {
            returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,DIYX,ProductLevel,ADHotelBrand,ADHotelArea,ADIsDirectFlight,ADSuitPersons,ADLineCharacteristic,ProviderBrand,DepartureDate,OnSale,Promotion,Month,PriceRange,ProductNewLine,HotScenicSpot");
        } else if (SearchTabUtil.isTypeCode262144(tab)) {
            returnType.setFilters("HotelDistance,HotelBrand,HotelZone,HotelLevel,ProductScenic,ScenicSpec,SHTravelDays,Promotion,OnSale,HotelSpec,ScenicSaturday,ProviderBrand,PriceRange");
        } else if (SearchTabUtil.isTypeCode1048576Or2097152(tab)) {
            returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,ProductPattern,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,DepartureDate,OnSale,Promotion,Month,PriceRange,ProductNewLine,TEAM_SIZE,MEAL_FEATURE,AVG_HOTEL_LEVEL,HotScenicSpot");
        } else if (SearchTabUtil.isTypeCode8192(tab)) {
            returnType.setFilters("AOD,YouXueHalfDAy,Month,ProviderBrand,youxueTheme,StudyAbroadPerson,YouXueAge,YouXueLevel,TravelDays,SaleDepartureStat,Promotion,OnSale,PriceRange");
        } else if (SearchTabUtil.isTypeCode4194304(tab)) {
            returnType.setFilters("ProductLine,SaleDepartureStat,TravelDays,ProviderBrand,DepartureDate,OnSale,Promotion,Month,ProductPattern,ProductLevel,AOD,PriceRange");
        } else if (SearchTabUtil.isTypeCode128(tab)) {
            returnType.setFilters("SaleDepartureStat,TravelDays,ProductPattern,ADNSpecialProject,ProviderBrand,ServicesTag,DepartureDate,OnSale,Promotion,Month,PriceRange,areaPoi,themeId,NewDestinationNavIDs,DifficultyLevel");
        } else if (SearchTabUtil.isTypeCode64(tab) || SearchTabUtil.isTypeCode512(tab)) {
            returnType.setFilters("ProductLine,HotDestination,HotScenicSpot,SaleDepartureStat,Vehicle,TravelDays,ProductPattern,AOD,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,ServicesTag,OnSale,Promotion,PriceRange,DepartureDate,Month,SelectionOfRecommend,ProductNewLine,TEAM_SIZE,MEAL_FEATURE,AVG_HOTEL_LEVEL");
        } else {
            returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,ProductPattern,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,ServicesTag,DepartureDate,OnSale,Promotion,Month,PriceRange,SelectionOfRecommend,Vehicle,ProductNewLine");
        }
        if (filter != null && filter.length > 0 && filter[0]) {
            returnType.setFilters("ProductLine,TravelDays,SaleDepartureStat");
        }
    }

    /**
     * Merges a less-result recommendation reply into the existing SearchModel and returns that
     * same object. The recommendation type defaults to "search" when the reply gives none.
     * Products already on the result page are removed by id, and the rest are capped at 15.
     */
    public static SearchModel applyRecommendProducts(RecommendProduct recommendProduct, SearchModel searchModel) {
        List<Product> products = recommendProduct.getRecommendProducts();

        String recommendType = "search";
        if (recommendProduct.getProductRecommendType() != null
                && recommendProduct.getProductRecommendType().getContentValue() != null) {
            recommendType = recommendProduct.getProductRecommendType().getContentValue();
        }
        searchModel.setRecommendType(recommendType);

        // Destination rule: fewer than 3 clears the list, 3 to 5 are kept as they are, and 6 or
        // more are cut to the first 6. For example, 8 destinations keep the first 6 and 2
        // destinations show none.
        int size = recommendProduct.getDests() != null ? recommendProduct.getDests().size() : 0;

        if (size < 3) {
            searchModel.setLessOrZeroResultShowRecomendDests(null);
        } else {
            if (recommendProduct.getDests().size() >= 6) {
                searchModel.setLessOrZeroResultShowRecomendDests(recommendProduct.getDests().subList(0, 6));
            } else {
                searchModel.setLessOrZeroResultShowRecomendDests(recommendProduct.getDests());
            }
        }

        // The request is passed as null here; markProducts reads the request only for Common
        // products, so these two less-result types take their module from the product's own value.
        if (TextUtils.equals(recommendType, "search")) {
            markProducts(products, null, ProductType.LessResult4Search, "");
        } else {
            markProducts(products, null, ProductType.LessResult4BigData, "");
        }

        // Duplicates are found by comparing each recommended id with every product already shown.
        // removeAll then drops them from the reply's own list, so that list is changed in place
        // before it is stored.
        List<Product> recommendDelete = new ArrayList<>();
        //去重
        if (products != null && searchModel.getProducts() != null) {
            for (Product recommendProducts : products) {
                for (Product searchProduct : searchModel.getProducts()) {
                    if (recommendProducts.getId() == searchProduct.getId()) {
                        recommendDelete.add(recommendProducts);
                    }
                }
            }

            CTTourLogUtil.d("去重产品" + recommendDelete.size());

            products.removeAll(recommendDelete);
        }


        // subList keeps a view of the first 15 elements of the deduplicated list rather than a
        // separate copy.
        if (products != null && products.size() > 15) {
            searchModel.setLessResultRecomendProducts(products.subList(0, 15));
        } else {
            searchModel.setLessResultRecomendProducts(products);
        }

        // The first destination, when there is one, becomes the parent POI name, even when fewer
        // than 3 destinations were shown above.
        if (recommendProduct.getDests() != null && recommendProduct.getDests().size() > 0) {
            searchModel.setParentPoiName(recommendProduct.getDests().get(0));
        }

        return searchModel;
    }

    /**
     * 根据变量key获取变量值
     */
    private static String getVariableValue(SearchRequestModel requestModel, String key) {
        // Returns the value of the first client variable whose key matches, cast to String, or
        // null when the model, client or list is missing or no key matches.
        if (requestModel == null || requestModel.getClient() == null || requestModel.getClient().getVariables() == null) {
            return null;
        } else {
            for (Map map : requestModel.getClient().getVariables()) {
                if (TextUtils.equals(map.get("key").toString(), key)) {
                    return (String) map.get("value");
                }
            }

            return null;
        }

    }

    /**
     * Parses the reply with fastjson and then enriches the model: tabs, the POI path, server
     * variables, the sort filter with highlights, and product marks. Any exception is logged and
     * whatever has been built is returned. If parsing yields null, reading the tabs throws, so
     * null is returned, and requestSearchWithCallback treats that as failure "2".
     */
    public static SearchModel parseSearchModel(String json, SearchRequestModel requestModel) {
        SearchModel searchModel = null;
        try {
            searchModel = JSON.parseObject(json, SearchModel.class);

            // Tabs are handled only when the reply has a tab list. parseExtraTab rereads the raw
            // JSON for a "T126" entry and appends it as a tab of type "128" before the optimal tab
            // map is built, so that tab takes part in the map.
            if (searchModel.getTabs() != null) {
                Tab addTab = parseExtraTab(json);
                if (addTab != null) {
                    searchModel.getTabs().add(addTab);
                }
                searchModel.setOptimalTabs(searchModel.getTabs(), requestModel);

                // Group tabs are those whose type appears in either of the two type lists that
                // SearchTabUtil gives for the search type, the false and the true variant. Their
                // order follows the reply's tab list.
                List<Integer> tabGroupTypes = new ArrayList<>(Arrays.asList(SearchTabUtil.getTabTypesBySearchType(requestModel.getSearchType(), false)));
                tabGroupTypes.addAll(Arrays.asList(SearchTabUtil.getTabTypesBySearchType(requestModel.getSearchType(), true)));

                List<Tab> groupTabs = new ArrayList<>();

                for (Tab tab : searchModel.getTabs()) {
                    if (tabGroupTypes.contains(tab.getType())) {
                        groupTabs.add(tab);
                    }
                }
                searchModel.setGroupTabs(groupTabs);
            }


            // When the request carried PROMOTION_ID, the optimal tabs are cut down to the single
            // key 126. If the reply had no tab 126, the new map holds 126 mapped to null.
            if (getVariableValue(requestModel, "PROMOTION_ID") != null) {
                Map<Integer, Tab> previouseOptimalTabs = searchModel.getOptimalTabs();
                Tab valueTab = previouseOptimalTabs.get(126);
                HashMap<Integer, Tab> optimalTabs = new HashMap<>();
                optimalTabs.put(126, valueTab);
                searchModel.setOptimalTabs(optimalTabs);
            }

            Server server = searchModel.getServer();
            if (server != null) {


                // Only the first POI path entry is read. poid and type are set only when present.
                // A missing or empty keyword sets the fixed default keyword instead, so the model
                // keeps a keyword that later code, such as the ANALYSIS fallback, can use.
                if (server.getPoiPath() != null && server.getPoiPath().size() > 0) {
                    if (server.getPoiPath().get(0).containsKey("poid")) {
                        searchModel.setPoid(server.getPoiPath().get(0).get("poid").toString());
                    }

                    if (server.getPoiPath().get(0).containsKey("type")) {
                        searchModel.setPoiType(server.getPoiPath().get(0).get("type").toString());
                    }

                    if (server.getPoiPath().get(0).containsKey("keyword")
                            && !TextUtils.isEmpty((server.getPoiPath().get(0).get("keyword")).toString())) {
                        searchModel.setKwd(server.getPoiPath().get(0).get("keyword").toString());
                    } else {
                        searchModel.setKwd("旅游");
                    }
                }

                // Server variables are key/value maps. Each known key is handled by one branch
                // that ends in continue, and unknown keys fall through and are ignored. Most
                // branches catch their own exceptions, so one malformed value does not stop the
                // rest from being read.
                if (server.getVariables() != null) {
                    for (Map map : server.getVariables()) {


                        // Only the exact text "true" marks a high-level user; any other value,
                        // including null, sets false.
                        if (TextUtils.equals("VIP-USER", (CharSequence) map.get("key"))) {
                            searchModel.setHighLevelUser(TextUtils.equals((String) map.get("value"), "true"));
                            continue;
                        }

                        // The value is cast to String; a value of another type throws inside the
                        // try, and the current city is left unset.
                        if (TextUtils.equals("CURRENT-CITY-NAME", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setCurrentCity((String) map.get("value"));
                            } catch (Exception e) {

                            }

                            continue;
                        }

                        // KEYWORD_ATTRIBUTE and TERM_TYPE below both carry JSON array text that is
                        // parsed into a list of maps. Text that does not parse leaves the field
                        // unset.
                        if (TextUtils.equals("KEYWORD_ATTRIBUTE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setKeywordAttribute(JsonHelper.parseArray((String) map.get("value"), HashMap.class));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("TERM_TYPE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setTermTypes(JsonHelper.parseArray((String) map.get("value"), HashMap.class));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("LOCALE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setLocale((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }


                        if (TextUtils.equals("BIZLINE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setBizline((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // The value is JSON text, and its "Target" field, with a capital T,
                        // becomes the corrected keyword. A missing field makes getString throw,
                        // the error is swallowed, and the corrected keyword stays unset.
                        if (TextUtils.equals("SPELL_CORRECT", (CharSequence) map.get("key"))) {
                            try {
                                JSONObject jsonObject = new JSONObject(map.get("value").toString());
                                searchModel.setCorrectKwd(jsonObject.getString("Target"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("ANALYSIS", (CharSequence) map.get("key"))) {
                            try {
                                // Analysis is kept only on page 1, with at least one result and
                                // when hasFilter() reports no active filter. Because the POI path
                                // was read before this loop, the model's keyword used as a
                                // fallback below may be the POI keyword or the default.
                                if (requestModel.getFiltered().getPageIndex() == 1
                                        && searchModel.getTotal() > 0
                                        && !requestModel.getFiltered().hasFilter()) {
                                    SearchAnalysis searchAnalysis = JsonHelper.parseObject(map.get("value").toString(), SearchAnalysis.class);

                                    // An empty source falls back in order to the request's POI
                                    // keyword, then the parsed keyword, then an empty string, so
                                    // the source is never left null when analysis is kept.
                                    if (TextUtils.isEmpty(searchAnalysis.getSource())) {
                                        if (!TextUtils.isEmpty(requestModel.getPoiType().getKeyword())) {
                                            searchAnalysis.setSource(requestModel.getPoiType().getKeyword());
                                        } else if (!TextUtils.isEmpty(searchModel.getKwd())) {
                                            searchAnalysis.setSource(searchModel.getKwd());
                                        } else {
                                            searchAnalysis.setSource("");
                                        }

                                    }

                                    searchModel.setSearchAnalysis(searchAnalysis);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }
                        // Unlike ANALYSIS, this needs no minimum result count. It is stored only
                        // when it has at least one suggest, and those suggests later drive the
                        // union recommendation request in requestSearchWithCallback.
                        if (TextUtils.equals("RECOMMENDATION", (CharSequence) map.get("key"))) {
                            try {
                                if (requestModel.getFiltered().getPageIndex() == 1
                                        && !requestModel.getFiltered().hasFilter()
                                ) {
                                    RecommendSearchAnalysis recommendSearchAnalysis = JsonHelper.parseObject(map.get("value").toString(), RecommendSearchAnalysis.class);


                                    if (recommendSearchAnalysis != null
                                            && recommendSearchAnalysis.getSuggests() != null
                                            && recommendSearchAnalysis.getSuggests().size() > 0) {
                                        searchModel.setRecommendSearchAnalysis(recommendSearchAnalysis);
                                    }
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }


                        if (TextUtils.equals("AROUND-SEARCH", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setAroundSearch((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("RESIDENT-PLACE-SEARCH", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setPermanentResidenceSearch((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // This can only set local search to true. buildSortFilter runs after this
                        // loop and uses the flag to choose the name of the hotel distance sort.
                        if (TextUtils.equals("IS_LOCAL_SEARCH", (CharSequence) map.get("key"))) {
                            try {
                                if (TextUtils.equals("true", (String) map.get("value"))) {
                                    searchModel.setLocalSearch(true);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // The jump to the all search happens only when the server says "false" and
                        // the request's search type is the around type.
                        if (TextUtils.equals("AROUND-POI", (CharSequence) map.get("key"))) {
                            try {
                                if (TextUtils.equals("false", (String) map.get("value"))) {
                                    if (SearchTabUtil.isSearchTypeAround(requestModel.getSearchType())) {
                                        searchModel.setJumpAllSearch(true);
                                    }
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // A tab id that does not parse as an integer leaves the jump tab unset.
                        if (TextUtils.equals("TARGET_TAB", (CharSequence) map.get("key"))) {
                            String tabId = (String) map.get("value");
                            try {
                                searchModel.setJumpTabId(Integer.valueOf(tabId));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("RESIDENT-PLACE-ID", (CharSequence) map.get("key"))) {
                            try {
                                String residentPlaceId = (String) map.get("value");
                                if (residentPlaceId != null) {
                                    searchModel.setResidentPlaceId(residentPlaceId);
                                }
                            } catch (Exception e) {
                            }
                            continue;
                        }

                        if (TextUtils.equals("RESIDENT-PLACE-NAME", (CharSequence) map.get("key"))) {
                            String residentPlaceName = (String) map.get("value");
                            if (residentPlaceName != null) {
                                searchModel.setResidentPlaceName(residentPlaceName);
                            }

                            continue;
                        }

                        //userContext
                        if (TextUtils.equals("USER_CONTEXT", (CharSequence) map.get("key"))) {
                            String userContext = (String) map.get("value");
                            if (userContext != null) {
                                searchModel.setUserContext(userContext);
                            }
                            continue;
                        }

                        if (TextUtils.equals("RESIDENT-PLACE-SEARCH", (CharSequence) map.get("key"))) {
                            try {
                                String residentplace = (String) map.get("value");
                                if (residentplace != null) {
                                    searchModel.setResidentPlace(residentplace);
                                }
                            } catch (Exception e) {
                            }
                            continue;
                        }

                        // The position is parsed from text, and a non-numeric or null value leaves
                        // it unset.
                        if (TextUtils.equals("PREFERSV2_POSITION", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setLoinPosition(Integer.valueOf((String) map.get("value")));
                            } catch (Exception e) {
                            }
                            continue;
                        }

                        // IS-HSR-TRAVEL and HAS-HSR-PRODUCT below can only switch their flags on.
                        // HAS-HSR-PRODUCT is read later by buildSortFilter.
                        if (TextUtils.equals("IS-HSR-TRAVEL", (CharSequence) map.get("key"))) {
                            try {
                                if (TextUtils.equals("true", (String) map.get("value"))) {
                                    searchModel.setCrhProduct(true);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("HAS-HSR-PRODUCT", (CharSequence) map.get("key"))) {
                            try {
                                if (TextUtils.equals("true", (String) map.get("value"))) {
                                    searchModel.setHasCrhProduct(true);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // The value is JSON text. optInt returns 0 for a missing field, so
                        // domestic 1 sets internal to true, and any other number or no field sets
                        // false. A missing destId sets 0.
                        if (TextUtils.equals("DPOI_INFO", (CharSequence) map.get("key"))) {
                            try {
                                String dpoiJson = map.get("value").toString();
                                JSONObject dPoi = new JSONObject(dpoiJson);

                                int internal = dPoi.optInt("domestic");

                                if (internal == 1) {
                                    searchModel.setInternal(true);
                                } else {
                                    searchModel.setInternal(false);
                                }
                                searchModel.setDestId(dPoi.optInt("destId"));

                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("CRAWLER-LOADER", (CharSequence) map.get("key"))) {
                            try {
                                if (TextUtils.equals("true", (String) map.get("value"))) {
                                    searchModel.setCrawler(true);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }



                        if (TextUtils.equals("TOUR-GUIDE-CITY", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setPersonServiceCityId(Integer.valueOf((String) map.get("value")));
                            } catch (Exception e) {

                            }
                            continue;
                        }


                        if (TextUtils.equals("ANALYSIS_TYPE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setAnalysisType((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // Uses the same guard as ANALYSIS: page 1, no filter and at least one
                        // result. The lowercase source and target fields are read with optString,
                        // so missing fields become empty strings rather than errors.
                        if (TextUtils.equals("CORRECT_WORD", (CharSequence) map.get("key"))) {
                            try {
                                if (requestModel.getFiltered().getPageIndex() == 1
                                        && !requestModel.getFiltered().hasFilter()
                                        && searchModel.getTotal() > 0) {
                                    String correctJson = map.get("value").toString();
                                    JSONObject correct = new JSONObject(correctJson);

                                    String source = correct.optString("source");
                                    String suggest = correct.optString("target");

                                    KwdCorrectionAnalyze analyze = new KwdCorrectionAnalyze();
                                    analyze.setSource(source);
                                    analyze.setSuggest(suggest);
                                    searchModel.setKwdCorrectionAnalyze(analyze);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }


                        // Destinations are taken only on page 1 and only from a non-empty value; a
                        // parse failure is printed and leaves them unset.
                        if (TextUtils.equals("RECOMMEND_DESTINATION", (CharSequence) map.get("key"))) {
                            try {
                                if (requestModel.getFiltered().getPageIndex() == 1) {
                                    String value = (String) map.get("value");
                                    if (!TextUtils.isEmpty(value)) {
                                        searchModel.setRecommendDestinations(JsonHelper.parseArray(value, RecommendDestination.class));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (TextUtils.equals("RE_SEARCH_KEYWORD", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setResearchKeyword(value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (TextUtils.equals("CUSTOMER_SERVICE_WORDS", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setCustomerServiceWord(value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        if (TextUtils.equals("ENABLE_THEME_AROUND", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setShowThemeAround(TextUtils.equals((String) map.get("value"), "true"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        if (TextUtils.equals("ENABLE_LINETAB_PREFER", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setLineTabPrefer(TextUtils.equals((String) map.get("value"), "true"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        if (TextUtils.equals("RISK_WARNING", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setEmergencyInformation(JsonHelper.parseArray(value, EmergencyInformation.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (TextUtils.equals("URGENCY_LEVEL", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setUrgencyLevel(value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        if (TextUtils.equals("ENABLE_NEW_LINE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setEnableNewLine(TextUtils.equals((String) map.get("value"), "true"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        // An empty parsed list is not stored, so the model keeps whatever value it
                        // already had.
                        if (TextUtils.equals("NEW_LINE_EX_SORTED", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    List<NewLineExSorted> list = JsonHelper.parseArray(value, NewLineExSorted.class);
                                    if (list != null && list.size() > 0) {
                                        searchModel.setNewLineExSorted(list);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }


                        // A null parse result is not stored; malformed text throws, is printed,
                        // and leaves the anchor unset.
                        if (TextUtils.equals("PRICE_ANCHOR", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    PriceAnchor priceAnchor = JsonHelper.parseObject(value, PriceAnchor.class);
                                    if (priceAnchor != null) {
                                        searchModel.setPriceAnchor(priceAnchor);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }


                        if (TextUtils.equals("PACKAGED_FREETRAVEL_VERSION", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setPackagedFreeTravelVersion((String) map.get("value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        if (TextUtils.equals("MEMBER_CANCEL_RIGHT", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setMemberCancelRight((String) map.get("value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        if (TextUtils.equals("UNPACKAGED_VERSION", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setUnpackagedVersion((String) map.get("value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        if (TextUtils.equals("ENABLE_FILL_IN", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setEnableFillIn(TextUtils.equals("true", (String) map.get("value")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        if (TextUtils.equals("NEW_LINE_REDIS_KEY", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setNewLineRedisKey((String) map.get("value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        // This lowercase key fills the server UUID. It is a different field from
                        // TRACE_ID, which is the value stamped on products.
                        if (TextUtils.equals("product_extension_trace_id", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setServerUUID((String) map.get("value"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            continue;
                        }

                        if (TextUtils.equals("TANG_AD", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setTangAd(JsonHelper.parseObject(value, TangAd.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }


                        // A non-numeric count throws inside parseInt, is printed, and leaves the
                        // count unset.
                        if (TextUtils.equals("PRIVATE_GROUP_COUNT", (CharSequence) map.get("key"))) {
                            try {
                                String value = (String) map.get("value");
                                if (!TextUtils.isEmpty(value)) {
                                    searchModel.setPgroupCount(Integer.parseInt(value));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        if (TextUtils.equals("NEW_PRODUCT_REDIS_KEY", (CharSequence) map.get("key"))) {
                            try {
                                String keys = (String) map.get("value");
                                if (!TextUtils.isEmpty(keys)) {
                                    searchModel.setNewProductRedisKey(keys);
                                }
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // Compared ignoring case. requestSearchWithCallback checks this flag first
                        // and skips every recommendation request when it is set.
                        if (TextUtils.equals("BLACK_WORD", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setBlackWord("true".equalsIgnoreCase((String) map.get("value")));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // Maps the level codes to tiers: "10" Gold, "20" Platinum, "30" Diamond,
                        // "35" GoldDiamond, "40" BlackDiamond, and any other text stays Normal. A
                        // null value makes the string switch throw, so the level is not set at
                        // all.
                        if (TextUtils.equals("VIP_LEVEL", (CharSequence) map.get("key"))) {
                            try {
                                String vip_level = (String) map.get("value");
                                VipUserEnum vipUserEnum = VipUserEnum.Normal;
                                switch (vip_level) {
                                    case "10":
                                        vipUserEnum = VipUserEnum.Gold;
                                        break;
                                    case "20":
                                        vipUserEnum = VipUserEnum.Platinum;
                                        break;
                                    case "30":
                                        vipUserEnum = VipUserEnum.Diamond;
                                        break;
                                    case "35":
                                        vipUserEnum = VipUserEnum.GoldDiamond;
                                        break;
                                    case "40":
                                        vipUserEnum = VipUserEnum.BlackDiamond;
                                        break;
                                }
                                searchModel.setVipLevel(vipUserEnum);
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // Only the exact text "1" marks a super user.
                        if (TextUtils.equals("IS_SUPER_USER", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setIsSuperUser("1".equals((String) map.get("value")));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("INTENTION_ORDER_SOURCE", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setIntentionOrderSource((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        if (TextUtils.equals("ENABLE_RELATED_FLOOR", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setFloorEnable("true".equalsIgnoreCase((String) map.get("value")));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                        // The trace id set here is read after the loop and stamped onto every
                        // marked product, so this loop has to finish before markProducts runs.
                        if (TextUtils.equals("TRACE_ID", (CharSequence) map.get("key"))) {
                            try {
                                searchModel.setTraceId((String) map.get("value"));
                            } catch (Exception e) {

                            }
                            continue;
                        }

                    }
                }
            }

            // The sort filter is appended to the reply's own filter list, so it comes last and
            // also passes through the highlighting. It gets a FilterEnum only if "Sort" is one of
            // that enum's names.
            if (searchModel.getFilters() != null) {
                searchModel.getFilters().add(buildSortFilter(requestModel, searchModel));
                searchModel.setOptimalFilters(searchModel.getFilters());
                applyFilterHighlights(searchModel.getFilters(), requestModel);
            }

            //打标 产品位置、模块、填充字段
            markProducts(searchModel.getRecommendProducts(), requestModel, ProductType.Recommend, searchModel.getTraceId());

            // Recommended products are marked before common ones. Both get the trace id read from
            // the server variables above.
            markProducts(searchModel.getProducts(), requestModel, ProductType.Common, searchModel.getTraceId());


        } catch (Exception e) {
            CTTourLogUtil.e("解析失败---->" + e.toString());
        }
        return searchModel;
    }

    /**
     * Rereads the raw reply with org.json and returns a new Tab for the first "tabs" entry whose
     * type is "T126", retyped as "128" with its count, name and url. With no such entry, or no
     * tabs array, null is returned. If the matching entry lacks a field, the error is printed and
     * the Tab is returned with only the fields set before the failure.
     */
    private static Tab parseExtraTab(String json) {
        Tab tab = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray tabsJson = object.getJSONArray("tabs");

            if (tabsJson != null && tabsJson.length() > 0) {
                int length = tabsJson.length();
                for (int i = 0; i < length; i++) {
                    JSONObject readObject = tabsJson.getJSONObject(i);
                    if (TextUtils.equals("T126", readObject.getString("type"))) {
                        tab = new Tab();
                        tab.setType(String.valueOf(128));
                        tab.setCount(readObject.getInt("count"));
                        tab.setName(readObject.getString("name"));
                        tab.setUrl(readObject.getString("url"));
                        return tab;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tab;
    }


    /**
     * 为产品打标
     */
    private static void markProducts(List<Product> products, SearchRequestModel requestModel, ProductType type, String traceId) {

        // Stamps each product with a module, a list position, the product type, highlight names, a
        // cleaned name and the trace id. The request is read only for Common products that are not
        // recommended, so callers marking other types may pass null.
        if (products == null || products.size() == 0) {
            return;
        }

        // Counts only Common products that are not recommended, giving them positions 1, 2, 3 and
        // so on that skip recommended ones. Example: [plain, recommended, plain] gets list_seq 1,
        // the recommend index, then 2.
        int commonIndex = 0;

        for (int i = 0; i < products.size(); i++) {
            if (products.get(i) != null) {

                // Recommended entries of either list get ads shown and module 0. Plain Common
                // products get the page index as module, and the other types use the product's own
                // getMine value.
                if (type == ProductType.Recommend) {//打模块和广告
                    products.get(i).setShowAD(true);
                    products.get(i).setModule(0);
                } else if (type == ProductType.Common) {//打模块和广告
                    if (products.get(i).isRecommended()) {
                        products.get(i).setShowAD(true);
                        products.get(i).setModule(0);
                    } else {
                        products.get(i).setModule(requestModel.getFiltered().getPageIndex());
                        commonIndex++;
                    }
                } else {
                    products.get(i).setModule(products.get(i).getMine());
                }

                // For types other than Common, the position is the 1-based list index, so a null
                // entry still uses up a number.
                if (type == ProductType.Common) {
                    if (products.get(i).isRecommended()) {
                        products.get(i).setList_seq(products.get(i).getRecommendIndex());
                    } else {
                        products.get(i).setList_seq(commonIndex);
                    }

                } else {
                    products.get(i).setList_seq(i + 1);//为产品打标位置
                }

                products.get(i).setProductType(type);


                // The HIGHTLIGHT_NAME value is JSON text holding a string array. If several
                // entries have that key, the last one wins.
                if (products.get(i).getHightLightItems() != null) {//产品列表高亮显示的词
                    for (HashMap hightLightItem : products.get(i).getHightLightItems()) {
                        if (TextUtils.equals("HIGHTLIGHT_NAME", (CharSequence) hightLightItem.get("key"))) {
                            String highNames = (String) hightLightItem.get("value");
                            List<String> list = JsonHelper.parseArray(highNames, String.class);
                            products.get(i).setHightLightNames(list);
                        }
                    }
                }
            }

            if (products.get(i) != null) {
                String name = products.get(i).getName();
                // Example: "Tour (4钻) Package" becomes "Tour  Package". Both ASCII and full-width
                // brackets are matched, and the space before the bracket stays.
                if (!TextUtils.isEmpty(name)) {
                    /*
                     * 过滤掉产品名称中横线括号钻石，，去掉括起来钻
                     * 被括号括起来的钻石 \( \d+ 钻 \)
                     * 英文括号（\( \)）
                     * 中文括号 （\（ \）） */
                    name = name.replaceAll("[\\(|（]\\d+钻[\\)|）]", "");
                    products.get(i).setName(name);
                }
            }

            // The try keeps a null list entry from ending the loop: the exception is printed and
            // the next product is still marked.
            try {
                products.get(i).setTraceId(traceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 组装sortitem
     */
    private static Filter buildSortFilter(SearchRequestModel requestModel,
                                          SearchModel searchModel) {
        // Builds the "Sort" filter from every Sort value, in enum order. The two hotel sorts are
        // left out unless the tab is code 262144, and on that tab the hotel-specific name is used
        // when the enum has one. The item whose id equals the request's current sort is
        // highlighted.
        Filter filter = new Filter();
        filter.setType("Sort");

        List<Item> sortItems = new ArrayList<>();
        for (Sort sort : Sort.values()) {

            //酒店相关排序只用于酒店组合
            if (!SearchTabUtil.isTypeCode262144(requestModel.getTab())
                    && (sort.getSortId() == Sort.hotel2me.getSortId()
                    || sort.getSortId() == Sort.hotel2scenic.getSortId())) {
                continue;
            }

            Item sortItem = new Item();
            sortItem.setType(sort.getSortId() + "");
            //酒店组合的名字列表

            if (SearchTabUtil.isTypeCode262144(requestModel.getTab())) {
                if (sort.getName4scanicHotel() != null) {
                    sortItem.setName(sort.getName4scanicHotel());
                } else {
                    sortItem.setName(sort.getName());
                }
            } else {
                sortItem.setName(sort.getName());
            }


            if (requestModel.getFiltered().getSort() == sort.getSortId()) {
                sortItem.setIsShowLight(1);
            } else {
                sortItem.setIsShowLight(0);
            }

            // The hotel distance sort's label depends on IS_LOCAL_SEARCH from the reply, which is
            // why this filter is built after the server variables are read.
            if (TextUtils.equals(sortItem.getType(), String.valueOf(Sort.hotel2me.getSortId()))) {
                if (searchModel.isLocalSearch()) {
                    sortItem.setName("酒店离我最近");
                } else {
                    sortItem.setName("自驾时长短→长");
                }
            }

            //动车高铁优先
            if (TextUtils.equals(sortItem.getType(), String.valueOf(Sort.whole.getSortId()))) {
                // The default sort is relabelled only when the reply reported high-speed rail
                // products and the request set crh through addHsrTopVariable.
                if (searchModel.isHasCrhProduct() && requestModel.isCrh()) {
                    sortItem.setName("动车高铁游优先");
                } else {
                    sortItem.setName("推荐排序");
                }
            }
            sortItems.add(sortItem);
        }

        filter.setItems(sortItems);
        filter.setName("排序");
        return filter;
    }

    /**
     * 为筛选项设置FilterEnum并高亮已选项
     */
    private static void applyFilterHighlights(List<Filter> searchModelFilters, SearchRequestModel requestModel) {
        // For each filter, its type is resolved to a FilterEnum by name, and unknown types get
        // null and are never highlighted. The enum is copied onto every item and child, and the
        // options selected in the request are highlighted. Matching ParameterItems also receive
        // the display name of the item they match.
        for (Filter filter : searchModelFilters) {

            FilterEnum filterEnum = null;

            try {
                filterEnum = FilterEnum.valueOf(filter.getType());
            } catch (Exception e) {

            }

            // If exactly one item has a percentage above zero, every percentage in the filter is
            // set to 0. Zero or two or more are left as sent; for example, [0, 40, 0] becomes [0,
            // 0, 0] while [30, 40] stays.
            int hasPerentCount = 0;

            if (filter.getItems() == null) {
                continue;
            }

            for (Item item : filter.getItems()) {
                item.setFilterEnum(filterEnum);

                if (item.getItems() != null) {
                    for (Item child : item.getItems()) {
                        child.setFilterEnum(filterEnum);
                    }
                }

                if (item.getPercent() > 0) {
                    hasPerentCount++;
                }
            }

            //只有1个item有百分比时全部置为0
            if (hasPerentCount == 1) {
                for (Item item : filter.getItems()) {
                    item.setPercent(0);
                }
            }

            // Because buildFilterItems renamed the theme key before sending, a theme destination
            // selection matches the NewDestinationNavIDs filter here. When a key matches both an
            // item and one of its children, the child's name is the text left on the
            // ParameterItem.
            Iterator<String> iterator = requestModel.getFiltered().getOptimalFiltered().keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (filterEnum != null && key.equals(filterEnum.getType())) {
                    List<ParameterItem> keys = requestModel.getFiltered().getOptimalFiltered().get(key);
                    for (ParameterItem parameterItem : keys) {
                        for (Item item : filter.getItems()) {
                            if (parameterItem.getKey().equals(item.getType())) {
                                item.setIsShowLight(1);
                                parameterItem.setText(item.getName());
                            }

                            if (item.getItems() != null) {
                                for (Item child : item.getItems()) {
                                    if (parameterItem.getKey().equals(child.getType())) {
                                        child.setIsShowLight(1);
                                        parameterItem.setText(child.getName());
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
     * Uses the full path with parsing and recommendation follow-ups, never the raw reply text.
     */
    public static void requestSearch(final SearchRequestModel requestModel,
                                     final BaseSend.CallBackObject callback) {
        requestSearchWithCallback(requestModel, callback, false);
    }

    /**
     * Posts the serialized request asynchronously with a 10000 ms timeout. Callback results are:
     * true with the int total for count requests; true with the raw reply when
     * keepCallbackResponseOb is set; otherwise true with a SearchModel, sometimes after a
     * recommendation request. It reports false with "1" on HTTP failure and "2" when parsing
     * yields nothing or throws.
     */
    public static void requestSearchWithCallback(final SearchRequestModel requestModel,
                                                 final BaseSend.CallBackObject callback,
                                                 boolean keepCallbackResponseOb) {
        // buildFilterItems changes the model, setting its items list and possibly renaming the
        // theme key, before serialization, so the body holds the current selections.
        String httpBody = JsonHelper.toJson(SearchRequestHelper.buildFilterItems(requestModel));
        final boolean isProductCount = requestModel.isSearchProductCount();

        TourServerSenderManager.asyncPostWithTimeout(
                TourSenderModuleCode.TOUR_NATIVE_SEARCH,
                RequestUrlsEnum.IndexSearchV2,
                httpBody,
                new TourHttpCallBack() {
                    @Override
                    public void onResponse(String responseData) {
                        try {
                            // Only "total" is read from a count reply. A JSON error is printed,
                            // and in that case no callback is made.
                            if (isProductCount) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    int totalCount = jsonObject.getInt("total");
                                    callback.CallbackFunction(true, totalCount);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                final SearchModel searchModel = SearchRequestHelper.parseSearchModel(responseData, requestModel);
                                final ArrayList<Integer> productIds = new ArrayList<Integer>();

                                // If parsing yields no model, the failure callback is made with "2".
                                if (callback != null && searchModel != null) {

                                    if (keepCallbackResponseOb) {
                                        callback.CallbackFunction(true, responseData);
                                    } else {
                                        ArrayList<HashMap<String, Object>> suggests = new ArrayList<>();

                                        String recommendType = null;
                                        // recommendType becomes "union" only when the reply had
                                        // suggests and at most 15 results. Each suggest then adds
                                        // its poid and type to the follow-up request; otherwise
                                        // recommendType stays null.
                                        if (searchModel.getRecommendSearchAnalysis() != null
                                                && searchModel.getRecommendSearchAnalysis().getSuggests() != null
                                                && searchModel.getRecommendSearchAnalysis().getSuggests().size() > 0
                                                && searchModel.getTotal() <= 15
                                        ) {
                                            try {
                                                recommendType = "union";
                                                if (searchModel.getRecommendSearchAnalysis().getSuggests() != null) {//recommendType=union时,携带以下参数
                                                    for (SuggestItem suggestItem : searchModel.getRecommendSearchAnalysis().getSuggests()) {
                                                        HashMap<String, Object> suggestMap = new HashMap<>();
                                                        suggestMap.put("poid", suggestItem.getPoid());
                                                        suggestMap.put("type", suggestItem.getType());
                                                        suggests.add(suggestMap);
                                                    }
                                                } else {
                                                    recommendType = null;
                                                }
                                            } catch (Exception e) {

                                            }
                                        }


                                        // The ids of the products already shown are sent with any
                                        // follow-up request.
                                        if (searchModel.getProducts() != null && searchModel.getProducts().size() > 0) {
                                            for (Product product : searchModel.getProducts()) {
                                                productIds.add(product.getId());
                                            }
                                        }

                                        // The less/no-result state is cleared on every parsed
                                        // reply, so a previous search's state does not carry over.
                                        requestModel.setNoOrLessProdectsAgain(null);
                                        //如果是黑词
                                        if (searchModel.isBlackWord()) {
                                            // A black word ends here with the no-result state and
                                            // the plain model; no recommendation request is made.
                                            requestModel.setNoOrLessProdectsAgain(SearchResult.NoResult);
                                            callback.CallbackFunction(true, searchModel);
                                        } else if (!requestModel.isPlay()
                                                && !SearchTabUtil.isSearchTypeStore(requestModel.getSearchType())
                                                && !SearchTabUtil.isSearchTypeAround(requestModel.getSearchType())
                                                && requestModel.getFiltered().getPageIndex() == 1
                                                && searchModel.getTotal() > 0
                                                && searchModel.getTotal() <= 15
                                                && SearchTabUtil.isValidTabTypeString(requestModel.getTab())
                                        ) {
                                            //少结果
                                            requestModel.setNoOrLessProdectsAgain(SearchResult.LessResult);

                                            // Less-result case: not a play search, not store or
                                            // around, page 1, 1 to 15 results and a valid tab. The
                                            // follow-up always ends in one success callback: the
                                            // merged model when products came back, otherwise the
                                            // original one.
                                            RecommendProductSender sender = new RecommendProductSender(requestModel, true, recommendType, suggests, productIds);
                                            sender.send(TourSenderModuleCode.TOUR_NATIVE_SEARCH, new BaseSend.CallBackObjectV2<RecommendProduct>() {
                                                @Override
                                                public void CallbackFunction(boolean isSuccess, RecommendProduct recommendProduct) {
                                                    if (isSuccess && recommendProduct != null) {

                                                        if (recommendProduct.getRecommendProducts() != null && recommendProduct.getRecommendProducts().size() > 0
                                                        ) {
                                                            // applyRecommendProducts fills the less-result
                                                            // fields of the same model object and returns it.
                                                            SearchModel model = applyRecommendProducts(recommendProduct, searchModel);
                                                            callback.CallbackFunction(true, model);
                                                        } else {
                                                            callback.CallbackFunction(true, searchModel);
                                                        }

                                                    } else {
                                                        callback.CallbackFunction(true, searchModel);
                                                    }
                                                }
                                            });
                                        } else if (SearchTabUtil.isSearchTypeAll(requestModel.getSearchType())
                                                && requestModel.getFiltered().getPageIndex() == 1
                                                && SearchTabUtil.isEmptySearchResult(searchModel)
                                                && SearchTabUtil.isValidTabTypeString(requestModel.getTab())) {
                                            //无结果
                                            searchModel.setSearchAnalysis(null);
                                            // No-result case: the all search type, page 1, an
                                            // empty result by SearchTabUtil's test, and a valid
                                            // tab. The search analysis is cleared so it is not
                                            // shown with the recommendations.
                                            requestModel.setNoOrLessProdectsAgain(SearchResult.NoResult);

                                            RecommendProductSender sender = new RecommendProductSender(requestModel, false, recommendType, suggests, productIds);
                                            sender.send(TourSenderModuleCode.TOUR_NATIVE_SEARCH, new BaseSend.CallBackObjectV2<RecommendProduct>() {
                                                @Override
                                                public void CallbackFunction(boolean isSuccess, RecommendProduct recommendProduct) {
                                                    if (isSuccess && recommendProduct != null) {

                                                        if (recommendProduct.getRecommendProducts() != null && recommendProduct.getRecommendProducts().size() > 0
                                                        ) {
                                                            List<Product> products = recommendProduct.getRecommendProducts();

                                                            // A "search" recommendation marks products as
                                                            // NoResult4Search and moves the state to that value.
                                                            // "bigdata" uses its own product type but keeps the
                                                            // state at NoResult. Any other type leaves products
                                                            // unmarked, yet they are still stored below.
                                                            if (recommendProduct.getProductRecommendType() != null
                                                                    && TextUtils.equals("search", recommendProduct.getProductRecommendType().getContentValue())) {
                                                                markProducts(products, requestModel, ProductType.NoResult4Search, "");
                                                                searchModel.setRecommendType("search");
                                                                requestModel.setNoOrLessProdectsAgain(SearchResult.NoResult4Search);
                                                            } else if (recommendProduct.getProductRecommendType() != null
                                                                    && TextUtils.equals("bigdata", recommendProduct.getProductRecommendType().getContentValue())) {
                                                                markProducts(products, requestModel, ProductType.NoResult4BigData, "");
                                                                searchModel.setRecommendType("bigdata");
                                                            }

                                                            // Same destination rule as applyRecommendProducts:
                                                            // fewer than 3 clears, 6 or more are cut to the
                                                            // first 6.
                                                            int size = recommendProduct.getDests() != null ? recommendProduct.getDests().size() : 0;

                                                            if (size < 3) {
                                                                searchModel.setLessOrZeroResultShowRecomendDests(null);
                                                            } else {
                                                                if (recommendProduct.getDests().size() >= 6) {
                                                                    searchModel.setLessOrZeroResultShowRecomendDests(recommendProduct.getDests().subList(0, 6));
                                                                } else {
                                                                    searchModel.setLessOrZeroResultShowRecomendDests(recommendProduct.getDests());
                                                                }
                                                            }

                                                            searchModel.setNoResultRecomendProducts(products);
                                                        }
                                                        callback.CallbackFunction(true, searchModel);
                                                    } else {
                                                        callback.CallbackFunction(true, searchModel);
                                                    }
                                                }
                                            });

                                        } else {
                                            // Every other parsed reply goes straight to the caller
                                            // without a follow-up request.
                                            callback.CallbackFunction(true, searchModel);
                                        }
                                    }
                                    CTTourLogUtil.d("搜索接口调用成功");
                                } else if (callback != null) {
                                    // A null model from parseSearchModel is reported as failure
                                    // code "2", the same code as an exception in this handler.
                                    callback.CallbackFunction(false, "2");
                                }
                            }
                        } catch (Exception ex) {
                            if (callback != null) {
                                callback.CallbackFunction(false, "2");
                            }
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(TourHttpFailure failure) {
                        // Transport failures and timeouts use code "1", which callers can tell
                        // apart from the parse failure code "2".
                        if (callback != null) {
                            callback.CallbackFunction(false, "1");
                        }
                    }
                },
                10000L
        );
    }
}
