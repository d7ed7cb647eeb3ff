/*
 * Request parameter that pairs a filter type string with its chosen items. It also offers a lookup
 * that turns an enum constant name into that constant's getName() text.
 */
package ctrip.android.tour.search.requestmodel;

import ctrip.android.tour.search.enu.FilterEnum;
import ctrip.foundation.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParameterFiltered implements Serializable {
    private String type = "";
    private List<ParameterItem> items = new ArrayList<>();

    public ParameterFiltered(String type, List<ParameterItem> items) {
        this.type = type;
        this.items = items;
    }

    /**
     * Works on the given value, not on this object's type field. Null gives "". A name that
     * matches no FilterEnum constant exactly, case included, makes valueOf throw; the exception is
     * logged and the method also returns "".
     */
    public String getTypeName(String value) {
        String result = "";
        try {
            if (value != null) {
                FilterEnum filterEnum = FilterEnum.valueOf(value);
                result = filterEnum.getName();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    public String getType() {
        return type;
    }

    public List<ParameterItem> getItems() {
        return items;
    }

    public void setItems(List<ParameterItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "ParameterFiltered{" +
                "Type='" + type + '\'' +
                ", Items=" + items +
                '}';
    }
}
