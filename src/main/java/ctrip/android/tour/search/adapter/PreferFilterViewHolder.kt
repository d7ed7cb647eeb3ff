package ctrip.android.tour.search.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PreferFilterViewHolder : RecyclerView.ViewHolder {
    val textView: TextView

    /**
     * The layout must hold a TextView with id loin_filter_tag, or this cast throws.
     */
    constructor(itemView: View) : super(itemView) {
        textView = itemView.findViewById<View>(1896153230) as TextView
    }
}
