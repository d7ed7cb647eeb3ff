/*
 * A popup window that shows a fixed filter layout at the given size and closes itself when that
 * content is tapped.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

class ContentPopupWindow(context: Context, width: Int, height: Int, callback: ContentClickCallback?) : PopupWindow(context) {

    init {
        val content = LayoutInflater.from(context).inflate(R.layout.trip_platform_base_search_filter_popup_window, null)
        this.width = width
        this.height = height
        isOutsideTouchable = false
        contentView = content
        // The callback, if one is given, receives the tapped content view before the window is
        // dismissed.
        content.setOnClickListener {
            callback?.onContentClick(content)
            dismiss()
        }
    }

    interface ContentClickCallback {
        fun onContentClick(it: View)
    }
}
