/*
 * Serializable image options. Width and height are boxed Integers and may stay null, unlike
 * autoCrop.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

public class ImageOptionDto implements Serializable {

    /** 缩放宽 */
    public Integer width;

    /** 缩放高 */
    public Integer height;

    /** 是否裁剪 */
    public boolean autoCrop;
}
