/*
 * Holds one product entry of a search result list as a cell type (it extends ISearchCell), mostly
 * as plain fields with getters and setters. A few getters derive their value instead of returning
 * the field. The rule id never comes back null, and hotel star text is built from the star number
 * and its licence flag. Highlight tags are split out of key/value maps, comment count and festival
 * defer to the dynamic info object when one is set, and the tag colour is chosen from the numeric
 * type. Getters marked with fastjson's JSONField(serialize = false) are left out when the object
 * is written to JSON.
 */
package ctrip.android.tour.search.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.android.tour.search.enu.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product extends ISearchCell {
    /**
     * Expected values of the "key" entry in each map of hightLightItems; getHightLightItems4Tag
     * reads only maps whose key equals one of these two and treats both keys the same way.
     */
    private final static String HIGHTLIGHT_SCENICSPOT = "HIGHTLIGHT_SCENICSPOT";
    private final static String HIGHTLIGHT_TAG = "HIGHTLIGHT_TAG";

    /**
     * Exposed through getId and setId rather than through accessors named after the field.
     */
    private int productId;
    private String ruleId;
    private String traceId;
    private String name;
    private int type;
    private int level;
    private int departureCityId;
    /**
     * The setter stores the list it is given and the getter returns that same list, so changes
     * made through either reference show up in this product.
     */
    private ArrayList<Integer> departureCityIds;
    private int commentCount;
    private int saleCount;
    private String providerName;
    private String brandName;
    private String saleMode;
    private String schedule;
    private String festival;
    private boolean saleout;
    private boolean slideExposure;
    private ProductType productType;
    private List<String> hightLightNames;
    /**
     * Raw highlight entries, each a map read by its "key" and "value" entries, where value is a
     * comma-separated string of names.
     */
    private List<HashMap> hightLightItems;
    /**
     * Boxed, so null stays distinct from false and getPackaged can return null.
     */
    private Boolean packaged;
    private double businessScore;
    /**
     * hotelStar and hotelStarLicence are boxed and may be null; getScenicHotelStarContent checks
     * both before unboxing them.
     */
    private Integer hotelStar;
    private Integer hotelStarLicence;
    private boolean recommended;
    private String inspireText;//灵感推荐，推荐理由等文案信息
    private int recommendIndex;//推荐索引
    private String moduleString;
    private int module;
    private int mine;
    private String moduleId;
    private boolean circleLine;
    private String recommendReason;
    private String vehicle;
    private String buType;
    private String tagIDs;
    private int listSeq;
    private String hotelScenicDistance; //扩圈酒店周边景点距离
    private String positionHotelDistance; //扩圈位置-酒店距离
    private boolean showFavoriteLabel;

    /**
     * When set, this object takes over getCommentCount and getFestival, so the local commentCount
     * and festival fields are then ignored on read.
     */
    private ProInfo4dynamicItemDto proInfo4dynamicItem;
    private ProInfo4staticItemDto proInfo4staticItem;

    private double commentScore;
    private double correlationScore;
    private boolean hasTrace = false; //用来表示屏幕是否有过曝光

    private MyFavorites.MyFavorite myFavorite;

    private boolean showAD = false;

    private String typeName;

    private int price;
    private ProductDetail productDetail;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public int getRecommendIndex() {
        return recommendIndex;
    }

    public void setRecommendIndex(int recommendIndex) {
        this.recommendIndex = recommendIndex;
    }

    public boolean isRecommended() {
        return recommended;
    }

    /**
     * The setter is named setIsRecommended while the getter is isRecommended; both act on the
     * recommended field.
     */
    public void setIsRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getInspireText() {
        return inspireText;
    }

    public void setInspireText(String inspireText) {
        this.inspireText = inspireText;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public List<String> getHightLightNames() {
        return hightLightNames;
    }

    public void setHightLightNames(List<String> hightLightNames) {
        this.hightLightNames = hightLightNames;
    }

    public double getBusinessScore() {
        return businessScore;
    }

    public void setBusinessScore(double businessScore) {
        this.businessScore = businessScore;
    }

    public double getCorrelationScore() {
        return correlationScore;
    }

    public void setCorrelationScore(double correlationScore) {
        this.correlationScore = correlationScore;
    }

    public double getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(double commentScore) {
        this.commentScore = commentScore;
    }
    /**
     * Maps a null rule id to an empty string, so callers can compare or concatenate the result
     * without a null check; the field itself stays null.
     */
    public String getRuleId() {
        return ruleId == null ? "" : ruleId;
    }

    /**
     * 酒店星级信息 暂时在 酒店&景点 位置会展示
     */
    public String getScenicHotelStarContent() {
        // Returns null unless the licence flag is 1 or 0 and the star is 2 to 5. Licence 1 picks
        // the star-rated labels and licence 0 the grade labels: licence 1 with star 4 gives "四星级",
        // licence 0 with star 4 gives "高档型", and star 1, star 6 or licence 2 all give null.
        String starContent = null;
        if (hotelStarLicence != null) {
            if (hotelStarLicence == 1) {
                // The null check must come first, because switching on a null Integer unboxes it
                // and throws NullPointerException.
                if (hotelStar == null) {
                    return starContent;
                }

                switch (hotelStar) {
                    case 2:
                        starContent = "二星级";
                        break;
                    case 3:
                        starContent = "三星级";
                        break;
                    case 4:
                        starContent = "四星级";
                        break;
                    case 5:
                        starContent = "五星级";
                        break;

                    default:
                        break;
                }
            } else if (hotelStarLicence == 0) {
                // Same guard as in the licence-1 branch, for the same unboxing reason.
                if (hotelStar == null) {
                    return starContent;
                }

                switch (hotelStar) {
                    case 2:
                        starContent = "经济型";
                        break;
                    case 3:
                        starContent = "舒适型";
                        break;
                    case 4:
                        starContent = "高档型";
                        break;
                    case 5:
                        starContent = "豪华型";
                        break;

                    default:
                        break;
                }
            }
        }
        return starContent;
    }

    public Integer getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(Integer hotelStar) {
        this.hotelStar = hotelStar;
    }

    public Integer getHotelStarLicence() {
        return hotelStarLicence;
    }

    public void setHotelStarLicence(Integer hotelStarLicence) {
        this.hotelStarLicence = hotelStarLicence;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public List<String> getHightLightItems4Tag() {
        // A new list is built on every call, so changes to the result do not reach
        // hightLightItems.
        List<String> highLightItem4Tag = new ArrayList<>();
        // Null or empty input returns null rather than an empty list, while a non-empty input
        // whose maps match neither key returns an empty list; callers must handle both outcomes.
        if (hightLightItems != null && hightLightItems.size() > 0) {
            for (HashMap map : hightLightItems) {
                // TextUtils.equals is null-safe, so a map with no "key" entry simply matches
                // neither constant; the casts still require key and value to be strings when
                // present.
                if (TextUtils.equals(HIGHTLIGHT_SCENICSPOT, (CharSequence) map.get("key"))) {
                    String spotNamesStr = (String) map.get("value");
                    if (spotNamesStr != null) {
                        // String.split keeps empty pieces in the middle but drops trailing ones:
                        // "A,,B" yields A, an empty string and B, while "A,B," yields only A and
                        // B. Pieces are not trimmed, so "A, B" keeps the leading space on B.
                        String[] spotNames = spotNamesStr.split(",");
                        for (String spot : spotNames) {
                            highLightItem4Tag.add(spot);
                        }
                    }
                } else if (TextUtils.equals(HIGHTLIGHT_TAG, (CharSequence) map.get("key"))) {
                    String spotNamesStr = (String) map.get("value");
                    if (spotNamesStr != null) {
                        String[] spotNames = spotNamesStr.split(",");
                        for (String spot : spotNames) {
                            highLightItem4Tag.add(spot);
                        }
                    }
                }
            }
            return highLightItem4Tag;
        } else {
            return null;
        }
    }

    public List<HashMap> getHightLightItems() {
        return hightLightItems;
    }

    public String getHotelScenicDistance() {
        return hotelScenicDistance;
    }

    public void setHotelScenicDistance(String hotelScenicDistance) {
        this.hotelScenicDistance = hotelScenicDistance;
    }

    public String getPositionHotelDistance() {
        return positionHotelDistance;
    }

    public void setPositionHotelDistance(String positionHotelDistance) {
        this.positionHotelDistance = positionHotelDistance;
    }

    public void setHightLightItems(List<HashMap> hightLightItems) {
        this.hightLightItems = hightLightItems;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    /**
     * The accessor pair is named list_seq while the backing field is listSeq.
     */
    public int getList_seq() {
        return listSeq;
    }

    public void setList_seq(int list_seq) {
        this.listSeq = list_seq;
    }

    public boolean isHasTrace() {
        return hasTrace;
    }

    public void setHasTrace(boolean hasTrace) {
        this.hasTrace = hasTrace;
    }

    /**
     * Excluded from JSON serialization, so the favourite state is not written out with the
     * product.
     */
    @JSONField(serialize = false)
    public MyFavorites.MyFavorite getMyFavorite() {
        return myFavorite;
    }

    public void setMyFavorite(MyFavorites.MyFavorite myFavorite) {
        this.myFavorite = myFavorite;
    }

    public boolean isShowAD() {
        return showAD;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    public boolean isCircleLine() {
        return circleLine;
    }

    public void setCircleLine(boolean circleLine) {
        this.circleLine = circleLine;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTagIDs() {
        return tagIDs;
    }

    public void setTagIDs(String tagIDs) {
        this.tagIDs = tagIDs;
    }

    public boolean isShowFavoriteLabel() {
        return showFavoriteLabel;
    }

    public void setShowFavoriteLabel(boolean showFavoriteLabel) {
        this.showFavoriteLabel = showFavoriteLabel;
    }

    public String getBuType() {
        return buType;
    }

    public void setBuType(String buType) {
        this.buType = buType;
    }

    public int getId() {
        return productId;
    }

    public void setId(int id) {
        this.productId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel(){
        return level;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getDepartureCityId() {
        return departureCityId;
    }

    public void setDepartureCityId(int departureCityId) {
        this.departureCityId = departureCityId;
    }

    /**
     * The dynamic info's count wins whenever that object is set, even when it is zero; the local
     * field is used only when proInfo4dynamicItem is null.
     */
    public int getCommentCount() {
        if (proInfo4dynamicItem != null) {
            return proInfo4dynamicItem.getCommentCount();
        }
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(String saleMode) {
        this.saleMode = saleMode;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getFestival() {
        // As in getCommentCount, a set dynamic info object decides the result, even when its
        // festival is null.
        if (proInfo4dynamicItem != null) {
            return proInfo4dynamicItem.getFestival();
        }
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public boolean isSaleout(){
        return saleout;
    }

    public void setSaleout(boolean saleout){
        this.saleout = saleout;
    }

    /**
     * Computed on every call from type and excluded from JSON serialization, so a change to type
     * changes the colour at once.
     */
    @JSONField(serialize = false)
    public String getTagColor() {
        // Every switch branch assigns a colour, so this empty initial value is never returned.
        String color = "";

        // 按产品类型取标签色
        switch (type) {
            // Several type codes share a colour: -4 and 1 give "#6e9dd2", 4 and 128 give
            // "#5ebcb6", and any code not listed, such as 0, falls to the grey default "#e8e8e8".
            case -4:
            case 1:
                color = "#6e9dd2";
                break;

            case 4:
            case 128:
                color = "#5ebcb6";
                break;

            case -2:
                color = "#9c9ed2";
                break;
            case 2:
                color = "#f67e79";
                break;
            case 32:
                color = "#ac83d0";
                break;
            case 4096:
                color = "#e38ab6";
                break;
            case 2048:
                color = "#e3b04b";
                break;
            case 8:
                color = "#4f7baf";
                break;
            case 8192:
                color = "#51a677";
                break;
            case 65536:
                color = "#83bc5f";
                break;
            case 262144:
                color = "#9d9ed7";
                break;

            default:
                color = "#e8e8e8";
                break;
        }
        return color;
    }

    /**
     * The Dto suffix appears only in the accessor names; the field is proInfo4dynamicItem.
     */
    public ProInfo4dynamicItemDto getProInfo4dynamicItemDto() {
        return proInfo4dynamicItem;
    }

    public void setProInfo4dynamicItemDto(ProInfo4dynamicItemDto proInfo4dynamicItem) {
        this.proInfo4dynamicItem = proInfo4dynamicItem;
    }

    public ProInfo4staticItemDto getProInfo4staticItemDto() {
        return proInfo4staticItem;
    }


    public void setProInfo4staticItemDto(ProInfo4staticItemDto proInfo4staticItem) {
        this.proInfo4staticItem = proInfo4staticItem;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public Boolean getPackaged() {
        return packaged;
    }

    public void setPackaged(Boolean packaged) {
        this.packaged = packaged;
    }

    public boolean isSlideExposure() {
        return slideExposure;
    }

    public void setSlideExposure(boolean slideExposure) {
        this.slideExposure = slideExposure;
    }

    public ArrayList<Integer> getDepartureCityIds() {
        return departureCityIds;
    }

    public void setDepartureCityIds(ArrayList<Integer> departureCityIds) {
        this.departureCityIds = departureCityIds;
    }

    public String getModuleString() {
        return moduleString;
    }

    public void setModuleString(String moduleString) {
        this.moduleString = moduleString;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
