/*
 * Builds the request for dynamic product details: the products as ProKeyDto keys in proKeyQuery,
 * the sale city, keyword and currency, and a set of Boolean flags such as needComment and
 * needRanking. Getters and setters read and write the same fields the public declarations expose.
 * The exceptions are filters and commonRequest, which are private and reachable only through their
 * accessors. A new instance already has channel set to "app" and a CommonRequest from its
 * no-argument constructor; head, filters and every flag stay null until set.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProInfo4dynamicRequestType implements Serializable {
    public Integer saleCity ; // 销售城市
    public List<ProKeyDto> proKeyQuery ; // 产品主键查询信息
    public String keyword ; // 关键字
    public Integer ruleID ; // hotInfo Data结构
    /**
     * Preset on every instance, so callers that leave it alone send "app".
     */
    public String channel = "app";
    public String serverFrom ;
    public String currencyCode ;
    /**
     * These flags are boxed and start as null, not false, so code reading them sees an unset flag
     * and one set to false as different values.
     */
    public Boolean needComment ;  // 是否需要点评信息
    public Boolean needPromotion ;  // 是否需要促销信息
    public Boolean needTag ;  // 是否需要点评标签信息
    public Boolean needSchedule ;  // 是否需要档期信息
    public Boolean needFestival ;  // 是否需要节日信息
    public Boolean needHotelInfo ;  //住宿信息
    public Boolean needRanking ;  // 是否需要排行榜信息
    public Boolean needPlayTag ;  // 是否需要上家亮点标签信息
    /**
     * Unlike the need flags, this is a String; its getter and setter read and write this
     * capitalised field directly.
     */
    public String CompetitivenessTagTestVersion ; // 控制 是否打开新接口  0: 关闭 1 : 开启
    public Boolean needCompetitivenessTag ;  // 竞争力标签
    private List<KeyValueDto> filters;

    public Boolean getNeedRanking() {
        return needRanking;
    }

    public void setNeedRanking(Boolean needRanking) {
        this.needRanking = needRanking;
    }

    /**
     * Created here, so getCommonRequest returns null only after setCommonRequest is given null.
     * ProInfo4staticRequestType leaves its own commonRequest null instead.
     */
    private CommonRequest commonRequest = new CommonRequest();

    /**
     * Left null by the constructor, unlike the static request, which fills its head during
     * construction; callers supply it through setHead or the public field.
     */
    public Map<String, Object> head;

    public ProInfo4dynamicRequestType() {

    }

    public List<KeyValueDto> getFilters() {
        return filters;
    }

    public void setFilters(List<KeyValueDto> filters) {
        this.filters = filters;
    }


    public CommonRequest getCommonRequest() {
        return commonRequest;
    }

    public void setCommonRequest(CommonRequest commonRequest) {
        this.commonRequest = commonRequest;
    }

    public Boolean getNeedHotelInfo() {
        return needHotelInfo;
    }

    public void setNeedHotelInfo(Boolean needHotelInfo) {
        this.needHotelInfo = needHotelInfo;
    }

    public Integer getRuleID() {
        return ruleID;
    }

    public void setRuleID(Integer ruleID) {
        this.ruleID = ruleID;
    }

    public Integer getSaleCity() {
        return saleCity;
    }

    public void setSaleCity(Integer saleCity) {
        this.saleCity = saleCity;
    }



    public List<ProKeyDto> getProKeyQuery() {
        return proKeyQuery;
    }

    public void setProKeyQuery(List<ProKeyDto> proKeyQuery) {
        this.proKeyQuery = proKeyQuery;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getServerFrom() {
        return serverFrom;
    }

    public void setServerFrom(String serverFrom) {
        this.serverFrom = serverFrom;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Boolean getNeedComment() {
        return needComment;
    }

    public void setNeedComment(Boolean needComment) {
        this.needComment = needComment;
    }

    public Boolean getNeedPromotion() {
        return needPromotion;
    }

    public void setNeedPromotion(Boolean needPromotion) {
        this.needPromotion = needPromotion;
    }

    public Boolean getNeedTag() {
        return needTag;
    }

    public void setNeedTag(Boolean needTag) {
        this.needTag = needTag;
    }

    public Map<String, Object> getHead() {
        return head;
    }

    public void setHead(Map<String, Object> head) {
        this.head = head;
    }

    public Boolean getNeedSchedule() {
        return needSchedule;
    }

    public void setNeedSchedule(Boolean needSchedule) {
        this.needSchedule = needSchedule;
    }

    public Boolean getNeedFestival() {
        return needFestival;
    }

    public void setNeedFestival(Boolean needFestival) {
        this.needFestival = needFestival;
    }

    public Boolean getNeedPlayTag() {
        return needPlayTag;
    }

    public void setNeedPlayTag(Boolean needPlayTag) {
        this.needPlayTag = needPlayTag;
    }

    public Boolean getNeedCompetitivenessTag() {
        return needCompetitivenessTag;
    }

    public void setNeedCompetitivenessTag(Boolean needCompetitivenessTag) {
        this.needCompetitivenessTag = needCompetitivenessTag;
    }

    public String getCompetitivenessTagTestVersion() {
        return CompetitivenessTagTestVersion;
    }

    public void setCompetitivenessTagTestVersion(String competitivenessTagTestVersion) {
        CompetitivenessTagTestVersion = competitivenessTagTestVersion;
    }
}
