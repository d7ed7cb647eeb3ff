/*
 * Key/text pair with an optional flag, built through either of two constructors.
 */
package ctrip.android.tour.search.requestmodel;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ParameterItem implements Serializable {

    private String key;
    private String text;

    private String flag;

    /**
     * serialize = false keeps flag out of fastjson output, so only key and text are written. The
     * two-argument constructor leaves flag null.
     */
    public @JSONField(serialize = false) String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public ParameterItem(String k, String v) {
        this.key = k;
        this.text = v;
    }
    public ParameterItem(String k, String v, String flag) {
        this.key = k;
        this.text = v;
        this.flag = flag;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
