/*
 * Dismisses an on-screen guide the first time a touch gesture ends while showGuide is true, and
 * records that the guide was seen in the database cache.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import ctrip.android.tour.util.cache.CTTourDBCacheUtil
import java.io.Serializable

class TourSearchProductGuideRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    var showGuide: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only an up or cancel event ends the guide. The handView and guideTxt views are hidden,
        // the background turns transparent, and showGuide is reset so this runs once.
        if (showGuide && (ev?.actionMasked == MotionEvent.ACTION_UP || ev?.actionMasked == MotionEvent.ACTION_CANCEL)) {
            showGuide = false
            findViewById<View>(R.id.handView)?.visibility = GONE
            findViewById<View>(R.id.guideTxt)?.visibility = GONE
            this.setBackgroundColor(Color.TRANSPARENT)
            CTTourDBCacheUtil.getInstance().put("tour_search_type_e_new_guide", true as Serializable, 24)
        }
        // The event is always passed on, so child views still get the touch that dismissed the
        // guide.
        return super.dispatchTouchEvent(ev)
    }
}
