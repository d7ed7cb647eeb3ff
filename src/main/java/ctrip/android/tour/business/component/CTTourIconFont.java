/*
 * Every constructor ends by calling applyIconFont. The icon typeface therefore replaces the
 * default whether the view is built in code or inflated from layout XML, and the font is loaded
 * from the app's assets each time a view is created.
 */
package ctrip.android.tour.business.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the tour icon font, so icon code points in its text show
 * as icons.
 */
public class CTTourIconFont extends TextView {
    /**
     * A path relative to the app's assets folder, as Typeface.createFromAsset expects.
     */
    private static final String FONT_PATH = "fonts/ct_font_tour.ttf";

    public CTTourIconFont(Context context) {
        super(context);
        applyIconFont(context);
    }

    public CTTourIconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public CTTourIconFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    /**
     * The default font stays when the asset can't be read.
     */
    private void applyIconFont(Context context) {
        // A font that can't be loaded surfaces as a RuntimeException. Catching it lets the view
        // still be built, so inflation of the page doesn't fail.
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_PATH));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
