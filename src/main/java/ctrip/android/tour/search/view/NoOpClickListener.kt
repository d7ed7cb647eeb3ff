/*
 * Click listener whose onClick does nothing, shared as one object.
 */
package ctrip.android.tour.search.view

import android.view.View

/**
 * 空点击监听器 - 不执行任何操作
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 不做任何操作
    }
}
