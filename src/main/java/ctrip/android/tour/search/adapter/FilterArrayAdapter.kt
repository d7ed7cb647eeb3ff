/*
 * Supplies a list of Item objects to a list-style view and draws each row as a FilterViewV3 filled
 * through setContent. refresh() redraws the rows after the shared list has been changed in place.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import ctrip.android.tour.search.model.Item
import ctrip.android.tour.search.view.widget.FilterViewV3

class FilterArrayAdapter(context:Context,resource:Int,private val items:List<Item>):ArrayAdapter<Item>(context,resource,items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row that is not a FilterViewV3 is returned without new content, because the
        // safe cast below yields null.
        val filterViewV3 = convertView ?: FilterViewV3(parent.context)
        val view = filterViewV3 as? FilterViewV3
        val item = items[position]
        view?.setContent(item)
        return filterViewV3
    }

    fun refresh() {
        notifyDataSetChanged()
    }
    fun getItems():List<Item>? {
        return items
    }
}
