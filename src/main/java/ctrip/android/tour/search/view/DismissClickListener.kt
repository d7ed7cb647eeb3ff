/*
 * Click listener that dismisses the PopupWindow given at construction, whichever view is clicked.
 */
package ctrip.android.tour.search.view

import android.view.View
import android.widget.PopupWindow

/**
 * 关闭弹窗的点击监听器
 * 
 * @param window 要关闭的弹窗
 */
internal class DismissClickListener(private val window: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        window.dismiss()
    }
}
