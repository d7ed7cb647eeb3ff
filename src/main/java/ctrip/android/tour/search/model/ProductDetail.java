/*
 * Holds the per-product detail fields returned by the search-detail service in a serializable
 * bean. Its getters carry fastjson JSONField names that match the capitalized field names.
 * Instances are built from parsed JSON and then attached to a search Product, which also receives
 * a copy of Price.
 */
package ctrip.android.tour.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The type Product detail.
 */
public class ProductDetail implements Serializable {

    /**
     * Festival and Schedule are plain strings with no format enforced here, and they stay null
     * when the parsed JSON leaves them unset.
     */
    private String Festival;
    private String Schedule;

    /**
     * 产品ID
     */
    private int ProductID;

    /**
     * 产品封面图
     */
    private String ProductImage;

    /**
     * 是否有促销
     */
    private boolean HasPromotion;

    /**
     * ProductPatternID(变性产品编号)
     */
    private int ProductPatternID;

    /**
     * 销售描述
     */
    private String ProductPatternString;

    /**
     * 产品类型标签
     */
    private String ProductType;

    /**
     * 旅游人数
     */
    private int TravelCount;

    /**
     * 评论数量
     */
    private int CommentCount;

    /**
     * 出发地
     */
    private String DepartureCityName;

    /**
     * 标记是否是降价团
     */
    private boolean IsReducePrice;

    private boolean IsAudit;

    /**
     * Free-form map from key to any JSON value; no key is read or checked in this class, and it
     * stays null when unset.
     */
    private Map<String,Object> IsCanBeDone;

    /**
     * 标签列表
     */
    private List<TagGroup> TagGroupList;

    /**
     * 价格
     */
    private int Price;

    private boolean IsShowHK;

    /**
     * Kept as a double, unlike the int counts and Price, so a fractional score is not truncated;
     * it defaults to 0.0 when unset.
     */
    private double CommentScore;

    /**
     * Every getter except isShowHK carries a JSONField name equal to its backing field, which
     * fixes the serialized key even where the getter name differs, as with getReducePrice and
     * getAudit.
     */
    @JSONField(name = "CommentScore")
    public double getCommentScore() {
        return CommentScore;
    }

    public void setCommentScore(double commentScore) {
        CommentScore = commentScore;
    }

    @JSONField(name = "Festival")
    public String getFestival() {
        return Festival;
    }

    public void setFestival(String festival) {
        Festival = festival;
    }


    @JSONField(name = "Schedule")
    public String getSchedule() {
        return Schedule;
    }

    public void setSchedule(String schedule) {
        Schedule = schedule;
    }


    @JSONField(name = "ProductID")
    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }


    @JSONField(name = "ProductImage")
    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }


    @JSONField(name = "HasPromotion")
    public boolean getHasPromotion() {
        return HasPromotion;
    }

    public void setHasPromotion(boolean hasPromotion) {
        HasPromotion = hasPromotion;
    }


    @JSONField(name = "ProductPatternID")
    public int getProductPatternID() {
        return ProductPatternID;
    }

    public void setProductPatternID(int productPatternID) {
        ProductPatternID = productPatternID;
    }


    @JSONField(name = "ProductPatternString")
    public String getProductPatternString() {
        return ProductPatternString;
    }

    public void setProductPatternString(String productPatternString) {
        ProductPatternString = productPatternString;
    }


    @JSONField(name = "ProductType")
    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }


    @JSONField(name = "TravelCount")
    public int getTravelCount() {
        return TravelCount;
    }

    public void setTravelCount(int travelCount) {
        TravelCount = travelCount;
    }


    @JSONField(name = "CommentCount")
    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }


    @JSONField(name = "DepartureCityName")
    public String getDepartureCityName() {
        return DepartureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        DepartureCityName = departureCityName;
    }


    /**
     * The getter drops the Is prefix while the field keeps it; the annotation supplies the
     * IsReducePrice key.
     */
    @JSONField(name = "IsReducePrice")
    public boolean getReducePrice() {
        return IsReducePrice;
    }

    public void setReducePrice(boolean reducePrice) {
        IsReducePrice = reducePrice;
    }


    @JSONField(name = "IsAudit")
    public boolean getAudit() {
        return IsAudit;
    }

    public void setAudit(boolean audit) {
        IsAudit = audit;
    }


    @JSONField(name = "IsCanBeDone")
    public Map<String,Object> getIsCanBeDone() {
        return IsCanBeDone;
    }

    public void setIsCanBeDone(Map<String,Object> isCanBeDone) {
        IsCanBeDone = isCanBeDone;
    }


    /**
     * Returns the stored list itself, so changes made through it affect this bean; null when
     * unset.
     */
    @JSONField(name = "TagGroupList")
    public List<TagGroup> getTagGroupList() {
        return TagGroupList;
    }

    public void setTagGroupList(List<TagGroup> tagGroupList) {
        TagGroupList = tagGroupList;
    }


    /**
     * The detail sender copies this onto the matching Product's price, so an unset value of 0
     * overwrites that product's previous price.
     */
    @JSONField(name = "Price")
    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }


    /**
     * This is the only getter without a JSONField name, and it uses an is prefix rather than get,
     * so its serialized key follows the library's default naming.
     */
    public boolean isShowHK() {
        return IsShowHK;
    }

    public void setIsShowHK(boolean isShowHK) {
        IsShowHK = isShowHK;
    }

}
