/*
 * A generic RecyclerView adapter that keeps its items in dataList, which getItemCount and setData
 * both work on. It also stores the context and loads a typeface from assets when constructed.
 * Creating and binding holders pass through inflateViewHolder and bindItem unless a subclass
 * overrides onCreateViewHolder and onBindViewHolder directly. The base class only stores
 * itemClickListener and never invokes it.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 *  展示 通用基类 adapter
 */
abstract class TourBaseAdapter<T, VH : RecyclerView.ViewHolder>(context: Context?) :
    RecyclerView.Adapter<VH>() {
    @JvmField protected var dataList: MutableList<T> = mutableListOf()
    @JvmField var itemClickListener: ((Int, T, Int) -> Unit)? = null
    private var context: Context? = null
    private var typeface: Typeface? = null

    init {
        this.context = context
        // The font file is read once per adapter instance, at construction.
        typeface = Typeface.createFromAsset(context?.assets, "fonts/ct_font_tour.ttf")
    }

    protected fun ensureTitleView(): Context? {
        return context
    }

    protected fun getContext(): Context? = context

    /** Java subclasses build and bind their holders through these two. */
    open fun inflateViewHolder(viewGroup: ViewGroup, itemType: Int): VH = throw UnsupportedOperationException()

    /**
     * Does nothing by default, so positions stay unbound unless a subclass overrides this or
     * onBindViewHolder.
     */
    open fun bindItem(viewHolder: VH, position: Int) {}

    /**
     * Throws UnsupportedOperationException unless a subclass overrides inflateViewHolder or this
     * method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = inflateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = bindItem(holder, position)

    protected fun getDataList(): MutableList<T> {
        return dataList
    }

    fun getItemClickListener(): ((Int, T, Int) -> Unit)? {
        return itemClickListener
    }

    fun setItemClickListener(listener: (Int, T, Int) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     *
     * data数据
     */
    fun setData(data: List<T>?) {
        // Null or empty input leaves the current items in place and skips the change notification.
        // Otherwise the list is replaced and the whole data set is reported as changed.
        if (!data.isNullOrEmpty()) {
            dataList.clear()
            dataList.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return if (!dataList.isNullOrEmpty()) dataList.size else 0
    }
}
