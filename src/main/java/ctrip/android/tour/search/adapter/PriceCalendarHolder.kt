/*
 * Binds a price calendar block made of a title, a horizontal RecyclerView of entries and a "more"
 * button. Button clicks and entry clicks both go to the single PriceItemClickListener. The button
 * sends the data "more" with position 2, and entries send their own data and position.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.NewPriceCalendarExCell
import ctrip.android.tour.search.util.SearchTraceUtil

class PriceCalendarHolder(view:View,private val listener:PriceItemClickListener?) {
    private var adapter:TourBaseAdapter<*,*>? = null
    private val titleView = view.findViewById<TextView>(R.id.tv_price_calendar_title)
    private val moreLayout = view.findViewById<LinearLayout>(R.id.ll_price_calendar_more)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.rv_price_calendar)
    init {
        moreLayout?.setOnClickListener {
            listener?.onItemClick("more", 2)
            SearchTraceUtil.logMidTrack("dd#0_more",true)
        }
    }

    fun bind(context:Context,item:NewPriceCalendarExCell?) {
        // A null item or option leaves the title and the stored adapter unchanged. The list is
        // then bound again to whatever adapter an earlier bind built, or to null.
        item?.run {
            option?.run {
                titleView?.text = title
                adapter = PriceCalendarAdapter(context,this)
            }
        }
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
        }
        recyclerView?.run {
            adapter = this@PriceCalendarHolder.adapter
        }
        adapter?.run {
            // The listener is set after the adapter is attached, and the first lambda argument
            // (index) is dropped.
            setItemClickListener { index, data, position ->
                listener?.onItemClick(data,position)
            }
        }
    }
    interface PriceItemClickListener {
        fun onItemClick(data:Any? , position:Int)
    }
}
