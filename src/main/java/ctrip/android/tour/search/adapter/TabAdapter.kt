/*
 * Feeds a RecyclerView with one code-built TextView per Tab, styling each chip from the darkMode
 * flag and textSize fixed at construction. Clicks are handled by a listener attached when each
 * holder is created. It marks one Tab in the shared tabs list as selected and repaints the clicked
 * chip and its attached sibling views directly. It then records the choice in SearchTabUtil,
 * requests a rebind of every row and reports to TabClickListener. Row binding is delegated to
 * TabViewHolder.bindTab.
 */
package ctrip.android.tour.search.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.util.CommonUtil

/**
 * tabs is public and its items' tabSelected flags are rewritten on every click, so anything
 * holding the same list sees the new selection.
 */
class TabAdapter(
    val tabs: ArrayList<Tab>,
    private val listener: TabClickListener,
    private val darkMode: Boolean,
    private var textSize: Float
) : RecyclerView.Adapter<TabViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        return createTabHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // position indexes tabs directly, which holds because getItemCount reports tabs.size.
        val tab = tabs[position]
        holder.bindTab(tab, position)
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * viewType is not read, so every holder is the same bare TextView built in code.
     */
    fun createTabHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val textView = TextView(parent.context)

        // 初始化文字颜色。
        textView.setTextColor(Color.parseColor("#000000"))

        // Dark mode overrides the default color set just above, so the final color depends only on
        // darkMode.
        if (darkMode) {
            textView.setTextColor(Color.parseColor("#5678A8"))
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

        // 初始化背景样式。
        textView.background = TabDrawables.createBackground(false, parent.context, darkMode)

        // 设置外边距与垂直居中样式。
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView.gravity = Gravity.CENTER_VERTICAL
        // Each side gets 6dp in pixels, so two adjacent chips sit 12dp apart.
        layoutParams.leftMargin = CommonUtil.dp2px(parent.context, 6f)
        layoutParams.rightMargin = CommonUtil.dp2px(parent.context, 6f)
        textView.layoutParams = layoutParams

        // The holder exists before the listener so the lambda reads its adapterPosition at click
        // time rather than capturing a position that may go stale.
        val holder = TabViewHolder(textView, darkMode)

        textView.setOnClickListener {
            val position = holder.adapterPosition
            // adapterPosition is negative while the holder is detached or a data change is
            // pending; such clicks, and any index past the list end, do nothing.
            if (position < 0 || position >= tabs.size) {
                return@setOnClickListener
            }

            val tab = tabs[position]

            // 切换当前选中项状态。
            for (item in tabs) {
                // Clearing every flag before setting one leaves exactly one selected tab, even if
                // several were flagged before.
                item.tabSelected = false
            }
            tab.tabSelected = true

            // 突出当前点击项。
            textView.background = TabDrawables.createBackground(true, it.context, darkMode)
            textView.setTextColor(if (darkMode) Color.parseColor("#FFFFFF") else Color.parseColor("#FFFFFF"))

            SearchTabUtil.setSelectedTab(tab)

            // 刷新其余未选中项的样式，保证视觉状态一致。
            val childCount = parent.childCount
            // Only children currently attached to parent are repainted here; off-screen rows are
            // not touched.
            for (index in 0 until childCount) {
                val child = parent.getChildAt(index)
                if (child is TextView && child != textView) {
                    child.background = TabDrawables.createBackground(false, child.context, darkMode)
                    child.setTextColor(Color.parseColor("#000000"))

                    if (darkMode) {
                        child.setTextColor(Color.parseColor("#5678A8"))
                    }
                }
            }

            // The rebind request is made before the listener runs, so the listener sees tabs with
            // the new flags already set.
            notifyDataSetChanged()
            listener.onTabClick(tab, position)
        }

        return holder
    }
}
