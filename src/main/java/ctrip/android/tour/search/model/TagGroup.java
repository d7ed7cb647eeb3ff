/*
 * Serializable tag record for fastjson: the JSONField annotation on each getter ties the property
 * to a capitalized key (TagName, Description, Flag, Type, Id) when serializing, and plain setters
 * fill the five fields.
 */
package ctrip.android.tour.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TagGroup implements Serializable {
    private String tagName;
    private String description;
    private String flag;
    /**
     * Primitive ints, so type and id read as 0 until a setter assigns them.
     */
    private int type;
    private int id;

    @JSONField(
            name = "TagName"
    )
    public String getTagName() {
        return this.tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @JSONField(
            name = "Description"
    )
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(
            name = "Flag"
    )
    public String getFlag() {
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @JSONField(
            name = "Type"
    )
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JSONField(
            name = "Id"
    )
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
