/*
 * Describes what a search targets: a keyword, a raw value, a type and a numeric poid derived from
 * the value. A fixed default keyword is filled in when nothing else was given and isFly is false.
 */
package ctrip.android.tour.search.requestmodel;

import android.text.TextUtils;

import java.io.Serializable;

public class PoiType implements Serializable {

    private String keyword;
    private String value;
    private String type;

    private Integer poid;

    public PoiType(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Empty or null arguments leave their field null. A value that parses as an integer also sets
     * poid, so "123" gives poid 123, while "abc" keeps value but leaves poid null.
     */
    public PoiType(String keyword,String value,String type,boolean isFly){
        if(!TextUtils.isEmpty(keyword))
            this.keyword = keyword;
        if(!TextUtils.isEmpty(value)){
            this.value = value;
            try {
                this.poid = Integer.valueOf(value);
            }catch (Exception e){

            }
        }
        if(!TextUtils.isEmpty(type))
            this.type = type;

        // The default keyword applies only when all four fields are still null and isFly is false.
        if(this.value == null && this.poid == null && this.keyword == null && this.type == null && !isFly){
            this.keyword = "旅游";
        }

    }

    /**
     * Applies the same default rule as the four-argument constructor, for objects whose fields
     * were set in some other way.
     */
    public void setNoKwd(boolean isFly){
        if(this.value == null && this.poid == null && this.keyword == null && this.type == null && !isFly){
            this.keyword = "旅游";
        }
    }

    public Integer getPoid() {
        return poid;
    }

    public void setPoid(Integer poid) {
        this.poid = poid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        // Returns the type upper-cased, or null; the stored field keeps its original case.
        return type!=null?type.toUpperCase():null;
    }

    public void setType(String type) {
        this.type = type;
    }

}
