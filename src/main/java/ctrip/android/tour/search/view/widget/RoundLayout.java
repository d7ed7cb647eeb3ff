/*
 * RelativeLayout that clips itself and its children to a rounded rectangle. onLayout sizes the
 * clip path to the measured bounds, and draw applies the clip before any drawing.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ctrip.android.tour.util.CommonUtil;

public class RoundLayout extends RelativeLayout {
    private RectF bounds;
    private Path clipPath;
    private float radius = 5.0F;

    public RoundLayout(Context context) {
        super(context);
        init();
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lets the framework call draw() on this group so the clip is applied. The 5.0F field
        // default is replaced here by 3 dp in pixels.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
        radius = CommonUtil.dp2px(getContext(), 3);
    }

    private void updatePath() {
        // Start from an empty path so earlier shapes do not stay in the clip
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    public void setRoundLayoutRadius(float radius) {
        this.radius = radius;
        // Before the first layout the bounds are empty, so the path stays empty until onLayout
        // rebuilds it with the new radius.
        updatePath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updatePath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of zero or less skips clipping entirely.
        if (radius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

}
