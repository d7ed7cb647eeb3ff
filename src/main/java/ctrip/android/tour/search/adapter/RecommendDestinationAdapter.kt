/*
 * Shows recommended destinations as RecyclerView cells sized so that four fit across the screen.
 * Each cell has an image and a name. A tap reports the bound position and the destination to
 * itemClickListener, with 0 as the third argument.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.search.model.RecommendDestination
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import ctrip.android.tour.util.image.CTTourRoundParams

class RecommendDestinationAdapter(context: Context) :
    TourBaseAdapter<RecommendDestination, RecommendDestinationAdapter.RecommendViewHolder>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendViewHolder {
        val view = LayoutInflater.from(ensureTitleView())
            .inflate(R.layout.item_device_recommend, parent, false)
        return RecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        val item = dataList[position]
        // Width is a quarter of the screen after 56dp is removed, and height is three quarters of
        // that. A 1080px screen at 3x density gives (1080 - 168) / 4 = 228px wide and 171px high.
        val width =
            (CommonUtil.getScreenWidth(ensureTitleView()) - CommonUtil.dp2px(ensureTitleView(), 56f)) / 4
        val height = width * 0.75
        // Inflating with the parent and attachToRoot false gives the view layout params, which
        // this code uses without a null check.
        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = width
        layoutParams.height = height.toInt()
        holder.itemView.layoutParams = layoutParams
        //图片
        if (item.url?.isBlank() == false)
            CTTourImageLoader.displayImage4Round(item.url, holder.getImageView(), CTTourRoundParams(
                CommonUtil.dp2px(ensureTitleView(), 8f), 0f, 0
            ), R.drawable.img_default)
        else holder.getImageView().setImageResource(R.drawable.img_default)
        //名字
        holder.getNameView().text = item.name

        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(position, item, 0)
        }
    }

    class RecommendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val imageView = view.findViewById<ImageView>(R.id.iv_item_device_recommend)
        private val nameView = view.findViewById<TextView>(R.id.tv_item_device_recommend)

        fun getImageView() = imageView

        fun getNameView() = nameView
    }
}
