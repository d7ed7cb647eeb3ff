/*
 * An image span that draws its drawable at a fixed 27 by 15 dp size, reserves 6 dp after it, and
 * centers it vertically on the text line. getDrawable supplies the bounds that getSize and draw
 * both read.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import ctrip.android.tour.util.CommonUtil

class DpImageSpan : ImageSpan {
    private var context: Context? = null
    private var sourceId = 0

    constructor(context: Context?, @DrawableRes resourceId: Int) : super(context!!, resourceId) {
        this.context = context
        sourceId = resourceId
    }

    /**
     * A fresh drawable is loaded from the stored resource on every call, so the bounds set here
     * are the ones getSize and draw see.
     */
    override fun getDrawable(): Drawable? {
        val d: Drawable? = context?.getDrawable(sourceId)
        val width = CommonUtil.dp2px(context, 27F)
        val height = CommonUtil.dp2px(context, 15F)
        d?.setBounds(0, 0, width, height)
        return d
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        val d = drawable
        val rect = d!!.bounds
        if (fontMetricsInt != null) {
            // Example: a 40 px font and a 30 px drawable give a quarter of 10 and a half of 15, so
            // ascent and top become -25 and descent and bottom become 5.
            val pfmi = paint.fontMetricsInt
            val fontHeight = pfmi.bottom - pfmi.top
            val drHeight = rect.bottom - rect.top
            val fontQuarter = fontHeight / 4
            val drHalf = drHeight / 2
            val top = drHalf - fontQuarter
            val bottom = drHalf + fontQuarter
            fontMetricsInt.top = -bottom
            fontMetricsInt.ascent = -bottom
            fontMetricsInt.bottom = top
            fontMetricsInt.descent = top
        }
        val margin = CommonUtil.dp2px(context, 6F)
        return rect.right + margin
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b = drawable
        val fmPaint = paint.fontMetricsInt
        // Adds the baseline-relative ascent and descent to twice the baseline y; halved, this is
        // the text's vertical center. With y 100, ascent -30 and descent 10 this is 180/2 = 90, so
        // a 30 px image is shifted to 75.
        val fontHeight = fmPaint.descent + y + y + fmPaint.ascent
        val drawableHeight = b!!.bounds.bottom
        val fontCenterY = fontHeight / 2
        val imgCenterY = drawableHeight / 2
        val transY = fontCenterY - imgCenterY
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }
}
