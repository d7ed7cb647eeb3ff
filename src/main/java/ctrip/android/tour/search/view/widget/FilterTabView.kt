/*
 * Shows one filter tab made of a bold name, an arrow glyph, a count badge and a flag.
 * setFilterTabStatus gives the name and arrow the selected colour and shows the count when it is
 * positive; otherwise it restores the unselected colours, hides the count and resets the arrow
 * rotation. The arrow glyph changes in that method only after setFilterIcon has set isExpand,
 * which nothing clears, so setFilterIcon must run first for the glyph to follow the selection
 * state.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import ctrip.android.tour.business.component.CTTourIconFont

class FilterTabView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var nameView: TextView? = null
    private var arrowIcon: CTTourIconFont? = null
    private var countView: TextView? = null
    private var flagView: TextView? = null
     /**
      * Set only by setFilterIcon; once set, setFilterTabStatus also swaps the arrow glyph.
      */
     private var isExpand = false

    constructor(context: Context) : this(context, null)

    // 只有双参构造会加载布局
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
        val rootView = View.inflate(context, R.layout.layout_filter_tab, this)
        nameView = rootView.findViewById(R.id.tv_title)
        nameView?.paint?.isFakeBoldText = true
        arrowIcon = rootView.findViewById(R.id.tv_filter_icon)
        countView = rootView.findViewById(R.id.tv_filter_count)
        flagView = rootView.findViewById(R.id.tv_filter_flag)
    }

    fun setFilterName(name: String) {
        nameView?.text = name
    }

    /**
     *
     * @param count 设置筛选count
     */
    fun setFilterTabStatus(count: Int = 0) {

        // Zero and negative counts both take the unselected branch.
        if (count > 0) {
            nameView?.setTextColor(ContextCompat.getColor(context, R.color.tab_select_color))
            countView?.visibility = View.VISIBLE
            if (isExpand){
                arrowIcon?.text = "\ue949"
            }
            arrowIcon?.setTextColor(ContextCompat.getColor(context, R.color.tab_select_color))
            countView?.text = count.toString()
        } else {
            if (isExpand){
                arrowIcon?.text = "\ue92c"
            }
            nameView?.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect_color))
            arrowIcon?.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect_color))
            countView?.visibility = View.GONE
            arrowIcon?.rotation = 0f
        }
    }

    /**
     * Applies the selected colours, forces the arrow visible and hides the count, leaving the
     * glyph and rotation unchanged.
     */
    fun setExpandFilterTabStatus(){
        nameView?.setTextColor(ContextCompat.getColor(context, R.color.tab_select_color))
        arrowIcon?.visibility = View.VISIBLE
        arrowIcon?.setTextColor(ContextCompat.getColor(context, R.color.tab_select_color))
        countView?.visibility = View.GONE
    }

    fun setFilterTabFlagVisible(showFlag: Boolean = false) {
        flagView?.visibility = if (showFlag) View.VISIBLE else View.GONE
    }

    fun setFilterArrowRotation(isUp: Boolean = false) {
        // 180 degrees turns the arrow to point the other way; the default false resets it.
        arrowIcon?.rotation = if (isUp) 180f else 0f
    }

    fun setFilterIcon(){
        isExpand = true
        arrowIcon?.text = "\ue92c"
    }
}
