/*
 * TextView that paints a filled trapezoid behind its text. setTextAndColor measures the view,
 * rebuilds the path for that width and stores the fill color; onDraw draws the path before the
 * text, so nothing is filled until that method has run.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import ctrip.android.tour.util.CommonUtil;
import ctrip.base.component.CtripBaseApplication;

public class LadderShapeView extends TextView {
    private Paint paint;
    private Path path;

    public LadderShapeView(Context context) {
        super(context);
        initPaintAndPath();
    }

    public LadderShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndPath();
    }

    public LadderShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndPath();
    }

    private void initPaintAndPath() {
        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the path first keeps the text on top of the shape.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setTextAndColor(String text, int color) {
        // Null or empty text keeps the current text, but the shape is still rebuilt to fit it.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }

        // Unspecified specs give the width the text wants, so the shape can be sized before
        // layout.
        measure(0, 0);
        int width = getMeasuredWidth();
        // Fixed height of 13.33dp, independent of the text height.
        int h = CommonUtil.dp2px(CtripBaseApplication.getInstance(), 13.33f);
        path.reset();
        path.moveTo(0f, 0f);
        path.lineTo(0f, h);
        // The bottom edge stops 5dp short of the right while the top spans the full width; e.g.
        // width 100px with 5dp as 15px gives corners (0,0), (0,h), (85,h), (100,0).
        path.lineTo(width - CommonUtil.dp2px(getContext(), 5f), h);
        path.lineTo(width, 0f);
        path.close();

        paint.setColor(color);
        invalidate();
    }
}
