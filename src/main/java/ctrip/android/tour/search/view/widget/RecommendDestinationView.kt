/*
 * Shows recommended destinations as a horizontal list and turns a tap on one into a new search.
 * onFinishInflate wires the RecyclerView and adapter, so refreshRecommendDestinationView must come
 * after inflation. Each refresh hands the list to the adapter and installs a click handler that
 * first notifies the external listener, then reopens search with the tapped destination's name as
 * the keyword.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.R
import ctrip.android.tour.search.adapter.RecommendDestinationAdapter
import ctrip.android.tour.search.model.RecommendDestination
import ctrip.android.tour.search.model.RecommendDestinationCell
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.foundation.crouter.CTRouter

class RecommendDestinationView : LinearLayout {
    private var recyclerView: RecyclerView? = null
    private var adapter: RecommendDestinationAdapter? = null
    private var onItemClickListener: OnItemClickListener? = null
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        this.mContext = context
    }

    private lateinit var mContext: Context

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Relies on the inflated layout holding R.id.recyclerView; mContext is already set by the
     * three-argument constructor, which every other constructor delegates to.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        adapter = RecommendDestinationAdapter(mContext)
        recyclerView?.adapter = adapter
    }

    fun refreshRecommendDestinationView(recommendDestinationCell: RecommendDestinationCell?, searchURLModel: SearchURLModel) {
        // A null cell, a null list or an empty list leaves the adapter's previous data and click
        // handler in place.
        recommendDestinationCell?.list?.let {
            if (it.isNotEmpty()) {
                adapter?.setData(it)
                adapter?.setItemClickListener { _, recommendDestination, _ ->
                    onItemClickListener?.onItemClick(recommendDestination)
                    // Edits go on the result of copy(), not on the captured searchURLModel, which
                    // every later tap starts from again.
                    val model = searchURLModel.copy()
                    model.kwd = recommendDestination.name
                    // The new search is opened with showRD set to "false" and the destination name
                    // as kwd.
                    model.showRD = "false"
                    CTRouter.openUri(mContext, model.parseToUrl(null), null)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(recommendDestination: RecommendDestination)
    }
}
