/*
 * Builds the request for static product details: a poi string, the ProKeyDto keys in proKeyQuery,
 * image options and a preset channel of "app". Each instance fills its own head during
 * construction. commonRequest stays null until setCommonRequest is called.
 */
package ctrip.android.tour.search.model;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.tour.util.JsonHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProInfo4staticRequestType implements Serializable {
    public String poi;
    public List<ProKeyDto> proKeyQuery;
    public ImageOptionDto imageOption ;
    public String channel = "app";
    private CommonRequest commonRequest;
    /**
     * Filled once per instance during construction: the result of buildRequestHead(null) is turned
     * into a string and parsed by JsonHelper into a HashMap. No accessor exists, so callers change
     * it through the field.
     */
    public Map<String, Object> head = (Map) JsonHelper.parseObject(SOABodyHeadHelper.buildRequestHead(null).toString(), HashMap.class);

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public List<ProKeyDto> getProKeyQuery() {
        return proKeyQuery;
    }

    public void setProKeyQuery(List<ProKeyDto> proKeyQuery) {
        this.proKeyQuery = proKeyQuery;
    }

    public ImageOptionDto getImageOption() {
        return imageOption;
    }

    public void setImageOption(ImageOptionDto imageOption) {
        this.imageOption = imageOption;
    }

    public CommonRequest getCommonRequest() {
        return commonRequest;
    }

    public void setCommonRequest(CommonRequest commonRequest) {
        this.commonRequest = commonRequest;
    }
}
