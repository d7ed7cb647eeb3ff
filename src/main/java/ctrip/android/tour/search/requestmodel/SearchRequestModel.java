/*
 * Request body for a tour product search, combining a header map, client details, the search
 * target, filters, a return spec and a version. Getters for local state such as filter, count,
 * tab, search type, CRH and play carry serialize = false, so fastjson leaves them out of the body.
 * setFilter and setSearchProductCount do more than store a flag: they also rewrite the held
 * ReturnType. A ReturnType must therefore be set before these setters are called for the change to
 * reach the request. copy produces a request whose client and return spec can vary independently.
 */
package ctrip.android.tour.search.requestmodel;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.tour.search.model.SearchResult;
import ctrip.android.tour.search.util.SearchTabUtil;

import java.io.Serializable;
import java.util.Map;

public class SearchRequestModel implements Serializable {
    private Map<String, Object> head;
    private Client client;
    private PoiType poiType;
    private Filtered filtered;

    private ReturnType returnType;
    private String version;
    private SearchResult noOrLessProdectsAgain;

    /**
     * Kept on the client side only; setFilter also rewrites the returnType filters from it.
     */
    private boolean filter; //是否只请求筛选,筛选时，filter为true
    private boolean searchProductCount;//筛选时是否需要查询所有产品
    private boolean recommendPrice;
    private boolean updateHotelZone;
    private String searchType;
    private String tab;
    private boolean crh;

    private boolean play = false;

    /**
     * 是否是播的搜索
     * @return
     */
    public @JSONField(serialize = false) boolean isPlay() {
        return play;
    }

    public  @JSONField(serialize = false) void setIsplay(boolean play) {
        this.play = play;
    }

    /**
     * 是否是高铁tab
     * @return
     */
    public @JSONField(serialize = false) boolean isCrh(){
        return crh;
    }

    /**
     * 设置是否是高铁tab
     * @param crh
     */
    public  @JSONField(serialize = false) void setCrh(boolean crh){
        this.crh = crh;
    }

    /**
     * 请求的tab
     * @return
     */
    public @JSONField(serialize = false) String getTab() {
        return tab;
    }

    /**
     * 设置请求的tab
     * @param tab
     */
    public @JSONField(serialize = false) void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * 搜索类型
     * @return
     */
    public @JSONField(serialize = false) String getSearchType() {
        return searchType;
    }

    /**
     * 设置搜索类型
     * @param searchType
     */
    public @JSONField(serialize = false) void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public @JSONField(serialize = false) boolean isUpdateHotelZone() {
        return updateHotelZone;
    }

    public @JSONField(serialize = false) void setUpdateHotelZone(boolean updateHotelZone) {
        this.updateHotelZone = updateHotelZone;
    }

    public @JSONField(serialize = false) boolean isRecommendPrice() { return recommendPrice; }
    public @JSONField(serialize = false) boolean getRecommendPrice() { return recommendPrice; }

    public @JSONField(serialize = false) void setRecommendPrice(boolean recommendPrice) { this.recommendPrice = recommendPrice; }

    public @JSONField(serialize = false) boolean isFilter() { return filter; }

    /**
     * When no returnType is held, only the flag is stored. A filter-only request asks for the
     * short three-group list. Otherwise typeCode picks the list: SearchTabUtil's 126 check comes
     * first, then its 2-or-65536 check, and anything else gets the general list. For example,
     * setFilter(false, code) with a code that passes the 126 check requests eight groups ending in
     * Month.
     */
    public @JSONField(serialize = false) void setFilter(boolean filter,String typeCode) {
        this.filter = filter;
        if(this.returnType != null){
            if(filter){
                this.returnType.setFilters("ProductLine,TravelDays,SaleDepartureStat");
            }else{
                if(SearchTabUtil.isTypeCode126(typeCode)){
                    this.returnType.setFilters("ProductLine,SaleDepartureStat,TravelDays,ProviderBrand,DepartureDate,OnSale,Promotion,Month");
                }else if(SearchTabUtil.isTypeCode2Or65536(typeCode)){
                    this.returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,DIYX,ProductLevel,ADHotelBrand,ADHotelArea,ADIsDirectFlight,ADSuitPersons,ADLineCharacteristic,ProviderBrand,DepartureDate,OnSale,Promotion,Month");
                }else {
                    this.returnType.setFilters("ProductLine,AOD,SaleDepartureStat,TravelDays,ProductPattern,ProductLevel,ADNSpecialProject,ADNLineCharacteristic,ADSuitPersons,ProviderBrand,ServicesTag,DepartureDate,OnSale,Promotion,Month");
                }
            }
        }

    }

    public @JSONField(serialize = false) boolean isSearchProductCount() {
        return searchProductCount;
    }
    public @JSONField(serialize = false) boolean getSearchProductCount() { return searchProductCount; }

    /**
     * Also updates returnType when one is present. true sets type "count" and research false;
     * false sets type "All" and research true.
     */
    public @JSONField(serialize = false) void setSearchProductCount(boolean searchProductCount) {
        this.searchProductCount = searchProductCount;
        if(this.returnType != null){
            this.returnType.setisResearch(!searchProductCount);
            if(searchProductCount){
                this.returnType.setType("count");
            }else{
                this.returnType.setType("All");
            }
        }
    }

    /**
     * Kept for client use only; fastjson skips it because the getter is marked serialize = false.
     */
    public @JSONField(serialize = false) SearchResult getNoOrLessProdectsAgain() { return noOrLessProdectsAgain; }

    public void setNoOrLessProdectsAgain(SearchResult noOrLessProdectsAgain) { this.noOrLessProdectsAgain = noOrLessProdectsAgain; }

    public Map<String, Object> getHead() {
        return head;
    }

    public void setHead(Map<String, Object> head) {
        this.head = head;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public PoiType getPoiType() {
        return poiType;
    }

    public void setPoiType(PoiType poiType) {
        this.poiType = poiType;
    }

    public Filtered getFiltered() {
        return filtered;
    }

    public void setFiltered(Filtered filtered) {
        this.filtered = filtered;
    }

    public ReturnType getReturnType() {
        return returnType;
    }

    public void setReturnType(ReturnType returnType) {
        this.returnType = returnType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * client and returnType are duplicated through their own copy methods, so both must be
     * non-null here. head, poiType, filtered and noOrLessProdectsAgain remain the same objects as
     * in the original.
     */
    public SearchRequestModel copy(){
        SearchRequestModel model = new SearchRequestModel();
        model.head = this.head;
        model.client = this.client.copy();
        model.poiType = this.poiType;
        model.filtered = this.filtered;
        model.returnType = this.returnType.copy();
        model.version = this.version;
        model.noOrLessProdectsAgain = this.noOrLessProdectsAgain;
        model.filter = this.filter;
        model.searchProductCount = this.searchProductCount;
        model.recommendPrice = this.recommendPrice;
        model.updateHotelZone = this.updateHotelZone;
        model.searchType = this.searchType;
        model.tab = this.tab;
        model.crh = this.crh;
        return  model;
    }
}
