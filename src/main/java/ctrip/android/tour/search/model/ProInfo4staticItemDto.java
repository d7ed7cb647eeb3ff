/*
 * Carries the descriptive details of one tour product, keyed by a ProKeyDto: name, image, detail
 * page, vendor and brand, route flags, cities, category and recommendation text. Most fields are
 * public with getter and setter pairs over the same field. videoUrl and orderCount are private and
 * reachable only through their accessors. ProInfo4staticResponseType returns a list of these
 * items. Field declarations sit both above and below the accessors, and since no initializer
 * depends on another field, that order has no effect.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class ProInfo4staticItemDto implements Serializable {
    public ProKeyDto proKey;
    public String proName;
    public String image;
    public String detailUrl;    //产品详情页;
    /**
     * isExpo has no getter or setter here, only the public field, and starts false.
     */
    public boolean isExpo = false ;
    /**
     * hasVideo and videoUrl are set separately, and nothing here keeps videoUrl non-null when
     * hasVideo is true, so readers need to check both.
     */
    public boolean hasVideo ;
    private String videoUrl ;
    /**
     * Named isHasVideo, so under JavaBeans naming the property it exposes is hasVideo.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ProKeyDto getProKey() {
        return proKey;
    }

    public void setProKey(ProKeyDto proKey) {
        this.proKey = proKey;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(Integer saleModel) {
        this.saleModel = saleModel;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorFullName() {
        return vendorFullName;
    }

    public void setVendorFullName(String vendorFullName) {
        this.vendorFullName = vendorFullName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * These boolean getters use a get prefix while their setters use setIs, for example
     * getCircleLine and setIsCircleLine over the field isCircleLine.
     */
    public boolean getCircleLine() {
        return isCircleLine;
    }

    public void setIsCircleLine(boolean circleLine) {
        isCircleLine = circleLine;
    }

    public boolean getMultiLine() {
        return isMultiLine;
    }

    public void setIsMultiLine(boolean multiLine) {
        isMultiLine = multiLine;
    }

    public boolean getCanbooking() {
        return isCanbooking;
    }

    public void setIsCanbooking(boolean canbooking) {
        isCanbooking = canbooking;
    }

    public boolean getDistribution() {
        return isDistribution;
    }

    public void setIsDistribution(boolean distribution) {
        isDistribution = distribution;
    }

    public Integer getTravelCount() {
        return travelCount;
    }

    public void setTravelCount(Integer travelCount) {
        this.travelCount = travelCount;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPatternID() {
        return patternID;
    }

    public void setPatternID(Integer patternID) {
        this.patternID = patternID;
    }

    public Integer getCashBack() {
        return cashBack;
    }

    public void setCashBack(Integer cashBack) {
        this.cashBack = cashBack;
    }

    public CityDto getDeptCity() {
        return deptCity;
    }

    public void setDeptCity(CityDto deptCity) {
        this.deptCity = deptCity;
    }

    public CityDto getDestCity() {
        return destCity;
    }

    public void setDestCity(CityDto destCity) {
        this.destCity = destCity;
    }

    public List<String> getPmRecommendations() {
        return pmRecommendations;
    }

    public void setPmRecommendations(List<String> pmRecommendations) {
        this.pmRecommendations = pmRecommendations;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public Integer getAdvanceBookingDays() {
        return advanceBookingDays;
    }

    public void setAdvanceBookingDays(Integer advanceBookingDays) {
        this.advanceBookingDays = advanceBookingDays;
    }

    public List<KeyValueDto> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(List<KeyValueDto> extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Reads isDept4HK under the name geIstDept4HK; callers must use this exact spelling, which
     * pairs with setIsDept4HK.
     */
    public boolean geIstDept4HK() {
        return isDept4HK;
    }

    public void setIsDept4HK(boolean dept4HK) {
        isDept4HK = dept4HK;
    }

    /**
     * The boxed Integer, CityDto, List and String fields below start as null. Unset values must be
     * null-checked before use, for example before unboxing saleModel into an int.
     */
    public Integer saleModel;   //销售模式

    public Integer productType; //产品类型

    public String vendorName;   //供应商ID

    public String vendorFullName;   //供应商名称

    public String brandName;    //品牌;

    /**
     * The four is* route and booking flags that follow are primitive booleans, so an item with no
     * value reads false.
     */
    public boolean isCircleLine;    //环游线路;

    public boolean isMultiLine; //多城市线路;

    public boolean isCanbooking;    //即时确认;

    public boolean isDistribution;  //机+酒信息  true 代表有;

    public Integer travelCount;    //出行人数;

    public Integer categoryId; //产品三级品类ID;

    public Integer patternID;    //设定特殊类型ID;

    public Integer cashBack;    //零售返现活动;

    public CityDto deptCity;       //出发城市;

    public CityDto destCity;       //目的地城市;

    public List<String> pmRecommendations; //产品经理荐语;

    public Integer diamond;       //达人推荐钻;

    public Integer advanceBookingDays;  //提前预订天数;

    public List<KeyValueDto> extendInfo; //扩展属性;

    /**
     * Also a primitive, so it reads false when unset.
     */
    public boolean isDept4HK;	//是否是港澳台出发

    /**
     * Private, unlike most fields here; only getOrderCount and setOrderCount reach it.
     */
    private Integer orderCount;

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }
}
