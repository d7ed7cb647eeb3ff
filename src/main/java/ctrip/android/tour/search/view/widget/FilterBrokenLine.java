/*
 * Draws a thin light grey divider along the view's right edge that bends left into a point at
 * mid-height, forming a notch. All geometry comes from the current size on each draw.
 */
package ctrip.android.tour.search.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ctrip.android.tour.util.log.CTTourLogUtil;

public class FilterBrokenLine extends View {
    private Paint paint;
    private Path path;

    public FilterBrokenLine(Context context) {
        super(context);
        initPaint();
    }

    public FilterBrokenLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FilterBrokenLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        //设置画笔的颜色
        paint.setColor(Color.parseColor("#dddddd"));
        //设置画笔宽度
        paint.setStrokeWidth(4.0F);
        //设置抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int viewHeight = this.getHeight();
        int viewWidth = this.getWidth();
        CTTourLogUtil.d("搜索高度：" + viewHeight+",宽度："+viewWidth);
        // The shared path is reset first so the previous frame's segments are not drawn again.
        path.reset();

        // Offsets are raw pixels and the midpoint uses integer division: for a height of 100, the
        // points are (w,0), (w,30), (0,50), (w,70) and (w,100).
        path.moveTo(viewWidth,0.0F);
        path.lineTo(viewWidth,(viewHeight / 2)-20);
        path.lineTo(0.0F,viewHeight / 2);
        path.lineTo(viewWidth,(viewHeight / 2)+20);
        path.lineTo(viewWidth,viewHeight);
        canvas.drawPath(path, paint);
    }
}
