/*
 * Fills this layout with competitiveness tag views, each showing an image from tag.imageUrl and
 * the tag name. It removes the tags it added on the previous call first, then adds tags until the
 * given height has no room left for another one.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.tour.business.component.TagDto
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader

class TourSearchProductCompetitiveLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    companion object {
        const val text = "滑动试试"
        const val textTopMargin = 8
        private var textHeight = -1
        private var perLineHeight = -1
    }

    /**
     * This list tracks only the tag views this class added, so a later call removes those views
     * and leaves any other children in place.
     */
    val tags = mutableListOf<View>()

    fun showCompetitiveNessTags(server: List<TagDto>, height: Int) {
        tags.forEach { this.removeView(it) }
        tags.clear()
        val inflater = LayoutInflater.from(context)
        var distance = 0
        server.forEach { tag ->
            val tagView = inflater.inflate(R.layout.tour_search_widget_competitiveness_tag, this, false)
            val imageView = tagView.findViewById<View>(R.id.img) as? ImageView
            imageView?.let {
                CTTourImageLoader.displayImage(tag.imageUrl, it)
            }
            val textView = tagView.findViewById<View>(R.id.txt) as? TextView
            textView?.text = tag.name
            val layoutParams = tagView.layoutParams as? MarginLayoutParams
            layoutParams?.topMargin = textTopMargin
            tags.add(tagView)
            this.addView(tagView, layoutParams)
            // Stop adding tags once the remaining height can no longer fit another one
            distance += (CommonUtil.dp2px(context, 13F) + textTopMargin)
            // The return exits the whole function, because forEach is inline.
            if ((height - distance) < CommonUtil.dp2px(context, 32F) + textTopMargin) return
        }
    }
}
