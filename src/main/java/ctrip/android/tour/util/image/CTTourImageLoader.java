/*
 * All calls work on the view alone and keep no state: each builds or picks a fresh drawable. The
 * shorter displayImage and displayImage4Round overloads pass 0 as the placeholder, and 0 means no
 * resource, so they fall through to PLACEHOLDER_COLOR.
 */
package ctrip.android.tour.util.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Stand-in for the app's image loader: images are not fetched here, so each call shows the
 * placeholder in the view (the given placeholder resource, else a plain light-grey shape, rounded
 * as the CTTourRoundParams say). A null view is left alone.
 */
public class CTTourImageLoader {

    private static final int PLACEHOLDER_COLOR = 0xFFE6E6E6;

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, 0, imageView);
    }

    public static void displayImage(String url, int placeholderResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        } else {
            // A ColorDrawable has no intrinsic size, so it fills whatever bounds the view gives
            // it.
            imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        }
    }

    public static void displayImageWithWhiteImg(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    public static void displayImage4Round(String url, ImageView imageView, CTTourRoundParams roundParams) {
        displayImage4Round(url, imageView, roundParams, 0);
    }

    public static void displayImage4Round(String url, ImageView imageView, CTTourRoundParams roundParams, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        // A placeholder resource is shown as it is, without the corners or border of roundParams.
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(PLACEHOLDER_COLOR);
        if (roundParams != null) {
            // Without roundParams the shape has square corners and no border.
            shape.setCornerRadii(roundParams.getCornerRadii());
            // The border width is rounded to whole pixels, e.g. 1.5 becomes 2 and 0.4 becomes 0.
            shape.setStroke(Math.round(roundParams.getBorderWidth()), roundParams.getBorderColor());
        }
        imageView.setImageDrawable(shape);
    }

    public static void setScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }
}
