/*
 * Serializable price range model with a range string, boxed min and max prices, a proportion
 * string and a visible flag that starts true.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class PriceResponseModel implements Serializable {
   private String range;
   private Integer minPrice;
   private Integer maxPrice;
   private String proportion;
   private boolean visible = true;

   public String getRange() {
      return range;
   }

   public void setRange(String range) {
      this.range = range;
   }

   /**
    * Unlike getMaxPrice, this getter has no zero mapping: a stored 0 comes back as 0, and an unset
    * value comes back as null.
    */
   public Integer getMinPrice() {
      return minPrice;
   }

   public void setMinPrice(Integer minPrice) {
      this.minPrice = minPrice;
   }

   public Integer getMaxPrice() {
      // Treats 0 the same as null. After setMaxPrice(0) or with no value set, getMaxPrice returns
      // null, while setMaxPrice(500) makes it return 500.
      if (maxPrice == null || maxPrice == 0) {
         return null;
      }
      return maxPrice;
   }

   public void setMaxPrice(Integer maxPrice) {
      this.maxPrice = maxPrice;
   }

   public String getProportion() {
      return proportion;
   }

   public void setProportion(String proportion) {
      this.proportion = proportion;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }
}
