/*
 * Reads the product-compare list saved in local storage and turns it into a list of product ids.
 * The stored value is a JSON string that is parsed into the private Root and Data shapes, and
 * getPIds walks Root's data list to collect each entry's pId. The constructor and setFrom2 only
 * fill instance fields; getPIds does not read them, so it can be called in any order.
 */
package ctrip.android.tour.search.util;

import android.text.TextUtils;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.tour.util.JsonHelper;
import ctrip.foundation.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompareUtil {
    private String cityId;
    private String tag = "";
    private String from = "";
    private String keyword = "";

    /**
     * Stores the city id and keyword as given; from stays an empty string until setFrom2 is
     * called, and tag keeps its empty default.
     */
    public CompareUtil(String str, String str2) {
        this.cityId = str;
        this.keyword = str2;
    }

    public void setFrom2(String str) {
        this.from = str;
    }

    /**
     * One saved compare entry, matching the JSON fields by name; every value, including price and
     * travelDays, is kept as a string and never parsed to a number here.
     */
    private static class Data implements Serializable {
        private String destCityName;
        private String dcId;
        private String name;
        private String pId;
        private String price;
        private String productLineId;
        private String scId;
        private String travelDays;

        public String getPId() {
            return this.pId;
        }

        public void setPId(String str) {
            this.pId = str;
        }

        public String getScId() {
            return this.scId;
        }

        public void setScId(String str) {
            this.scId = str;
        }

        public String getDcId() {
            return this.dcId;
        }

        public void setDcId(String str) {
            this.dcId = str;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String str) {
            this.name = str;
        }

        public String getPrice() {
            return this.price;
        }

        public void setPrice(String str) {
            this.price = str;
        }

        public String getProductLineId() {
            return this.productLineId;
        }

        public void setProductLineId(String str) {
            this.productLineId = str;
        }

        public String getTravelDays() {
            return this.travelDays;
        }

        public void setTravelDays(String str) {
            this.travelDays = str;
        }

        public String getDestCityName() {
            return this.destCityName;
        }

        public void setDestCityName(String str) {
            this.destCityName = str;
        }
    }

    /**
     * Top-level JSON shape of the stored compare record; only dataList is read by getPIds, while
     * from and selected are filled by parsing but not used in this class.
     */
    private static class Root implements Serializable {
        private List<Data> dataList;
        private String from;
        private List<String> selected;

        public String getFrom() {
            return this.from;
        }

        public void setFrom(String str) {
            this.from = str;
        }

        public List<Data> getDataList() {
            return this.dataList;
        }

        public void setDataList(List<Data> list) {
            this.dataList = list;
        }

        public List<String> getSelected() {
            return this.selected;
        }

        public void setSelected(List<String> list) {
            this.selected = list;
        }
    }

    /* Reads the stored compare list and returns its product ids, or null if nothing is stored or parsing fails. */
    public List<String> getPIds() {
        try {
            // The empty-string default means a missing key falls into the same isEmpty branch as
            // an empty stored value.
            String str = CTStorage.getInstance().get("tour", "TOUR-COMPARE", "");
            if (!TextUtils.isEmpty(str)) {
                // If the JSON has no dataList, or parsing yields null, the chained call or size()
                // throws, which the catch below turns into a null result.
                List<Data> dataList = ((Root) JsonHelper.parseObject(str, Root.class)).getDataList();
                LogUtil.d("数据库中有" + dataList.size() + "条数据");
                // Ids keep the stored order; an empty stored list gives an empty list rather than
                // null, and an entry without pId adds a null element.
                List<String> arrayList = new ArrayList<>();
                for (Data pId : dataList) {
                    arrayList.add(pId.getPId());
                }
                return arrayList;
            }
        } catch (Exception e) {
            // The exception is only logged, so callers cannot tell a parse failure from nothing
            // being stored.
            LogUtil.e(e.getMessage());
        }
        return null;
    }
}
