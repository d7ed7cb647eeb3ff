/*
 * Serializable holder for trace results: a list of untyped trace entries, a list of product ids, a
 * total count and a date string, each set and read on its own with no checks between them.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class Trace implements Serializable {
    private List<Object> traceInfoList;
    private List<Integer> productIdList;
    /**
     * Set independently, so nothing here keeps it equal to the size of either list.
     */
    private int totalCount;
    /**
     * Kept as a raw string; no format is parsed or enforced.
     */
    private String date;

    public Trace() {
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Object> getTraceInfoList() {
        return this.traceInfoList;
    }

    public void setTraceInfoList(List<Object> traceInfoList) {
        this.traceInfoList = traceInfoList;
    }

    public List<Integer> getProductIdList() {
        return this.productIdList;
    }

    public void setProductIdList(List<Integer> productIdList) {
        this.productIdList = productIdList;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
