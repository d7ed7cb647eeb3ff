/*
 * Sizes preference filter tags so that three fit across the screen. Each cell's TextView carries
 * its PreferFilter as its tag. Clicks go to the SearchFragment given at construction, which acts
 * as the View.OnClickListener and can read the filter back from the clicked view's tag.
 */
package ctrip.android.tour.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.PreferFilter
import ctrip.android.tour.search.view.SearchFragment
import ctrip.android.tour.util.CommonUtil

class PreferFilterAdapter : RecyclerView.Adapter<PreferFilterViewHolder> {
    private var filters: List<PreferFilter>? = null

    private var fragment: SearchFragment? = null

    constructor(filters: List<PreferFilter>?, fragment: SearchFragment) {
        this.filters = filters
        this.fragment = fragment
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (filters == null) 0 else filters!!.size
    }

    /**
     * Only swaps the list; a notify call is still needed before the RecyclerView redraws.
     */
    fun setFilters(filters: List<PreferFilter>?) {
        this.filters = filters
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PreferFilterViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_prefer_tag, viewGroup, false)
        return PreferFilterViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: PreferFilterViewHolder, i: Int) {
        val itemView = viewHolder.itemView
        val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        val screenWidth = CommonUtil.getScreenWidth(fragment?.context)
        // Width is a third of the screen after 40dp is taken off. A 1080px screen at 3x density
        // gives (1080 - 120) / 3 = 320px, and the height is 320 * 44 / 111 = 126px after integer
        // division.
        val w = (screenWidth - CommonUtil.dp2px(fragment?.context, 40.0f)) / 3
        val h = w * 44 / 111
        layoutParams?.width = w
        layoutParams?.height = h
        layoutParams?.rightMargin = CommonUtil.dp2px(fragment?.context, 8.0f)
        // Only cells after the first three get an 8dp top margin.
        layoutParams?.topMargin = if (i > 2) CommonUtil.dp2px(fragment?.context, 8.0f) else 0
        viewHolder.itemView.layoutParams = layoutParams
        viewHolder.textView.text = filters?.get(i)?.name
        viewHolder.textView.tag = filters?.get(i)
        viewHolder.textView.setOnClickListener(fragment)
    }

}
