// Stand-in for the platform's bean list helper: a deep copy of a list of service beans.
package ctrip.business.util;

import java.util.ArrayList;

import ctrip.business.CtripBusinessBean;

public class BusinessListUtil {

    @SuppressWarnings("unchecked")
    public static <T extends CtripBusinessBean> ArrayList<T> cloneList(ArrayList<T> list) {
        if (list == null) {
            return null;
        }
        ArrayList<T> copy = new ArrayList<>(list.size());
        for (T item : list) {
            copy.add(item == null ? null : (T) item.clone());
        }
        return copy;
    }
}
