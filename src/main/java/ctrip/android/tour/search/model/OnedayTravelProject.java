/*
 * Serializable search-result data holder: a total count, city and group names, two flags, a
 * product list and several lists of loosely typed filter and tab statistics. It holds no logic;
 * each getter returns the stored field and each setter replaces it.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization succeeds only if the lists, and every element and map value they hold, are
 * themselves serializable.
 */
public class OnedayTravelProject implements Serializable {

    /**
     * Until they are set, counts and flags default to 0 and false and every reference field is
     * null, so readers must handle null lists and names.
     */
    private int totalCount;
    private String saleCityName;
    private String startCityName;
    private String destinationCityName;
    private String parentName;
    private String userGroupId;
    private boolean showGroupTag;
    private boolean recommend;
    /**
     * Elements here are typed Object, and each filter or statistic entry is a String-keyed map of
     * Object values, so consumers cast each value to its expected type where they use it.
     */
    private List<Object> productInfoList;
    private List<Map<String, Object>> filterLabelList;
    private List<Map<String, Object>> tabStatisticList;
    private List<Map<String, Object>> aggerateTabStatisticList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSaleCityName() {
        return saleCityName;
    }

    public void setSaleCityName(String saleCityName) {
        this.saleCityName = saleCityName;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public boolean isShowGroupTag() {
        return showGroupTag;
    }

    public void setShowGroupTag(boolean showGroupTag) {
        this.showGroupTag = showGroupTag;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public List<Object> getProductInfoList() {
        return productInfoList;
    }

    /**
     * Setters store the caller's list itself and getters hand back that same list, so later
     * changes to it by either side show up in this object.
     */
    public void setProductInfoList(List<Object> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<Map<String, Object>> getFilterLabelList() {
        return filterLabelList;
    }

    public void setFilterLabelList(List<Map<String, Object>> filterLabelList) {
        this.filterLabelList = filterLabelList;
    }

    public List<Map<String, Object>> getTabStatisticList() {
        return tabStatisticList;
    }

    public void setTabStatisticList(List<Map<String, Object>> tabStatisticList) {
        this.tabStatisticList = tabStatisticList;
    }

    public List<Map<String, Object>> getAggerateTabStatisticList() {
        return aggerateTabStatisticList;
    }

    public void setAggerateTabStatisticList(List<Map<String, Object>> aggerateTabStatisticList) {
        this.aggerateTabStatisticList = aggerateTabStatisticList;
    }
}
