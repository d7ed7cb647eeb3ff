/*
 * Shows scenic package products as cards sized from the screen width, with one card per
 * ScenicArrayModel in specialSaleInfos. Each card shows its price, a rounded image, the departure
 * city, the name and the score, and a tap opens the model's url through CTRouter and logs a click
 * trace with the search models passed to the constructor. onCreateViewHolder computes itemWidth,
 * and onBindViewHolder reuses it. RecyclerView always creates a holder before binding it, so the
 * width is set by the time it is read. When scenicList.withUrl is true, the last card also reveals
 * a "more" panel. Each bind stores its holder in currentHolder, and updateMoreHint later changes
 * the hint text on that holder.
 */
package ctrip.android.tour.search.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctrip.android.tour.R
import ctrip.android.tour.search.model.ScenicArrayModel
import ctrip.android.tour.search.model.ScenicListModel
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.search.view.widget.RoundLayout
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import ctrip.android.tour.util.image.CTTourRoundParams
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.crouter.CTRouter
import java.text.DecimalFormat

/**
 *  展示 搜索 景点打包 adapter
 */
class ScenicPackageAdapter(
    context: Activity?, specialSaleInfos: ArrayList<ScenicArrayModel>?,
    scenicListModel: ScenicListModel?, searchURLModel: SearchURLModel?, searchRequestModel: SearchRequestModel?,
    searchModel: SearchModel?, keywordAttribute: String?, pkgPosition: Int
) :
    RecyclerView.Adapter<ScenicPackageAdapter.ScenicViewHolder>() {

    private var activity: Activity? = context
    private var specialSaleInfos: ArrayList<ScenicArrayModel>? = specialSaleInfos
    private var selectedPosition: Int? = null
    private var sortType: String? = null
    /**
     * Card width in pixels, set in onCreateViewHolder and read again in onBindViewHolder to size
     * the content and "more" containers.
     */
    private var itemWidth: Int = 0
    /**
     * Reference screen width that adaptTextSize scales design sizes against.
     */
    private val designWidth = 375f
    /**
     * Holder from the most recent bind, and the only one updateMoreHint touches.
     */
    private var currentHolder: ScenicViewHolder? = null
    private var scenicList: ScenicListModel? = scenicListModel
    private var searchUrl: SearchURLModel? = searchURLModel
    private var searchRequest: SearchRequestModel? = searchRequestModel
    private var searchModel: SearchModel? = searchModel
    private var pkgPosition: Int = pkgPosition
    private var keyword: String? = keywordAttribute
    private var extDataType: String? = null

    init {
        this.selectedPosition = selectedPosition
        this.sortType = sortType
    }

    /**
     * Applies the computed sizes to the inflated views. The image and RoundLayout get the given
     * height, and the card gets the given width, each only when the value is positive; otherwise
     * the XML sizes stay.
     */
    class ScenicViewHolder constructor(
        itemView: View,
        width: Int,
        height: Float,
        extDataTypeVale: String?
    ) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView? = null
            private set
        private var roundLayout: RoundLayout? = null
        var nameText: TextView? = null
            private set
        var priceText: TextView? = null
            private set
        var priceLabel: TextView? = null
            private set
        var pricePrefix: TextView? = null
            private set
        var cardLayout: LinearLayout? = null
            private set
        var moreContainer: LinearLayout? = null
            private set
        var contentContainer: LinearLayout? = null
            private set
        var moreText: TextView? = null
            private set
        var locationText: TextView? = null
            private set
        var scoreText: TextView? = null
            private set

        init {
            image = itemView.findViewById(R.id.tour_img_scenic) as? ImageView
            val imageParams = image?.layoutParams
            if (height > 0) {
                imageParams?.height = height.toInt()
                image?.layoutParams = imageParams
            }
            roundLayout = itemView.findViewById(R.id.tour_rl_scenic) as? RoundLayout
            var roundLayoutParams = roundLayout?.layoutParams
            if (height > 0) {
                roundLayoutParams?.height = height.toInt()
                roundLayout?.layoutParams = roundLayoutParams
            }
            nameText = itemView.findViewById(R.id.tour_tv_scenic_name) as? TextView
            priceText = itemView.findViewById(R.id.tour_tv_scenic_price) as? TextView
            priceLabel = itemView.findViewById(R.id.tour_tv_scenic_price_label) as? TextView
            pricePrefix = itemView.findViewById(R.id.tour_tv_scenic_price_prefix) as? TextView
            cardLayout = itemView.findViewById(R.id.tour_ll_scenic_card) as? LinearLayout
            var cardLayoutParms = cardLayout?.layoutParams
            if (width > 0) {
                cardLayoutParms?.width = width
                cardLayout?.layoutParams = cardLayoutParms
            }
            contentContainer = itemView.findViewById(R.id.tour_ll_scenic_card_container) as? LinearLayout
            moreContainer = itemView.findViewById(R.id.tour_ll_scenic_card_more) as? LinearLayout
            moreText = itemView.findViewById(R.id.tour_ll_scenic_card_text) as? TextView
            locationText = itemView.findViewById(R.id.tour_tv_scenic_location) as? TextView
            scoreText = itemView.findViewById(R.id.tour_tv_scenic_score) as? TextView
        }
    }

    /**
     * Worked example: a 1080px screen with dp2px(30f) = 90 gives (1080 - 90) * 168 / 346 = 480
     * with integer division, and an image height of 480 / 168 * 108 ≈ 308.57, which the holder
     * truncates to 308. The width keeps a 168:108 image ratio.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScenicViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.tour_adapter_scenic_package_item,
            parent, false
        )
        val params = view.layoutParams
        // Multiplying by 168 before dividing by 346 keeps the integer result from losing precision
        // too early.
        itemWidth =
            (CommonUtil.getScreenWidth(activity) - CommonUtil.dp2px(activity, 30f)) * 168 / 346
        params.width = itemWidth
        view.layoutParams = params
        return ScenicViewHolder(view, itemWidth, itemWidth / 168f * 108f, extDataType)
    }

    override fun getItemCount(): Int {
        // A null list yields zero items, so no bind happens.
        return if (specialSaleInfos != null) specialSaleInfos!!.size else 0
    }

    override fun onBindViewHolder(holder: ScenicViewHolder, position: Int) {
        if (position < 0) {
            return
        }
        currentHolder = holder
        // getOrNull yields null for an out-of-range position, and every check below then takes its
        // hide branch.
        var scenicArrayModel = specialSaleInfos?.getOrNull(position)
        var lastePosition = specialSaleInfos?.let {it.size - 1}
        // Only the last position gets the "more" layout, and only when scenicList is non-null and
        // withUrl is set.
        if(lastePosition !=null && position == lastePosition && scenicList != null && scenicList!!.withUrl){
            //设置"查看更多卡片"的高度及内容卡片的宽度
            val container = holder.moreContainer
            var moreCardParams = container?.layoutParams
            if(moreCardParams != null){
                // The "more" panel gets the same height as the image, for example 308px for the
                // 480px card above.
                moreCardParams.height = (itemWidth / 168f * 108f).toInt()
            }
            holder.moreContainer?.layoutParams = moreCardParams
            val container2 = holder.contentContainer
            var contentCardParams = container2?.layoutParams
            if(contentCardParams != null){
                // The content container grows by 56dp to make room for the "more" panel beside the
                // card, for example 480 + 168 = 648px at a density of 3.
                contentCardParams.width = this.itemWidth + CommonUtil.dp2px(activity, 56f)
            }
            holder.contentContainer?.layoutParams = contentCardParams
            holder.moreContainer?.visibility = View.VISIBLE
        }else{
            //设置原卡片的宽度
            val container = holder.contentContainer
            var contentCardParams = container?.layoutParams
            if(contentCardParams != null){
                // Holders are recycled, so this branch resets the width and hides the panel.
                // Otherwise a holder that last showed the final card would keep the wider layout.
                contentCardParams.width = this.itemWidth
            }
            holder.contentContainer?.layoutParams = contentCardParams
            holder.moreContainer?.visibility = View.GONE
        }

        // A null or zero price hides the label, prefix and amount with INVISIBLE, which keeps
        // their space in the layout.
        if (scenicArrayModel?.minPrice == null || scenicArrayModel?.minPrice == 0) {
            holder.priceLabel?.visibility = View.INVISIBLE
            holder.pricePrefix?.visibility = View.INVISIBLE
            holder.priceText?.visibility = View.INVISIBLE
        } else {
            // formatPrice drops trailing zeros, for example 199 becomes "199" and 99.5 becomes
            // "99.5".
            val priceText = formatPrice(scenicArrayModel?.minPrice?.toDouble() ?: 0.0)
            holder.priceLabel?.visibility = View.VISIBLE
            holder.pricePrefix?.visibility = View.VISIBLE
            holder.priceText?.visibility = View.VISIBLE
            holder.priceText?.text = priceText
        }

        // All four corners get a 5dp radius, converted to pixels.
        val radius = CommonUtil.dp2px(activity, 5f).toFloat()
        val roundParams = CTTourRoundParams(0f, 0f, 0)
        roundParams.setCornersRadii(radius, radius, radius, radius)
        CTTourImageLoader.setScaleType(holder.image, ImageView.ScaleType.CENTER_CROP)

        if (scenicArrayModel?.imageUrl != null && holder.image != null) {
            CTTourImageLoader.displayImage4Round(
                scenicArrayModel?.imageUrl,
                holder.image,
                roundParams
            )
        } else {
            CTTourImageLoader.displayImage4Round("", holder.image, roundParams)
        }

        // A null or empty city uses GONE, so the location row collapses, unlike the INVISIBLE used
        // for price, name and score.
        if (scenicArrayModel?.departureCityName != null
            && !TextUtils.isEmpty(scenicArrayModel?.departureCityName)
        ) {
            holder.locationText?.text = scenicArrayModel?.departureCityName
            holder.locationText?.visibility = View.VISIBLE
        } else {
            holder.locationText?.visibility = View.GONE
        }

        if (scenicArrayModel?.name == null) {
            holder.nameText?.visibility = View.INVISIBLE
        } else {
            holder.nameText?.visibility = View.VISIBLE
            holder.nameText?.text = scenicArrayModel?.name
        }

        // Null and 0f scores are both hidden. Any other value shows with the 分 suffix, for example
        // 4.8f becomes "4.8分".
        if (scenicArrayModel?.commentScore == null) {
            holder.scoreText?.visibility = View.INVISIBLE
        } else {
            if (scenicArrayModel?.commentScore == 0f) {
                holder.scoreText?.visibility = View.INVISIBLE
            } else {
                holder.scoreText?.visibility = View.VISIBLE
                holder.scoreText?.text = "${scenicArrayModel?.commentScore}分"
            }
        }

        // The listener captures this bind's position and model. CheckDoubleClick drops rapid
        // repeat taps, and a missing productId is logged as -1.
        holder.cardLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    CTRouter.openUri(activity, scenicArrayModel?.url, null)
                    SearchTraceUtil.logScenicProductClick(
                        searchUrl,
                        scenicList,
                        searchRequest,
                        searchModel,
                        keyword,
                        pkgPosition,
                        position,
                        scenicArrayModel?.productId ?: -1
                    )
                }
            }
        })
        // Runs on every bind, so the hint text follows the screen width, for example 10 design
        // units become 28.8px on a 1080px screen.
        adaptTextSize(activity as Context, holder.moreText, 10f)
    }

    // 字体适配
    fun adaptTextSize(context: Context, tv: TextView?, designSp: Float) {
        if (tv == null) {
            return
        }
        // The size scales with the ratio of the screen width to designWidth: fontSize =
        // screenWidth * designSp / 375, applied in raw pixels.
        val screenWidth = CommonUtil.getScreenWidth(context)
        val fontSize = screenWidth * (designSp / designWidth)
        // textSize is in pixels, so the new size is applied only when it differs from the current
        // one.
        if (tv.textSize != fontSize) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        }
    }

    fun formatPrice(minPrice: Double): String {
        val decimalFormat = DecimalFormat("0.###")
        // Zero skips formatting and returns "0" directly.
        if (minPrice == 0.0) {
            return "0"
        }
        try {
            return decimalFormat.format(minPrice)
        } catch (e: Exception) {
            // If formatting throws, the method falls back to Double.toString, for example "99.5".
            return minPrice.toString() + ""
        }

    }

    /**
     * 修改提示文本
     * @param isReadyToSwitch 是否准备切换到更多卡片
     */
    fun updateMoreHint(isReadyToSwitch: Boolean) {
        // The text swaps between a release prompt and a swipe-left prompt, and only on the most
        // recently bound holder's moreText.
        if (isReadyToSwitch) {
            currentHolder?.moreText?.setText("释放查看")
        } else {
            currentHolder?.moreText?.setText("左滑查看更多")
        }
    }
}
