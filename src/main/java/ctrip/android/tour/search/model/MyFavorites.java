/*
 * Response model extending BasePojo whose resultList holds MyFavorite entries. Each MyFavorite is
 * a Serializable record with the business type, creation time and product id as strings, plus int
 * values for the favorite count, the favorite id and two city ids.
 */
package ctrip.android.tour.search.model;

import ctrip.android.tour.business.component.BasePojo;

import java.io.Serializable;
import java.util.List;

public class MyFavorites extends BasePojo {
    private List<MyFavorite> resultList;

    public List<MyFavorite> getResultList() {
        return resultList;
    }

    public void setResultList(List<MyFavorite> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested class, so entries can be built without a MyFavorites instance.
     */
    public static class MyFavorite implements Serializable {
        private String bizType;
        /**
         * Kept as a raw string; no date parsing or format check happens here.
         */
        private String createTime;
        /**
         * The field is productId, but the accessors are getProductID/setProductID, so getter-based
         * mapping sees productID while field-based mapping sees productId. The same split applies
         * to favoriteId, fromCityId and saleCityId.
         */
        private String productId;
        /**
         * These ints default to 0 when never set, so a 0 count or id can't be told apart from an
         * absent one.
         */
        private int favoriteCount;
        private int favoriteId;
        private int fromCityId;
        private int saleCityId;

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getProductID() {
            return productId;
        }

        public void setProductID(String productID) {
            this.productId = productID;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public int getFavoriteID() {
            return favoriteId;
        }

        public void setFavoriteID(int favoriteId) {
            this.favoriteId = favoriteId;
        }

        public int getFromCityID() {
            return fromCityId;
        }

        public void setFromCityID(int fromCityID) {
            this.fromCityId = fromCityID;
        }

        public int getSaleCityID() {
            return saleCityId;
        }

        public void setSaleCityID(int saleCityID) {
            this.saleCityId = saleCityID;
        }
    }
}
