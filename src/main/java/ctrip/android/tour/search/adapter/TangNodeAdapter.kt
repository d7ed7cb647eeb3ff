/*
 * Shows TangNode items as a row of icon-and-name cells, with a 15dp spacer at each end.
 * addDataWithPadding wraps the data with a blank TangNode at the front and the back, and
 * getItemViewType maps those two positions to edgeViewType. Every other cell is one fifth of the
 * usable screen width. Binding fills the icon and name, calls the listener's onNodeDeselected once
 * per node guarded by its exposure flag, and sends taps to onNodeSelected.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.R
import ctrip.android.tour.search.model.TangNode
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader

/**
 *  展示TangNode 楼层adapter
 */
class TangNodeAdapter(
    context: Context?, listener: TangNodeListener?
) :
    TourBaseAdapter<TangNode, TangNodeAdapter.TangNodeViewHolder>(context) {

    private var listener: TangNodeListener? = null
    private var context2: Context? = null
    private val edgeViewType = -1
    private val contentViewType = 0

    init {
        this.context2 = context
        this.listener = listener
    }

    fun getListener(): TangNodeListener? {
        return listener
    }

    fun addDataWithPadding(data: List<TangNode>) {
        setData(data)
        // setData ignores null or empty input, so the two blank nodes are then added to whatever
        // the list already held.
        getDataList().add(0, TangNode())
        getDataList().add(TangNode())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TangNodeViewHolder {
        val view = LayoutInflater.from(ensureTitleView()).inflate(
            R.layout.tour_adapter_tang_nodes_item, parent,
            false
        )
        var holder: TangNodeViewHolder
        if (viewType == edgeViewType) {
            val width = CommonUtil.dp2px(context2, 15f)
            view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            holder = TangNodeViewHolder(view)
        } else {
            val screenWidth = CommonUtil.getScreenWidth(context2) - CommonUtil.dp2px(context2, 30f)
            // Worked example: 1080px minus 30dp (90px) leaves 990px, so each content cell is 198px
            // wide.
            view.layoutParams = ViewGroup.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT)
            holder = TangNodeViewHolder(view)
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The first and last positions are the padding spacers. With a single item, position 0 is
        // both.
        if (position == 0 || position == getDataList().size - 1) {
            return edgeViewType
        } else {
            return contentViewType
        }
    }

    override fun onBindViewHolder(holder: TangNodeViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Spacer holders are left unbound.
        if(viewType == contentViewType){
            val node = getDataList()?.get(position)
            CTTourImageLoader.displayImageWithWhiteImg(node?.iconImgUrl, holder.iconImage);
            holder.nameText?.text = node?.iconName
            // report exposure only once per node
            if (node?.isExposure() != true) {
                listener?.onNodeDeselected(node)
                node?.setExposure(true)
            }
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The click reads the listener through getListener at click time, not at bind
                    // time.
                    getListener()?.onNodeSelected(node)
                }
            })
        }
    }

    class TangNodeViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val nameText = view.findViewById(R.id.tour_tv_product_name_bold) as TextView?
        val iconImage = view.findViewById(R.id.tour_img_product) as ImageView?
    }
}
