/*
 * Keeps a history of tour-search filter choices in CTStorage as one JSON string. saveFilterHistory
 * reads the stored Value through loadFilterHistory and builds an entry with buildHistoryItem. It
 * files the entry under grouptravel when isTypeCode64 holds for the tab, and under around
 * otherwise. It then drops one same-keyword entry from the last hour, appends the new entry and
 * writes the whole Value back.
 */
package ctrip.android.tour.search.util;

import android.text.TextUtils;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.tour.search.pojo.SearchURLModel;
import ctrip.android.tour.search.requestmodel.Filtered;
import ctrip.android.tour.util.JsonHelper;
import ctrip.android.tour.util.log.CTTourLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选历史记录
 */
public class FilterHistoryUtil {


    /**
     * Keys put into this map become JSON field names in storage. configData fills labelMap and
     * returns the text that is kept under context.
     */
    private static Map<String, Object> buildHistoryItem(Filtered filter, SearchURLModel model) {
        Map<String, Object> value = new HashMap<>();
        value.put("filterStr", filter.getFilterParame());
        ArrayList<Map<String, String>> labelMap = new ArrayList<>();
        String lab = filter.configData(labelMap);
        value.put("FilterLabelList", labelMap);
        value.put("context", lab);
        // Stored as a decimal string of epoch milliseconds, which saveFilterHistory parses back
        // with Long.valueOf to compare ages.
        value.put("timestamp", new Date().getTime() + "");
        value.put("keyword", model.kwd);
        value.put("saleity", model.salecity);
        // Matches the list choice in saveFilterHistory: "1" for entries filed under grouptravel,
        // "2" for those under around.
        if (SearchTabUtil.isTypeCode64(model.tab)) {
            value.put("linetype", "1");
        } else {
            value.put("linetype", "2");
        }
        value.put("searchPoid", model.poid);
        // The promotion and the two date keys appear only when their values are non-null, so
        // readers of an entry must allow for their absence.
        if (filter.getPromotion() != null) {
            value.put("isPromo", filter.getPromotion().toString());
        }
        if (filter.getBeginDate() != null) {
            value.put("BeginDate", filter.getBeginDate());
        }
        if (filter.getEndDate() != null) {
            value.put("EndDate", filter.getEndDate());
        }
        return value;
    }

    public static void saveFilterHistory(Filtered filter, SearchURLModel model) {
        // Null means nothing is stored or the stored JSON could not be read; the else branch then
        // starts a fresh Value.
        Value hislist = loadFilterHistory();
        if (hislist != null) {
            Map<String, Object> item = buildHistoryItem(filter, model);
            if (SearchTabUtil.isTypeCode64(model.tab)) {
                List<Map<String, Object>> his = hislist.getGrouptravel();
                if (his != null) {
                    for (Map<String, Object> value : his) {
                        // An old entry is replaced when its keyword equals the new one and it is
                        // at most 3600000 ms (one hour) older. Example: an old entry at 1,000,000
                        // and a new one at 3,000,000 differ by 2,000,000, so the old one is
                        // replaced; with the new one at 5,000,000 the gap is 4,000,000 and both
                        // stay.
                        Long itemTime = Long.valueOf((String) value.get("timestamp"));
                        boolean isTimeOut = (Long.valueOf((String) item.get("timestamp")) - itemTime) > 3600000L;
                        if (value.get("keyword") != null && ((String) value.get("keyword")).equals((String) item.get("keyword")) && !isTimeOut) {
                            // Breaking right after remove stops the for-each from advancing over a
                            // list it has just changed, which would throw
                            // ConcurrentModificationException, so at most one entry is removed per
                            // save.
                            his.remove(value);
                            break;
                        }
                    }
                    his.add(item);
                } else {
                    List<Map<String, Object>> first = new ArrayList<>();
                    first.add(item);
                    hislist.setGrouptravel(first);
                }
            } else {
                List<Map<String, Object>> his = hislist.getAround();
                if (his != null) {
                    for (Map value : his) {
                        Long itemTime = Long.valueOf((String) value.get("timestamp"));
                        boolean isTimeOut = (Long.valueOf((String) item.get("timestamp")) - itemTime) > 3600000L;
                        // Same one-hour keyword rule as the group-travel branch, applied to the
                        // around list.
                        if (value.containsKey("keyword") && value.get("keyword").equals(item.get("keyword")) && !isTimeOut) {
                            his.remove(value);
                            break;
                        }
                    }
                    his.add(item);
                } else {
                    List<Map<String, Object>> first = new ArrayList<>();
                    first.add(item);
                    hislist.setAround(first);
                }
            }

        } else {
            // Only the list matching the tab is set here; the other stays null, and
            // loadFilterHistory turns it into an empty list on the next read.
            hislist = new Value();
            List<Map<String, Object>> first = new ArrayList<>();
            first.add(buildHistoryItem(filter, model));
            if (SearchTabUtil.isTypeCode64(model.tab)) {
                hislist.setGrouptravel(first);
            } else {
                hislist.setAround(first);
            }
        }

        CTTourLogUtil.d("筛选历史 ：" + JsonHelper.toJson(hislist));
        // The last argument is 30 days in milliseconds, 2,592,000,000, which is beyond int range,
        // so the product starts from the long 1000L.
        CTStorage.getInstance().set("tour",
                "FILTER_HISTORY_STORE", JsonHelper.toJson(hislist), 1000L * 60 * 60 * 24 * 30);
    }

    /**
     * Returns null when the stored string is empty, which is the default for a missing key, or
     * when reading throws; exceptions are only logged. A non-null result has both lists non-null,
     * so saveFilterHistory can append to either.
     */
    private static Value loadFilterHistory() {

        Value filterHis = null;
        try {
            String pro = CTStorage.getInstance().get("tour", "FILTER_HISTORY_STORE", "");
            if (!TextUtils.isEmpty(pro)) {
                filterHis = (Value) JsonHelper.parseObject(pro, Value.class);
                if (filterHis.getAround() == null) {
                    filterHis.setAround(new ArrayList<>());
                }
                if (filterHis.getGrouptravel() == null) {
                    filterHis.setGrouptravel(new ArrayList<>());
                }
            }
        } catch (Exception exception) {
            CTTourLogUtil.e(exception.getMessage());
        }
        return filterHis;
    }

    /**
     * Stored shape: two lists of entry maps from buildHistoryItem, one for group-travel tabs and
     * one for all other tabs.
     */
    public static class Value implements Serializable {

        private List<Map<String, Object>> grouptravel;

        private List<Map<String, Object>> around;

        public List<Map<String, Object>> getGrouptravel() {
            return grouptravel;
        }

        public void setGrouptravel(List<Map<String, Object>> grouptravel) {
            this.grouptravel = grouptravel;
        }

        public List<Map<String, Object>> getAround() {
            return around;
        }

        public void setAround(List<Map<String, Object>> around) {
            this.around = around;
        }
    }
}
