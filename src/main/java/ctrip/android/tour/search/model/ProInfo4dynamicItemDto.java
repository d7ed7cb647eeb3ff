/*
 * Carries the changeable details of one tour product: price, promotion and schedule text, comment
 * count and score, several tag lists, ranking and hotel data. Each item holds a ProKeyDto, the
 * same key type that ProInfo4dynamicRequestType lists in proKeyQuery. ProInfo4dynamicResponseType
 * returns these items as a list. Every field is public, and most also have a getter and setter
 * over that same field, so code using either route sees one value.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.business.component.TagDto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProInfo4dynamicItemDto implements Serializable {
    public ProKeyDto proKey ;
    /**
     * A primitive int, so an item whose price was never set reads 0 rather than null; this field
     * alone cannot tell a missing price from a zero price.
     */
    public int price ;
    public String priceRemark ;	//优惠文案;
    public String festival ;	//节日标识;
    public String schedule ;	//档期标识;
    public BigDecimal promotionDiscount ;	//达人优惠;
    /**
     * This field and the other Boolean, Integer and BigDecimal fields are boxed and start as null.
     * Unboxing one that was never set, for example in if (item.isActive), throws
     * NullPointerException.
     */
    public Boolean isViewScheduleMore ;	//查看其他档期;
    public Boolean isBarginProduct ;	//砍价商品;
    public Integer commentCount ;	//点评次数;
    public BigDecimal commentScore ;	//点评分数;
    public Boolean isActive ;	//是否有促销活动;
    public List<KeyValueDto> extendInfo ;           //扩展信息 key-value;
    public List<TagDto> tags; //标签
    public List<String> commentTags; //点评标签
    public Integer diamond;
    public HoteInfo hoteInfo ; //hotInfo
    public Ranking ranking; // 排行榜信息
    public List<TagDto> playTags;  //亮点标签
    public List<TagDto> competitivenessTags ; //竞争力标签
    /**
     * Unlike the boxed flags above, isExpo and isNew are primitives that start as false.
     */
    public boolean isExpo = false ;
    /**
     * isNew and tag_youxuan have no accessors and are reached only through their public fields.
     */
    public boolean isNew = false ;
    public boolean tag_youxuan ;

    public Ranking getRanking() {
        return ranking;
    }

    public void setRanking(Ranking ranking) {
        this.ranking = ranking;
    }

    public ProInfo4dynamicItemDto() {

    }

    public HoteInfo getHoteInfo() {
        return hoteInfo;
    }

    public void setHoteInfo(HoteInfo hoteInfo) {
        this.hoteInfo = hoteInfo;
    }

    public boolean isExpo() {
        return isExpo;
    }

    public void setExpo(boolean expo) {
        isExpo = expo;
    }

    public ProKeyDto getProKey() {
        return proKey;
    }



    public void setProKey(ProKeyDto proKey) {
        this.proKey = proKey;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public BigDecimal getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(BigDecimal promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    /**
     * Under JavaBeans naming, this getter maps to a property viewScheduleMore, while
     * setIsViewScheduleMore maps to isViewScheduleMore. The bargain and active accessors follow
     * the same split.
     */
    public Boolean getViewScheduleMore() {
        return isViewScheduleMore;
    }

    public void setIsViewScheduleMore(Boolean viewScheduleMore) {
        isViewScheduleMore = viewScheduleMore;
    }

    public Boolean getBarginProduct() {
        return isBarginProduct;
    }

    public void setIsBarginProduct(Boolean barginProduct) {
        isBarginProduct = barginProduct;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public BigDecimal getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(BigDecimal commentScore) {
        this.commentScore = commentScore;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setIsActive(Boolean active) {
        isActive = active;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * item; the other list getters behave the same way.
     */
    public List<KeyValueDto> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(List<KeyValueDto> extendInfo) {
        this.extendInfo = extendInfo;
    }

    public List<TagDto> getTags() {
        return tags;
    }

    public void setTags(List<TagDto> tags) {
        this.tags = tags;
    }

    public List<String> getCommentTags() {
        return commentTags;
    }

    public void setCommentTags(List<String> commentTags) {
        this.commentTags = commentTags;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public List<TagDto> getPlayTags() {
        return playTags;
    }

    public void setPlayTags(List<TagDto> playTags) {
        this.playTags = playTags;
    }

    public List<TagDto> getCompetitivenessTags() {
        return competitivenessTags;
    }

    public void setCompetitivenessTags(List<TagDto> competitivenessTags) {
        this.competitivenessTags = competitivenessTags;
    }
}
