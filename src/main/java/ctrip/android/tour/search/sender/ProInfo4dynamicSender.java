/*
 * Fetches dynamic details for a page of search-result products and attaches them to those
 * products. The constructor turns each product into a key with id, business type, departure city
 * and an optional packaged value. buildRequest combines those keys with flags and filters drawn
 * from the search URL model, the filter state, the poi string and an optional extra map. Send
 * posts the JSON, and on a response parseProInfo4dynamicResponse copies each returned item and its
 * schedule onto the products with the same id. The same product list is changed and returned, and
 * the callback gets false with null on HTTP failure or on any exception while parsing.
 */
package ctrip.android.tour.search.sender;

import android.text.TextUtils;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.tour.business.component.TagDto;
import ctrip.android.tour.business.config.RequestUrlsEnum;
import ctrip.android.tour.business.sender.BaseSend;
import ctrip.android.tour.business.sender.SimpleBaseSender;
import ctrip.android.tour.business.sender.TourHttpCallBack;
import ctrip.android.tour.business.sender.TourHttpFailure;
import ctrip.android.tour.business.sender.TourSenderModuleCode;
import ctrip.android.tour.business.sender.TourServerSenderManager;
import ctrip.android.tour.search.model.CommonRequest;
import ctrip.android.tour.search.model.KeyValueDto;
import ctrip.android.tour.search.model.ProInfo4dynamicItemDto;
import ctrip.android.tour.search.model.ProInfo4dynamicRequestType;
import ctrip.android.tour.search.model.ProInfo4dynamicResponseType;
import ctrip.android.tour.search.model.ProKeyDto;
import ctrip.android.tour.search.model.Product;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.SearchRequestModel;
import ctrip.android.tour.search.util.SearchTabUtil;
import ctrip.android.tour.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProInfo4dynamicSender extends SimpleBaseSender<List<Product>> {

    /**
     * Read by buildRequest only when nonzero; it is applied after the first product's rule id, so
     * it takes precedence over it.
     */
    private int ruleId;

    private List<ProKeyDto> proKeys = new ArrayList<ProKeyDto>();

    private List<Product> products;

    private SearchURLModel sUM;

    private boolean isBackRuleId;

    private SearchRequestModel sRM;

    /**
     * Optional extra parameters; when non-null it adds CHANNEL_ID and may supply the two redis-key
     * filters.
     */
    private Map<String, Object> map;

    private String poi = null;

    @Override
    public Object parseResponseData(String responseString) {
        return parseProInfo4dynamicResponse(responseString);
    }

    /**
     * Requires a non-null products list; proKeys follows its order, and packaged is set only when
     * the product has one, leaving the key's default otherwise.
     */
    public ProInfo4dynamicSender(List<Product> products, SearchURLModel sUM, boolean isBackRuleId, SearchRequestModel sRM, String poi, Map<String, Object> map) {
        this.products = products;
        this.sUM = sUM;
        this.isBackRuleId = isBackRuleId;
        this.sRM = sRM;
        this.poi = poi;
        this.map = map;
        for (
                Product p : products)

        {
            int proId = p.getId();

            ProKeyDto proKeyDto = new ProKeyDto();
            proKeyDto.id = proId;
            proKeyDto.buType = p.getBuType();
            proKeyDto.deptCity = p.getDepartureCityId();
            if (p.getPackaged() != null) {
                proKeyDto.packaged = p.getPackaged();
            }

            proKeys.add(proKeyDto);
        }

    }

    @Override
    public String buildRequest() {

        ProInfo4dynamicRequestType dynamicRequestType = new ProInfo4dynamicRequestType();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setVersion("818000");
        dynamicRequestType.setCommonRequest(commonRequest);
        dynamicRequestType.setKeyword(sUM.kwd);
        dynamicRequestType.setHead(JsonHelper.parseObject(SOABodyHeadHelper.buildRequestHead(null).toString(), HashMap.class));
        dynamicRequestType.setNeedComment(true);
        dynamicRequestType.setNeedTag(true);
        dynamicRequestType.setNeedPromotion(true);
        dynamicRequestType.setNeedPlayTag(true);
        // Competitiveness tags are requested only for tab codes 64, 512, 1048576 and 2097152.
        if (SearchTabUtil.isTypeCode64(sUM.tab) || SearchTabUtil.isTypeCode512(sUM.tab) || SearchTabUtil.isTypeCode1048576Or2097152(sUM.tab)) {
            dynamicRequestType.setNeedCompetitivenessTag(true);
        }

        // Only the first product's rule id is used; an empty list or a non-numeric rule id is
        // caught, leaving the rule id unset.
        if (isBackRuleId) {
            try {
                if (!TextUtils.isEmpty(products.get(0).getRuleId())) {
                    dynamicRequestType.setRuleID(Integer.valueOf(products.get(0).getRuleId()));
                }

            } catch (Exception e) {

            }
        }

        // Falls back to 2 when scity is null or not a number, since Integer.valueOf throws in both
        // cases.
        int sCity = 2;
        try {
            sCity = Integer.valueOf(sUM.scity);
        } catch (Exception e1) {

        }
        dynamicRequestType.setSaleCity(sCity);
        dynamicRequestType.setProKeyQuery(proKeys);

        if (ruleId != 0) {
            dynamicRequestType.setRuleID(ruleId);
        }

        // The familygroup source set here is overwritten below when the search type is all, around
        // or tour, because that check runs later. Ranking is requested only when the tab is not
        // 1048576 or 2097152.
        if (SearchTabUtil.isTypeCode1048576Or2097152(sUM.tab)) {
            dynamicRequestType.setServerFrom("familygroup");
        } else if (SearchTabUtil.isTypeCode64(sUM.tab) || SearchTabUtil.isTypeCode512(sUM.tab) || SearchTabUtil.isTypeCode126(sUM.tab) || SearchTabUtil.isTypeCode4194304(sUM.tab)) {
            dynamicRequestType.setNeedRanking(true);
        }

        if (SearchTabUtil.isTypeCode262144(sUM.tab)) {
            dynamicRequestType.setNeedHotelInfo(true);
        }

        if (SearchTabUtil.isSearchTypeAll(sUM.searchtype)) {
            dynamicRequestType.setServerFrom("vacationList");
        } else if (SearchTabUtil.isSearchTypeAround(sUM.searchtype)) {
            dynamicRequestType.setServerFrom("aroundList");
        } else if (SearchTabUtil.isSearchTypeTour(sUM.searchtype)) {
            dynamicRequestType.setServerFrom("tourList");
        }

        dynamicRequestType.setNeedSchedule(true);
        dynamicRequestType.setNeedFestival(true);

        // The tab type and the competitiveness test version are always sent, so the filter list
        // already has two entries by the time it is attached.
        List<KeyValueDto> filtersList = new ArrayList<KeyValueDto>();
        KeyValueDto kvdTabType = new KeyValueDto();
        kvdTabType.key = "tabType";
        kvdTabType.value = sUM.tab;
        filtersList.add(kvdTabType);

        KeyValueDto kvdCompetitiveTag = new KeyValueDto();
        kvdCompetitiveTag.key = "CompetitivenessTagTestVersion";
        kvdCompetitiveTag.value = "B";
        filtersList.add(kvdCompetitiveTag);

        // getFiltered() must not be null here or in the item loop; an exception there is not
        // caught, so it leaves buildRequest and Send throws before posting.
        if (!TextUtils.isEmpty(sRM.getFiltered().getBeginDate())) {
            KeyValueDto kvdBeginDate = new KeyValueDto();
            kvdBeginDate.key = "beginDate";
            kvdBeginDate.value = sRM.getFiltered().getBeginDate();
            filtersList.add(kvdBeginDate);
        }
        if (!TextUtils.isEmpty(sRM.getFiltered().getEndDate())) {
            KeyValueDto kvdEndDate = new KeyValueDto();
            kvdEndDate.key = "endDate";
            kvdEndDate.value = sRM.getFiltered().getEndDate();
            filtersList.add(kvdEndDate);
        }

        if (sRM.getFiltered().getItems() != null && sRM.getFiltered().getItems().size() > 0) {
            // Each item map needs non-null key and value entries, since both are converted with
            // toString. Only Month and DepartureDate items are forwarded, under the keys month and
            // departureDate.
            for (Map<String, Object> m : sRM.getFiltered().getItems()) {

                //Month
                if (TextUtils.equals(m.get("key").toString(), "Month")) {
                    KeyValueDto kvdMonth = new KeyValueDto();
                    kvdMonth.key = "month";
                    kvdMonth.value = m.get("value").toString();
                    filtersList.add(kvdMonth);
                }

                //DepartureDate
                if (TextUtils.equals(m.get("key").toString(), "DepartureDate")) {
                    KeyValueDto kvdDepartureDate = new KeyValueDto();
                    kvdDepartureDate.key = "departureDate";
                    kvdDepartureDate.value = m.get("value").toString();
                    filtersList.add(kvdDepartureDate);
                }
            }
        }

        // The poi filter is sent only for tabs 64 and 512, and only when a poi was given.
        if (SearchTabUtil.isTypeCode64(sUM.tab) || SearchTabUtil.isTypeCode512(sUM.tab)) {
            if (poi != null) {
                KeyValueDto kvdPoi = new KeyValueDto();
                kvdPoi.key = "poi";
                kvdPoi.value = poi;
                filtersList.add(kvdPoi);
            }
        }

        // A value that is not a String fails the cast; the exception is printed, that filter is
        // skipped, and building continues.
        if (map != null && map.containsKey("NEW_LINE_REDIS_KEY")) {
            try {
                String NEW_LINE_REDIS_KEY = (String) map.get("NEW_LINE_REDIS_KEY");
                KeyValueDto kvd = new KeyValueDto();
                kvd.key = "NEW_LINE_REDIS_KEY";
                kvd.value = NEW_LINE_REDIS_KEY;
                filtersList.add(kvd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same handling as the key above, but the filter is sent under NEW_PRODUCT_REDIS_KEY.
        if (map != null && map.containsKey("NEW_PRODUCT_REDIS_KEY")) {
            try {
                String NEW_LINE_REDIS_KEY = (String) map.get("NEW_PRODUCT_REDIS_KEY");
                KeyValueDto kvd = new KeyValueDto();
                kvd.key = "NEW_PRODUCT_REDIS_KEY";
                kvd.value = NEW_LINE_REDIS_KEY;
                filtersList.add(kvd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // CHANNEL_ID is added whenever the map exists, even if it is empty.
        if (map != null) {
            KeyValueDto kvdMonth = new KeyValueDto();
            kvdMonth.key = "CHANNEL_ID";
            kvdMonth.value = "115";
            filtersList.add(kvdMonth);
        }

        if (filtersList.size() > 0) {
            dynamicRequestType.setFilters(filtersList);
        }

        return JsonHelper.toJson(dynamicRequestType);
    }

    /**
     * Returns the constructor's list, changed in place; a null reply leaves it unchanged. A null
     * item list throws out of this method, which Send turns into a failure callback.
     */
    public List<Product> parseProInfo4dynamicResponse(String responseString) {
        if (responseString != null) {
            ProInfo4dynamicResponseType proInfo4dynamicResponseType = (ProInfo4dynamicResponseType) JsonHelper.parseObject(responseString, ProInfo4dynamicResponseType.class);
            List<ProInfo4dynamicItemDto> poiInfo4dynamicItemList = proInfo4dynamicResponseType.items;
            // Matches by numeric id over every pair of item and product; if two items share an id,
            // the later one wins. A failure on one pair, such as an item without a proKey, is
            // swallowed so the rest still apply.
            for (int i = 0; i < poiInfo4dynamicItemList.size(); i++) {
                for (int j = 0; j < products.size(); j++) {
                    try {
                        if (poiInfo4dynamicItemList.get(i).proKey.id == products.get(j).getId()) {//相等表示使用当前数据
                            products.get(j).setSchedule(poiInfo4dynamicItemList.get(i).schedule);
                            products.get(j).setProInfo4dynamicItemDto(poiInfo4dynamicItemList.get(i));
                        }
                    } catch (Exception e) {

                    }
                }
            }

            try {
                // Runs only when the search type is neither all nor tour and the tab is not
                // 262144; any exception here is swallowed and the products are still returned.
                if (!SearchTabUtil.isSearchTypeAll(sUM.searchtype) && !SearchTabUtil.isSearchTypeTour(sUM.searchtype) && !SearchTabUtil.isTypeCode262144(sUM.tab)) {
                    // Drop the first CHARACTER tag of each product
                    for (Product p : products) {
                        if (p.getProInfo4dynamicItemDto() != null && p.getProInfo4dynamicItemDto().getTags() != null && p.getProInfo4dynamicItemDto().getTags().size() > 0) {
                            for (TagDto dto : p.getProInfo4dynamicItemDto().getTags()) {
                                if (TextUtils.equals("CHARACTER", dto.flag)) {
                                    p.getProInfo4dynamicItemDto().getTags().remove(dto);
                                    // Leaving the loop right after remove keeps the for-each
                                    // iterator from advancing over a changed list, which standard
                                    // lists reject with ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
        return products;
    }

    /**
     * buildRequest runs before posting, so its exceptions reach the caller; the reply or the
     * failure reaches callBack through the HTTP callback below.
     */
    public void Send(final BaseSend.CallBackObjectV2<List<Product>> callBack) {

        TourServerSenderManager.asyncPostWithTimeout(TourSenderModuleCode.TOUR_NATIVE_SEARCH, RequestUrlsEnum.ProInfo4Dynamic, buildRequest(),
                new TourHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            callBack.CallbackFunction(true, parseProInfo4dynamicResponse(response));
                        }catch (Exception e){
                            callBack.CallbackFunction(false, null);
                        }

                    }

                    @Override
                    public void onFailure(TourHttpFailure http) {
                        callBack.CallbackFunction(false, null);
                    }
                });

    }
}
