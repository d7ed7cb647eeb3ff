/*
 * Renders one tab as a TextView in one of two styles, chosen by isPlay. The text colour and
 * background follow the Tab's tabSelected flag. Binding a selected tab also records it through
 * SearchTabUtil.setSelectedTab.
 */
package ctrip.android.tour.search.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.util.SearchTabUtil

class TabViewHolder(view: TextView,private val isPlay:Boolean) : RecyclerView.ViewHolder(view) {
    private val textView=view


    fun bindTab(data:Tab,position: Int){
        textView.text=data.name
        // Bold is set but never reset, so a non-play holder stays bold. Play holders keep the
        // view's own typeface.
        if (!isPlay){
            textView.typeface= Typeface.DEFAULT_BOLD
        }
        if(isPlay){
            textView.setTextColor(Color.parseColor(if(data.tabSelected) "#FFFFFF" else "#5678A8"))
        }else{
            textView.setTextColor(Color.parseColor(if(data.tabSelected) "#FFFFFF" else "#000000"))
        }
        textView.background=TabDrawables.createBackground(data.tabSelected,textView.context,isPlay)
        if(data.tabSelected){
            SearchTabUtil.setSelectedTab(data)
        }
    }
}
