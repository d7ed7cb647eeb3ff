/*
 * Shows filter options as RecyclerView cells. Each Item's filterItemOption sets the cell's size,
 * its line limit and whether a percent or tag label appears. Tapping a cell flips the item's
 * isShowLight flag, restyles the cell at once and reports the position and item to
 * itemClickListener. The selection state lives in the Item objects rather than the holder, so a
 * recycled cell gets the right style when it is rebound.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.util.CommonUtil

class FilterItemAdapter(context: Context) :
    TourBaseAdapter<Item, FilterItemAdapter.FilterItemViewHolder>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FilterItemViewHolder {
        // Inflates with the context from ensureTitleView(). Passing attachToRoot as false leaves
        // attaching to RecyclerView while still giving the view layout params from parent.
        val view = LayoutInflater.from(ensureTitleView()).inflate(R.layout.item_flow_filter_item, parent, false)
        return FilterItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        val item = dataList[position]
        val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams
        layoutParams?.width = item.filterItemOption.itemWidth
        layoutParams?.height = item.filterItemOption.itemHeight
        // Only cells after index 2 get an 8dp top gap. The margin is set in both branches so that
        // a recycled cell never keeps a stale one.
        if (position > 2) {
            layoutParams?.setMargins(0, CommonUtil.dp2px(ensureTitleView(), 8f), 0, 0)
        } else {
            layoutParams?.setMargins(0, 0, 0, 0)
        }
        holder.itemView.setLayoutParams(layoutParams)
        holder.getNameView()?.text = item.name
        holder.getNameView()?.maxLines = item.filterItemOption.itemMaxLines
        // The percent label takes priority over the tag when both flags are set. Each branch sets
        // the visibility of both views, so a recycled cell shows no leftover label.
        if (item.filterItemOption.showPercent) {
            // The share is stored as a fraction and truncated, so a percent of 0.456 gives 45 and
            // is shown as "45%" followed by the suffix.
            val percent = (item.percent * 100).toInt()
            holder.getPercentView()?.text = "$percent%选择"
            holder.getPercentView()?.visibility = View.VISIBLE
            holder.getTagView()?.visibility = View.GONE
        } else if (item.filterItemOption.showTag) {
            holder.getPercentView()?.visibility = View.GONE
            holder.getTagView()?.visibility = View.VISIBLE
            holder.getTagView()?.text = item.value
        } else {
            holder.getPercentView()?.visibility = View.GONE
            holder.getTagView()?.visibility = View.GONE
        }

        applySelectionStyle(holder, item)
        holder.itemView.setOnClickListener {
            // Flips 0 to 1 and 1 to 0. Any other stored value becomes (value + 1) % 2, so 2
            // becomes 1. The position passed on is the one captured at bind time.
            item.isShowLight = (item.isShowLight + 1) % 2
            applySelectionStyle(holder, item)
            itemClickListener?.invoke(position, item, 0)
        }
    }

    /**
     * An item counts as selected only when isShowLight == 1. It then gets the highlight text
     * colours, the selected background and a visible indicator. Any other value gets the default
     * colours and background, and the indicator is hidden.
     */
    private fun applySelectionStyle(holder: FilterItemViewHolder, item: Item) {
        if (item.isShowLight == 1) {
            holder.getNameView()?.setTextColor(Color.parseColor("#0086F6"))
            holder.getPercentView()?.setTextColor(Color.parseColor("#0086F6"))
            holder.itemView?.setBackgroundResource(R.drawable.search_filter_selected_bg_v3)
            holder.getIndicatorView()?.visibility = View.VISIBLE
        } else {
            holder.getNameView()?.setTextColor(Color.parseColor("#333333"))
            holder.getPercentView()?.setTextColor(Color.parseColor("#666666"))
            holder.itemView?.setBackgroundResource(R.drawable.search_filter_item_bg_v3)
            holder.getIndicatorView()?.visibility = View.GONE
        }
    }

    class FilterItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tagView = view.findViewById<View>(R.id.tv_item_tag) as? TextView
        private val nameView = view.findViewById<View>(R.id.tv_item_filter_name) as? TextView
        private val percentView = view.findViewById<View>(R.id.tv_item_percent) as? TextView
        private val indicatorView = view.findViewById<View>(R.id.view_indicator)

        fun getTagView(): TextView? = tagView

        fun getNameView(): TextView? = nameView

        fun getPercentView(): TextView? = percentView

        fun getIndicatorView(): View? = indicatorView

    }

}
