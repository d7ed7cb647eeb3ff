/*
 * Wraps the list of dynamic product items for one request; items starts null.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;
import java.util.List;

public class ProInfo4dynamicResponseType implements Serializable {
    public List<ProInfo4dynamicItemDto> items ;
    public ProInfo4dynamicResponseType() {

    }

}
