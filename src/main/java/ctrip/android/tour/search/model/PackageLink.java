/*
 * Search-list cell describing a linked card through image URLs, titles, labels, a link map, tags
 * and promotion data, all kept as plain fields with getters and setters. Most structured parts are
 * generic maps, so this class never reads the keys of recommendLabels, tagList, url or promotion;
 * callers interpret them. module is the only field with a non-default start value, -6, and it has
 * a getter but no setter.
 */
package ctrip.android.tour.search.model;

import java.util.List;
import java.util.Map;

public class PackageLink extends ISearchCell {
   private String imgUrl; //图片
   private boolean hasLink; //是否有跳转
   private String dest; //跳转的目的地
   private int destCityId; //跳转的目的mdd
   private String mainTitle;
   private List<Map<String,String>> recommendLabels;
   /**
    * Map of link strings; hasLink is a separate flag and is not derived from whether this map is
    * null or empty.
    */
   private Map<String,String> url; //跳转链接
   /**
    * Starts at -6 and is private with no setter, so getModule is the only way to read it from
    * outside this class, and nothing in this class changes it.
    */
   private int module = -6;
   /**
    * Accessors are getDPLabelList/setDPLabelList, and url uses getURL/setURL. Getter-based mapping
    * therefore sees DPLabelList and URL, while field-based mapping sees dpLabelList and url.
    */
   private List<String> dpLabelList;
   private String marketingText;
   /**
    * Held as a String rather than a boolean; getIsDp20 returns it unchanged.
    */
   private String isDp20;
   /**
    * Values are typed Object, so readers must cast each promotion entry to its expected type.
    */
   private Map<String, Object> promotion;
   private String desc;
   private String category;
   private List<Map<String, String>> tagList;
   private String imgUrlV2;

   public String getImgUrlV2() {
      return imgUrlV2;
   }

   public void setImgUrlV2(String imgUrlV2) {
      this.imgUrlV2 = imgUrlV2;
   }

   public List<Map<String, String>> getTagList() {
      return tagList;
   }

   public void setTagList(List<Map<String, String>> tagList) {
      this.tagList = tagList;
   }

   public String getCategory() {
      return category;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public String getDesc() {
      return desc;
   }

   public void setDesc(String desc) {
      this.desc = desc;
   }

   public Map<String, Object> getPromotion() {
      return promotion;
   }

   public void setPromotion(Map<String, Object> promotion) {
      this.promotion = promotion;
   }

   public int getModule() {
      return module;
   }

   public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

   public String getIsDp20() {
      return isDp20;
   }

   public void setIsDp20(String isDp20) {
      this.isDp20 = isDp20;
   }

   public List<String> getDPLabelList() {
      return dpLabelList;
   }

   public void setDPLabelList(List<String> dpLabelList) {
      this.dpLabelList = dpLabelList;
   }

    public String getDest() {
        return this.dest;
    }

    public void setDest(String Dest) {
        this.dest = Dest;
    }

    public int getDestCityId() {
        return this.destCityId;
    }

    public void setDestCityId(int destCityId) {
        this.destCityId = destCityId;
    }

    public boolean isHasLink() {
        return this.hasLink;
    }

    public void setHasLink(boolean HasLink) {
        this.hasLink = HasLink;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public void setMainTitle(String MainTitle) {
        this.mainTitle = MainTitle;
    }

    public List<Map<String,String>> getRecommendLabels() {
        return this.recommendLabels;
    }

    public void setRecommendLabels(List<Map<String,String>> RecommendLabels) {
        this.recommendLabels = RecommendLabels;
    }

    public Map<String,String> getURL() {
        return this.url;
    }

    public void setURL(Map<String,String> URL) {
        this.url = URL;
   }

   public String getMarketingText() {
      return marketingText;
   }

   public void setMarketingText(String marketingText) {
      this.marketingText = marketingText;
   }
}
