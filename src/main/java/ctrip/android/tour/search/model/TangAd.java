/*
 * Serializable pair of strings for one ad: the image URL to show and the link to open, both null
 * until set.
 */
package ctrip.android.tour.search.model;

import java.io.Serializable;

/***
 * 唐兼容广告 展示数据
 */
public class TangAd implements Serializable {
    private String imageUrl;
    private String targetLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }
}
