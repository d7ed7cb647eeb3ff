/*
 * Shows a panel for the YouXueAge filter, with a reset button and a confirm button that shows the
 * matching product count. setData must be called first. It stores the request and search models,
 * builds a FilterSectionView for the filter and sets both button states. As the section's
 * FilterListener, requestCount re-queries the count with searchProductCount set and updates the
 * confirm text. The confirm button calls StudyAgeCallback only when the last count was not "0".
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.enu.FilterEnum
import ctrip.android.tour.search.model.Filter
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.Filtered
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SearchRequestHelper
import ctrip.android.tour.search.util.FilterHighlighter
import ctrip.android.tour.search.util.FilterListener
import ctrip.android.tour.search.util.SearchTextStyleUtil
import ctrip.android.tour.search.util.SearchTraceUtil

class StudyAgeView : FrameLayout, FilterListener {
    var studyAgeFilterSectionView: FilterSectionView? = null

    var resetView: TextView? = null
    var sureView: TextView? = null

    var requestModel: SearchRequestModel? = null
    var studyAgeFilter: Filter? = null

    /**
     * Invoked when the enabled confirm button is tapped.
     */
    var sureCallBack: StudyAgeCallback? = null

    var searchModel: SearchModel? = null
    var searchURLModel: SearchURLModel? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs for every constructor, so the layout is inflated and the views bound however the view
     * is created.
     */
    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(
            R.layout.search_study_age_container, this
        )

        studyAgeFilterSectionView = findViewById<View>(R.id.base_line_section) as? FilterSectionView

        resetView = findViewById<View>(R.id.study_age_reset_view) as? TextView
        sureView = findViewById<View>(R.id.study_age_sure_view) as? TextView

        sureView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The tag is written by updateSureView: true for any count text other than "0",
                // false for "0".
                val isAllow: Boolean = v?.tag as Boolean
                if (isAllow) {
                    sureCallBack?.studyAgecallback()
                }
            }
        })
        resetView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Clears the YouXueAge selections in the request by storing an empty list. The
                // section is then redrawn and the count is fetched again, so the confirm text
                // matches the cleared filter.
                SearchRequestHelper.putFilterItems(
                    requestModel,
                    FilterEnum.YouXueAge.type,
                    ArrayList()
                )
                studyAgeFilterSectionView?.resetUpdate()
                requestCount()
            }
        })
    }


    fun setData(
        url: SearchURLModel?,
        search: SearchModel?,
        filtered: Filtered?,
        request: SearchRequestModel?,
        text: String?,
        callBack: StudyAgeCallback
    ) {
        requestModel = request
        sureCallBack = callBack
        searchURLModel = url
        searchModel = search
        // Looks up the filter by the YouXueAge type key. If the filter or its items are missing,
        // the section is hidden.
        studyAgeFilter = search?.optimalFilters?.get(FilterEnum.YouXueAge.type)
        studyAgeFilter?.let { studyAge ->
            val list = mutableListOf<Filter>()
            studyAge.items?.let {
                val filter = studyAge
                // Marks the items already present in filtered as selected before the section is
                // built, so earlier choices show up.
                FilterHighlighter.markSelected(
                    filter,
                    filtered
                )
                list.add(studyAge)
                studyAgeFilterSectionView?.visibility = View.VISIBLE
                // Passes a one-element list with this view as the FilterListener, so selection
                // changes come back through requestCount and clickMore.
                studyAgeFilterSectionView?.setFilterSectionView(
                    request,
                    "适合年龄",
                    false,
                    list,
                    this
                )
            } ?: run {
                studyAgeFilterSectionView?.visibility = View.GONE
            }
        } ?: run {
            studyAgeFilterSectionView?.visibility = View.GONE
        }
        updateResetView()
        updateSureView(text)
    }

    override fun requestCount() {
        updateResetView()
        // The flag is set only for this call and cleared in the callback whether the request
        // succeeds or fails. On failure or null data the confirm text keeps its previous count.
        requestModel?.searchProductCount = true
        SearchRequestHelper.requestSearch(
            requestModel,
            object : BaseSend.CallBackObject {
                override fun CallbackFunction(z: Boolean, data: Any?) {
                    requestModel?.searchProductCount = false
                    if (z && data != null) {
                        updateSureView(data.toString())
                    }
                }
            })
    }

    /**
     * 更新视图
     */
    private fun updateResetView() {
        val isSelected: Boolean? =
            requestModel?.filtered?.studyAgeIsReset()
        // A null result from studyAgeIsReset is treated as false.
        SearchTextStyleUtil.setTabTextStyle(resetView, isSelected == true)
    }


    private fun updateSureView(text: String?) {
        // Posting runs the update on the view's UI thread, because this is also called from the
        // network callback.
        sureView?.post(object : Runnable {
            override fun run() {
                sureView?.text = "查看${text}条线路"
                // The text "12" gives "查看12条线路" in white on the common background and enables
                // confirm. The text "0" logs a no-result trace, greys the button and disables
                // confirm.
                if ("0" == text) {
                    SearchTraceUtil.logFilterNoResult(requestModel, searchModel, searchURLModel);
                    sureView?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.c_d3d3d3
                        )
                    )
                    sureView?.setBackgroundResource(R.drawable.shape_search_scene_sure_bgwh)
                    sureView?.tag = false
                } else {
                    sureView?.setTextColor(Color.WHITE)
                    sureView?.setBackgroundResource(R.drawable.shape_search_scene_sure_bgcomm)
                    sureView?.tag = true
                }
            }
        })
    }

    override fun clickMore(display: Boolean, type: String?) {
        // A null type, or a name that is not a FilterEnum constant, makes valueOf throw; the
        // exception is swallowed and nothing is logged.
        try {
            SearchTraceUtil.logMoreFunClick(
                searchURLModel,
                searchModel,
                searchModel?.keywordAttribute,
                FilterEnum.valueOf(type!!)
            )
        } catch (e: Exception) {
        }

    }
}
