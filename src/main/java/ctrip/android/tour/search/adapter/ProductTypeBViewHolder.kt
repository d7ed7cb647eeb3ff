/*
 * Fills one product card in the search list from a Product and the current search state, and logs
 * impression events once per data object. Construction looks up every child view once. bindData
 * then walks the product from top to bottom, setting supplier, location, badges, price, tags,
 * ranking, cover image, departure city and sales, and hands parts of the work to private helpers
 * and to PriceInfoBinder, TravelCountFormatter and VipLevelSpanner. Visibility set early is read
 * later, so the order of steps matters: the tag loop writes inspire and vehicle text onto the
 * product before they are shown, and adjustBottomLayout reads visibilities set before it. Exposure
 * flags live on the model objects, so rebinding a product to a reused view does not log it again.
 */
package ctrip.android.tour.search.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.tour.R
import ctrip.android.tour.business.component.CTTourIconFont
import ctrip.android.tour.business.component.CompetitivenessTagGroupB
import ctrip.android.tour.business.component.TagDto
import ctrip.android.tour.search.adapter.helper.PriceInfoBinder
import ctrip.android.tour.search.adapter.helper.TravelCountFormatter
import ctrip.android.tour.search.adapter.helper.VipLevelSpanner
import ctrip.android.tour.search.model.ProInfo4dynamicItemDto
import ctrip.android.tour.search.model.ProInfo4staticItemDto
import ctrip.android.tour.search.model.Product
import ctrip.android.tour.search.model.Ranking
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.Tab
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.util.SearchTabUtil
import ctrip.android.tour.search.util.SearchTraceUtil
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.image.CTTourImageLoader
import ctrip.android.tour.util.image.CTTourRoundParams
import ctrip.android.tour.util.log.CTTourLogUtil
import java.text.DecimalFormat
import java.util.HashMap
import kotlin.math.abs

/**
 * B类产品列表视图持有者
 * 
 * 负责管理B类产品卡片的UI构建、数据绑定和交互处理，包括：
 * - 初始化所有视图控件引用
 * - 绑定产品数据到视图
 * - 处理点击事件和追踪
 * - 动态调整视图布局
 * 
 * 使用示例：
 * ```
 * val holder = ProductTypeBViewHolder(itemView)
 * holder.bindData(context, product, productIndex, searchURLModel, searchRequestModel, 
 *                 searchModel, extraParams, imageParams, currentTab, isPkgList)
 * ```
 * 
 * @param view 产品卡片根视图
 */
class ProductTypeBViewHolder(view: View) {

    /**
     * Tag passed to CTTourLogUtil when a comment score cannot be formatted in bindRanking.
     */
    private val logTag = "ProductTypeBHolder"
    /**
     * Compared with the supplier name to switch the brand line to its highlight color and side
     * icons, and with tag names to pick the bg_tag_autoscene tag style.
     */
    private val selfRunLabel = "示例自营"

    // 视图控件引用
    private var imageContainer: FrameLayout? = view.findViewById(R.id.image_container)
    /**
     * Fields read with an `as` cast need their id to exist with that view type, or construction
     * throws; fields typed only through findViewById's generic result may stay null and are always
     * used through safe calls.
     */
    private var coverImage: ImageView? = view.findViewById<View>(R.id.ar_product_im) as ImageView
    private var favoriteIcon: CTTourIconFont? = view.findViewById(R.id.ar_product_save)
    private var departureText: TextView? = view.findViewById<View>(R.id.ar_product_departure) as TextView
    private var inspireText: TextView? = view.findViewById<View>(R.id.ar_product_inspire) as TextView
    private var typeNameText: TextView? = view.findViewById<View>(R.id.ar_product_typeName) as TextView
    private var diamondIcon: CTTourIconFont? = view.findViewById(R.id.ar_product_diamond)
    private var badgeImage: ImageView? = view.findViewById(R.id.ar_product_new)
    private var subNameText: TextView? = view.findViewById<View>(R.id.ar_product_from) as TextView
    private var brandText: TextView? = view.findViewById<View>(R.id.ar_product_brand) as TextView
    private var brandIconLeft: CTTourIconFont? = view.findViewById(R.id.richTitle_icon_left)
    private var brandIconRight: CTTourIconFont? = view.findViewById(R.id.richTitle_icon_right)
    private var festivalText: TextView? = view.findViewById<View>(R.id.ar_product_festival) as TextView
    private var priceText: TextView? = view.findViewById<View>(R.id.tv_price) as TextView
    private var priceSymbolText: TextView? = view.findViewById<View>(R.id.tv_price_symbol) as TextView
    private var priceSuffixText: TextView? = view.findViewById<View>(R.id.tv_price_suffix) as TextView
    private var salesText: TextView? = view.findViewById<View>(R.id.tv_ordercount) as TextView
    private var cardLayout: RelativeLayout? = view.findViewById<View>(R.id.ar_product_rl_item) as RelativeLayout
    private var tagContainer: LinearLayout? = view.findViewById<View>(R.id.linearlay_tags) as LinearLayout
    private var hotelDistanceText: TextView? = view.findViewById<View>(R.id.scenicHotelDistanceTV) as TextView
    private var hotelInfoLayout: LinearLayout? = view.findViewById<View>(R.id.scenicHotelInfoLayout) as LinearLayout
    private var locationText: TextView? = view.findViewById<View>(R.id.nearBybyCityNameTV) as TextView
    private var positionDistanceText: TextView? = view.findViewById<View>(R.id.positionDistanceTV) as TextView
    private var positionLayout: LinearLayout? = view.findViewById<View>(R.id.positionHotelLayout) as LinearLayout
    private var imageLayout: LinearLayout? = view.findViewById<View>(R.id.ll_img) as LinearLayout
    private var videoIcon: CTTourIconFont? = view.findViewById(R.id.iv_video)
    private var extraText: TextView? = view.findViewById<View>(R.id.ar_product_sub_title) as TextView
    private var rankingText: TextView? = view.findViewById<View>(R.id.ar_dynamic_ranking) as TextView
    private var vehicleText: TextView? = view.findViewById(R.id.travelWayTagTV)
    private var commentLayout: LinearLayout? = view.findViewById<View>(R.id.dynamic_comment) as LinearLayout
    private var commentText: TextView? = view.findViewById<View>(R.id.ar_dynamic_comment) as TextView
    private var bottomLayout: LinearLayout? = view.findViewById<View>(R.id.ll_bottom) as LinearLayout
    private var extraLayout: LinearLayout? = view.findViewById<View>(R.id.ll_price_info) as LinearLayout
    private var firstTagText: TextView? = view.findViewById<View>(R.id.tv_price_info2) as TextView
    private var secondTagText: TextView? = view.findViewById<View>(R.id.tv_price_info1) as TextView
    private var badgeText: TextView? = view.findViewById(R.id.tv_ad_flag)
    private var extraInfoText: TextView? = view.findViewById(R.id.extra_view1)
    private var competitivenessTagGroup: CompetitivenessTagGroupB? = view.findViewById(R.id.competitivenessTagGroup)
    private var mapIcon: CTTourIconFont? = view.findViewById(R.id.group_line_map)
    /**
     * Receives the map click listener and its trace tag at the end of bindData.
     */
    private var clickArea: View? = view.findViewById(R.id.click_area)
    /**
     * The pattern "#.0" keeps exactly one decimal and drops a leading zero: 4.56 becomes "4.6" and
     * 0.5 becomes ".5".
     */
    private val scoreFormat = DecimalFormat("#.0")
    /**
     * Not changed anywhere in this class; while true it allows the map click listener and lets
     * mapIcon become visible once the image height is settled.
     */
    private var clickEnabled = true
    /**
     * Created on the first bindDiamond call and reused by every later bind of this holder.
     */
    private var vipLevelSpanner: VipLevelSpanner? = null

    /**
     * Runs once per holder, so the map label text is fixed for its lifetime; bindData only toggles
     * mapIcon's visibility.
     */
    init {
        mapIcon?.setText("查看行程地图" + "\ue944")
    }

    /**
     * 绑定产品数据到视图
     * 
     * 根据产品信息和上下文动态更新UI，包括价格、标签、排名等
     * 
     * @param context Android上下文
     * @param product 产品数据
     * @param index 产品在列表中的位置索引
     * @param searchURLModel URL参数模型
     * @param searchRequestModel 请求参数模型
     * @param searchModel 搜索结果模型
     * @param extraParams 额外参数列表
     * @param roundParams 圆角图片参数
     * @param currentTab 当前选中的标签
     * @param isPkgList 是否为打包列表模式
     */
    fun bindData(context: Context, product: Product, index: Int,
                 searchURLModel: SearchURLModel, searchRequestModel: SearchRequestModel,
                 searchModel: SearchModel, extraParams: MutableList<HashMap<String, Any>>?,
                 roundParams: CTTourRoundParams, currentTab: Tab?,
                 isPkgList: Boolean?) {
        
        // 产品曝光追踪
        if (!product.exposure) {
            // A null isPkgList counts as false, so such lists use the plain product exposure log.
            // Both calls receive index + 1, a 1-based position, so the first item is logged as 1.
            if (isPkgList != null && isPkgList) {
                SearchTraceUtil.logBasicProductEvent(
                    searchURLModel, product, searchRequestModel, searchModel,
                    searchModel.keywordAttribute, index + 1, currentTab, false
                )
            } else {
                SearchTraceUtil.logProductExpo(
                    searchURLModel, product, searchRequestModel, searchModel,
                    searchModel.keywordAttribute, index + 1, null
                )
            }
            // The flag is set on the Product after logging, so a recycled view that shows this
            // product again skips the event.
            product.exposure = true
        }
        
        // 初始化组件状态
        bottomLayout?.visibility = View.INVISIBLE
        
        // 提取品牌/供应商信息
        var supplierName: String? = null
        // Supplier rules: sale mode "G" always gives the fixed joint label, even when a brand
        // exists. Any other non-empty mode, or an empty mode, falls back to the brand name, and
        // with no brand the name stays null. Example: mode "G" with brand "X" gives the fixed
        // label; an empty mode with brand "X" gives "X".
        if (!TextUtils.isEmpty(product.getSaleMode())) {
            supplierName = if ("G" == product.getSaleMode()) {
                "联合发团"
            } else if (!TextUtils.isEmpty(product.getBrandName())) {
                product.getBrandName()
            } else {
                null
            }
        } else if (!TextUtils.isEmpty(product.getBrandName())) {
            supplierName = product.getBrandName()
        }
        
        // 绑定品牌信息
        if (supplierName != null) {
            brandText?.visibility = View.VISIBLE
            brandText?.text = supplierName
            
            // Only an exact match with selfRunLabel shows both brand icons and the highlight
            // color; every other name uses the gray color and hides the icons.
            if (TextUtils.equals(supplierName, selfRunLabel)) {
                brandIconLeft?.visibility = View.VISIBLE
                brandIconRight?.visibility = View.VISIBLE
                brandText?.setTextColor(Color.parseColor("#AB7B23"))
            } else {
                brandIconLeft?.visibility = View.GONE
                brandIconRight?.visibility = View.GONE
                brandText?.setTextColor(Color.parseColor("#666666"))
            }
        } else {
            // Without a supplier name the whole brand line, icons included, is hidden.
            brandIconLeft?.visibility = View.GONE
            brandIconRight?.visibility = View.GONE
            brandText?.visibility = View.GONE
        }
        
        // 配置酒店相关信息显示
        if (SearchTabUtil.isTypeCode262144(searchURLModel.tab) || product.getType() == 262144) {
            hotelInfoLayout?.visibility = View.VISIBLE
            
            if (supplierName != null) {
                locationText?.visibility = View.VISIBLE
                locationText?.text = supplierName
            } else {
                locationText?.visibility = View.GONE
            }
            
            if (!TextUtils.isEmpty(product.getHotelScenicDistance())) {
                hotelDistanceText?.visibility = View.VISIBLE
                // The left margin separates the distance from the location text. When locationText
                // is gone the distance starts flush left: with a supplier the margin is 8dp,
                // without one it is 0.
                val layoutParams = hotelDistanceText?.layoutParams as ViewGroup.MarginLayoutParams
                
                layoutParams.leftMargin = if (locationText?.visibility == View.GONE) {
                    0
                } else {
                    CommonUtil.dp2px(context, 8.0f)
                }
                
                hotelDistanceText?.layoutParams = layoutParams
                hotelDistanceText?.text = product.getHotelScenicDistance()
            } else {
                hotelDistanceText?.visibility = View.GONE
            }
            
            // The row is kept only when at least one of its two texts is shown.
            if (locationText?.visibility == View.GONE && 
                hotelDistanceText?.visibility == View.GONE) {
                hotelInfoLayout?.visibility = View.GONE
            }
            
            if (!TextUtils.isEmpty(product.getPositionHotelDistance())) {
                positionDistanceText?.visibility = View.VISIBLE
                positionDistanceText?.text = product.getPositionHotelDistance()
            } else {
                positionDistanceText?.visibility = View.GONE
            }
            
            // In this mode positionLayout is hidden even when positionDistanceText has text, so
            // adjustBottomLayout sizes the bottom row from salesText instead.
            positionLayout?.visibility = View.GONE
        } else {
            hotelInfoLayout?.visibility = View.GONE
            positionDistanceText?.visibility = View.GONE
            // For every other type the position row stays visible, which gives adjustBottomLayout
            // the 34dp bottom height.
            positionLayout?.visibility = View.VISIBLE
        }
        
        // 设置产品类型名称
        if (!TextUtils.isEmpty(product.getTypeName())) {
            typeNameText?.text = product.getTypeName()
            typeNameText?.visibility = View.VISIBLE
        } else {
            typeNameText?.visibility = View.GONE
        }
        
        // 配置卡片背景
        if (product.isShowAD) {
            // Ad cards get a drawable background, chosen by high-level user or tab 8192. Other
            // cards get a flat color, gray when isHasTrace is set and white otherwise.
            if (searchModel.isHighLevelUser || SearchTabUtil.isTypeCode8192(searchURLModel.tab)) {
                cardLayout?.setBackgroundResource(R.drawable.bg_product_ar_lowest)
            } else {
                cardLayout?.setBackgroundResource(R.drawable.bg_product_ar)
            }
        } else {
            if (product.isHasTrace) {
                cardLayout?.setBackgroundColor(Color.parseColor("#F8F8F8"))
            } else {
                cardLayout?.setBackgroundColor(Color.WHITE)
            }
        }
        // 获取动态价格信息
        val dynamicInfo = product.getProInfo4dynamicItemDto()
        val productName = product.getName()
        // Null dynamic info counts as not new.
        val isNewProduct = dynamicInfo?.isNew == true
        
        // 绑定钻石标识
        bindDiamond(context, productName, dynamicInfo?.diamond)
        
        // 绑定广告/新品标识
        if (product.isShowAD || isNewProduct) {
            // When both apply, the ad label wins over the new label, because one badge view shows
            // only one of them.
            if (product.isShowAD) {
                badgeText?.setText("广告")
                badgeText?.setVisibility(View.VISIBLE)
            } else {
                badgeText?.setText("新品")
                badgeText?.setVisibility(View.VISIBLE)
            }
        } else {
            badgeText?.setVisibility(View.GONE)
        }
        // 绑定节日/日程信息
        if (TextUtils.isEmpty(product.getFestival()) && 
            TextUtils.isEmpty(product.getSchedule())) {
            festivalText?.visibility = View.GONE
        } else if (SearchTabUtil.isTypeCode2Or65536(searchURLModel.tab) && 
                  (product.getType() == 1 || product.getType() == -4)) {
            // Festival text is suppressed for tabs matched by isTypeCode2Or65536 when the product
            // type is 1 or -4, even if festival or schedule data exist.
            festivalText?.visibility = View.GONE
        } else {
            festivalText?.visibility = View.VISIBLE
            val festivalBuilder = StringBuffer()
            var festivalDays: String? = null
            
            // Tab 8192 ignores the festival value and shows only the schedule.
            if (!SearchTabUtil.isTypeCode8192(searchURLModel.tab)) {
                festivalDays = product.getFestival()
            }
            
            val scheduleDays = product.getSchedule()
            
            // The two values are joined with a comma: festival "A" and schedule "B" give "A,B",
            // and either one alone is shown as is. If the tab drops the festival and there is no
            // schedule, the view stays visible with empty text.
            if (!TextUtils.isEmpty(festivalDays)) {
                festivalBuilder.append(festivalDays)
                if (!TextUtils.isEmpty(scheduleDays)) {
                    festivalBuilder.append(",$scheduleDays")
                }
            } else if (!TextUtils.isEmpty(scheduleDays)) {
                festivalBuilder.append(scheduleDays)
            }
            
            festivalText?.text = festivalBuilder.toString()
        }
        // Starting state for the tag row. The dynamic block below always replaces it with VISIBLE
        // or GONE when dynamic info exists, so this value only stands when dynamic info is null.
        if (SearchTabUtil.isTypeCode262144(searchURLModel.tab) || product.isShowAD) {
            tagContainer?.visibility = View.INVISIBLE
        } else {
            tagContainer?.visibility = View.GONE
        }
            // Without dynamic info, all price, comment and ranking views are hidden and no dynamic
            // exposure is logged.
            if (dynamicInfo == null) {
                priceSymbolText?.visibility = View.GONE
                priceSuffixText?.visibility = View.GONE
                priceText?.visibility = View.GONE
                commentLayout?.visibility = View.GONE
                rankingText?.visibility = View.GONE
                commentText?.visibility = View.GONE
            } else {
                // A zero or negative price switches to a text label at 14.3dp, with the symbol and
                // suffix hidden. A positive price such as 1999 shows "1999" at 19.2dp between the
                // symbol and the suffix.
                if (dynamicInfo.getPrice() <= 0) {
                    priceSymbolText?.visibility = View.GONE
                    priceSuffixText?.visibility = View.GONE
                    priceText?.visibility = View.VISIBLE
                    priceText?.text = "实时计价"
                    priceText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.3f)
                } else {
                    priceSymbolText?.visibility = View.VISIBLE
                    priceSuffixText?.visibility = View.VISIBLE
                    priceText?.visibility = View.VISIBLE
                    priceText?.text = "" + dynamicInfo.getPrice().toString()
                    priceText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.2f)
                }

                bindDiamond(context, productName, dynamicInfo.diamond)
                // bindRanking sets the ranking and comment views and returns the Ranking only when
                // its formatName is non-empty; the result is passed to the dynamic exposure log
                // below.
                val ranking = bindRanking(searchURLModel, dynamicInfo, product)
                bindCompetitivenessTags(dynamicInfo.competitivenessTags, competitivenessTagGroup)

                // Both flags are filled by the tag loops and reported with the dynamic exposure
                // event.
                var isDisplayRanking = false
                var isCharter = false

                // The tag row is built when dynamic tags exist, or in tab 262144 when the product
                // has star content to show as a tag.
                if ((dynamicInfo.getTags() != null && dynamicInfo.getTags()?.size != 0) || (SearchTabUtil.isTypeCode262144(searchURLModel.tab) && product.getScenicHotelStarContent() != null)) {
                    //标签相关
                    tagContainer?.visibility = View.VISIBLE
                    // A null tag list becomes empty, so only the star tag can appear.
                    var tagDtos = dynamicInfo.getTags() ?: mutableListOf<TagDto>()

                    var showTags = mutableListOf<TagDto>()
                    var specialTags = mutableListOf<TagDto>()
                    // Sorting pass. CHARACTER and VEHICLE tags are not shown as tags but are
                    // written onto the product, where they feed inspireText and vehicleText later
                    // in this method. OPTIMIZATION tags are kept only in tabs 64 and 512, where
                    // they also set tag_youxuan and isCharter. GOLD and SILVER, compared
                    // case-insensitively, are collected apart, and every other flag is shown in
                    // its original order.
                    for (e in tagDtos) {
                        if (TextUtils.equals(e.getFlag(), "CHARACTER")) {
                            product.setInspireText(e.getName())
                        } else if (TextUtils.equals(e.getFlag(), "VEHICLE")) {
                            product.setVehicle(e.getName())
                        } else if (TextUtils.equals(e.getFlag(), "OPTIMIZATION")) {
                            if (SearchTabUtil.isTypeCode64(searchURLModel.tab) || SearchTabUtil.isTypeCode512(
                                    searchURLModel.tab
                                )
                            ) {
                                // tag_youxuan is written onto the dynamic info object itself, so
                                // it stays set for later binds of the same data.
                                dynamicInfo.tag_youxuan = true
                                showTags.add(e)
                                isCharter = true
                            }
                        } else if ("GOLD".equals(e.getFlag(), ignoreCase = true) || "SILVER".equals(
                                e.getFlag(),
                                ignoreCase = true
                            )
                        ) {
                            specialTags.add(e)
                        } else {
                            showTags.add(e)
                        }
                    }
                    // Gold and silver tags move to the front and keep their relative order.
                    // Example: [A, GOLD, B] becomes [GOLD, A, B].
                    showTags.addAll(0, specialTags)
                    // The star tag goes ahead of everything, gold and silver included. Its name is
                    // the first two characters of the star content, and typeID -100 selects its
                    // style below. It is added only for product type 262144, not for the tab
                    // alone.
                    if (product.getType() == 262144 && product.getScenicHotelStarContent() != null) {
                        var tagDto = TagDto()
                        tagDto.name = product.getScenicHotelStarContent()?.substring(0, 2)
                        tagDto.typeID = -100
                        showTags.add(0, tagDto)
                    }

                    // Fits tags into one row. The available width is the screen width minus 158dp,
                    // and each tag costs its text width at 10dp plus 12dp. Tags are taken while
                    // the running sum stays within that width.
                    var peopleWidth = 0
                    var width = context?.resources
                        ?.displayMetrics
                        ?.widthPixels
                    var realwidth = width?.minus(CommonUtil.dp2px(context, 158.0f))
                    // From here tagDtos is a view of showTags. It starts empty, so no tag is kept
                    // if the loop never runs.
                    tagDtos = showTags.subList(0, 0)
                    // Example: with 606px available, 36px added per tag and text widths 90, 120,
                    // 150 and 200, the sums are 126, 282, 468 and 704. 704 exceeds 606, so the
                    // first three tags are kept. A null width is treated as 0, which keeps none.
                    for (j in showTags.indices) {
                        var ww = measureTextWidth(
                            showTags[j]?.getName(),
                            CommonUtil.dp2px(context, 10.0f).toFloat()
                        )
                        peopleWidth += ww + CommonUtil.dp2px(context, 12.0f)
                        if (peopleWidth > realwidth ?: 0) {
                            tagDtos = showTags.subList(0, j)
                            break;
                        }
                        tagDtos = showTags.subList(0, j + 1)
                    }

                    // Matches the child views to the tag count. Missing TextViews are created with
                    // a 14dp height and a 9px right margin. Surplus children are hidden from the
                    // end rather than removed, so later binds can reuse them. Example: 5 children
                    // and 3 tags hide the children at indices 4 and 3.
                    var tagChildCount = tagContainer?.childCount ?: 0
                    var diff = abs(tagDtos.size - tagChildCount)
                    for (k in 0 until diff) {
                        if (tagDtos.size - tagChildCount > 0) {
                            // The sign of the difference does not change inside the loop, so all
                            // iterations either add views or hide views.
                            val tagView = TextView(context)

                            val layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                CommonUtil.dp2px(context, 14.0f)) // 高度为14dp
                            layoutParams.setMargins(0, 0, 9, 0)

                            tagView.maxLines = 1
                            tagView.ellipsize = TextUtils.TruncateAt.END
                            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                            tagContainer?.addView(tagView, layoutParams)
                        } else {
                            var tagview =
                                tagContainer?.getChildAt(tagChildCount - 1 - k)
                            tagview?.visibility = View.GONE
                        }
                    }


                    // Each kept tag shows its child again, since an earlier bind may have hidden
                    // it. A tag with a null name hides its slot instead, so fewer tags can be
                    // visible than tagDtos holds.
                    for (k in tagDtos.indices) {
                        var tagview =  tagContainer?.getChildAt(k) as TextView
                        tagview.visibility = View.VISIBLE

                        if (tagDtos[k].name ==null ){
                            tagview.visibility = View.GONE
                            continue
                        }
                        // The style is chosen by flag first (GOLD, SILVER, RANKING, OPTIMIZATION),
                        // then by typeID 30, -101 or -100, then by id 1463 or 2084, and finally by
                        // whether the name equals selfRunLabel. The first match wins.
                        tagview.gravity = Gravity.CENTER

                        // Gold and silver tags show blank text over an image background, so the
                        // drawable alone carries their look.
                        if ("GOLD".equals(tagDtos[k].getFlag(), ignoreCase = true)) {
                            tagview?.text = "   "
                            tagview?.setPadding(7, 0, 7, 0)
                            tagview?.setBackgroundResource(R.drawable.ic_tag_gold)
                        } else if ("SILVER".equals(tagDtos[k].getFlag(), ignoreCase = true)) {
                            tagview?.setPadding(7, 0, 7, 0)
                            tagview?.text = "   "
                            tagview?.setBackgroundResource(R.drawable.ic_tag_silver)
                        } else if (TextUtils.equals(tagDtos[k].getFlag(), "RANKING")) {
                            // A RANKING tag shows fixed text with leading spaces over its
                            // background, and marks the ranking as displayed for the exposure log.
                            tagview?.text = "         人气 "
                            tagview?.setPadding(0, 0, 0, 0)
                            tagview?.setTextColor(Color.parseColor("#ff9a14"))
                            tagview?.setBackgroundResource(R.drawable.bg_tag_dynamic_ranking)
                            isDisplayRanking = true
                        } else if (TextUtils.equals("OPTIMIZATION", tagDtos[k].flag)) {
                            tagview?.text = tagDtos[k]?.getName()
                            tagview?.setTextColor(Color.WHITE)
                            tagview?.setBackgroundResource(R.drawable.bg_tag_dynamic_youxuan)
                        } else {
                            // Tags with typeID -101 and -100 get their name trimmed and padded
                            // with leading spaces over their own backgrounds; -100 is the star tag
                            // built above.
                            if (tagDtos[k]?.typeID != null && tagDtos[k].typeID == 30) {
                                tagview?.text = tagDtos[k]?.getName()
                                tagview?.setTextColor(Color.parseColor("#FF7700"))
                                tagview?.setBackgroundResource(R.drawable.tag_tourist_guide_bg)
                            } else if (tagDtos[k]?.typeID != null && tagDtos[k].typeID == -101) {
                                tagview?.text = ".     " + tagDtos[k]?.name?.trim { it <= ' ' } + " "
                                tagview?.setPadding(0, 0, 0, 0)
                                tagview?.setTextColor(Color.parseColor("#ff9a14"))
                                tagview?.setBackgroundResource(R.drawable.scenic_hour_tips_bg)
                            } else if (tagDtos[k]?.typeID != null && tagDtos[k].typeID == -100) {
                                tagview?.text = "        " + tagDtos[k]?.name?.trim { it <= ' ' } + "  "
                                tagview?.setPadding(0, 0, 0, 0)
                                tagview?.setTextColor(Color.parseColor("#FF9913"))
                                tagview?.setBackgroundResource(R.drawable.scenic_star_tips_bg)
                            } else if (tagDtos[k]?.id != null && tagDtos[k].id == 1463L) {
                                tagview?.text = tagDtos[k]?.name
                                tagview?.setTextColor(Color.parseColor("#F5190A"))
                                tagview?.setBackgroundResource(R.drawable.bg_tag_dynamic_supplier)
                            } else if (tagDtos[k]?.id != null && tagDtos[k].id == 2084L) {
                                tagview?.text = tagDtos[k]?.name
                                tagview?.setTextColor(Color.parseColor("#FFFFFF"))
                                tagview?.setBackgroundResource(R.drawable.bg_tag_dynamic_ctrip)
                            } else {
                                if (selfRunLabel == tagDtos[k]?.name) {
                                    tagview?.text = tagDtos[k]?.name
                                    tagview?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tagview?.setBackgroundResource(R.drawable.bg_tag_autoscene)
                                } else {
                                    tagview?.text = tagDtos[k]?.name
                                    tagview?.setTextColor(Color.parseColor("#0086F6"))
                                    tagview?.setBackgroundResource(R.drawable.bg_tag_dynamic)
                                }
                            }
                        }
                    }
                } else {
                    tagContainer?.visibility = View.GONE
                }

                // Logged once per dynamic info object, after the tag loop, so isDisplayRanking and
                // isCharter reflect the tags actually styled.
                if (!dynamicInfo.isExpo) {
                    dynamicInfo.setExpo(true)
                    SearchTraceUtil.logDynamicExpo(
                        searchURLModel,
                        product,
                        isDisplayRanking,
                        isCharter,
                        ranking
                    )
                }
            }

        // Tabs 126 and 4194304 never show inspire text. In other tabs the text comes from the
        // product, which a CHARACTER tag may have set in this bind or an earlier one.
        if (SearchTabUtil.isTypeCode126(searchURLModel.tab) || SearchTabUtil.isTypeCode4194304(
                searchURLModel.tab
            )
        ) {
            inspireText?.visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(product.getInspireText())) {
                inspireText?.visibility = View.VISIBLE
                inspireText?.text = product.getInspireText()
            } else {
                inspireText?.visibility = View.GONE
            }
        }
        // Vehicle text shows only in tab 64, again from a value that a VEHICLE tag may have
        // written onto the product.
        if (SearchTabUtil.isTypeCode64(searchURLModel.tab) && !TextUtils.isEmpty(product.getVehicle())) {
            vehicleText?.text = product.getVehicle()
            vehicleText?.visibility = View.VISIBLE
        } else {
            vehicleText?.visibility = View.GONE
        }


        //封面图
        var product4static: ProInfo4staticItemDto? = product.getProInfo4staticItemDto()
        // Without static info, the cover falls back to the default image and the departure text
        // and video icon are hidden; the subtitle and the static exposure log are left untouched.
        if (product4static != null) {
            if (!TextUtils.isEmpty(product4static.getImage())) {
                // An empty image URL sets the default drawable directly instead of calling the
                // loader.
                CTTourImageLoader.displayImage4Round(
                    product4static.getImage(),
                    coverImage,
                    roundParams,
                    R.drawable.img_index_recommend_default
                )
            } else {
                coverImage?.setImageResource(R.drawable.img_index_recommend_default)
            }

            //出发城市相关设置
            if ((SearchTabUtil.isTypeCode262144(searchURLModel.tab) || product.getType() == 262144)
                && (product4static.getDestCity() != null
                        && !TextUtils.isEmpty(product4static.getDestCity()?.getCityName()))
            ) {
                // For type 262144 the destination city is shown, with "/香港" appended when
                // geIstDept4HK is true. Other types show the departure city with "出发" appended.
                // Example: departure city "上海" gives "上海出发", or "上海/香港出发" when the flag is set.
                if (product4static.geIstDept4HK() == true) {
                    departureText?.text = product4static.getDestCity()?.getCityName().toString() + "/香港"
                } else {
                    departureText?.text = product4static.getDestCity()?.getCityName()
                }
                departureText?.visibility = View.VISIBLE
            } else if (!(SearchTabUtil.isTypeCode262144(searchURLModel.tab) || product.getType() == 262144)
                && (product4static.getDeptCity() != null
                        && !TextUtils.isEmpty(product4static.getDeptCity()?.getCityName()))
            ) {
                if (product4static.geIstDept4HK() == true) {
                    departureText?.text =
                        product4static.getDeptCity()?.getCityName().toString() + "/香港出发"
                } else {
                    departureText?.text = product4static.getDeptCity()?.getCityName() + "出发"
                }
                departureText?.visibility = View.VISIBLE
            } else {
                departureText?.visibility = View.GONE
            }
            //出发城市相关设置 end
            if (SearchTabUtil.isTypeCode262144(searchURLModel.tab) || product.getType() == 262144) {
                // Type 262144 always hides the subtitle; other types read it from the static
                // extend info.
                subNameText?.visibility = View.GONE
            } else {
                bindSubName(product4static, subNameText)
            }

            // 是否有视频
            if (product4static.isHasVideo || !TextUtils.isEmpty(product4static.getVideoUrl())) {
                videoIcon?.visibility = View.VISIBLE
            } else {
                videoIcon?.visibility = View.GONE
            }

            // Logged once per static info object, like the product and dynamic exposure logs
            // above.
            if (!product4static.isExpo) {
                SearchTraceUtil.logStaticExpo(searchURLModel, product)
                product4static.isExpo = true
            }
        } else {
            coverImage?.setImageResource(R.drawable.img_index_recommend_default)
            departureText?.visibility = View.GONE
            videoIcon?.visibility = View.GONE
        }

        // Runs even without static info, so the product-type 8192 new-product label can still
        // appear.
        bindSalesCount(searchURLModel, product4static, product.getType())

        val myFavorite = product.getMyFavorite()
        // A missing favorite, or a favorite ID of 0, counts as not saved.
        if (myFavorite == null || myFavorite.getFavoriteID() == 0) {
            favoriteIcon?.visibility = View.GONE
        } else {
            favoriteIcon?.visibility = View.VISIBLE
        }

        // Runs before adjustBottomLayout, which reads extraLayout's visibility to size the bottom
        // row.
        PriceInfoBinder.bindPriceInfo(
            firstTagText,
            secondTagText,
            extraLayout,
            dynamicInfo,
            searchModel
        )
        // Called after all visibility updates, because it reads the visibility of positionLayout,
        // salesText and extraLayout that was set above.
        adjustBottomLayout(context, coverImage, searchURLModel)

        // Only tabs 64, 512, 1048576 and 2097152 get the map click. The map code is stored as a
        // view tag under group_line_map_code, and the listener receives the current models. Other
        // tabs leave clickArea's listener and tag as they were.
        if (clickEnabled && (SearchTabUtil.isTypeCode64(searchURLModel.tab) ||
                    SearchTabUtil.isTypeCode512(searchURLModel.tab) ||
                    SearchTabUtil.isTypeCode1048576Or2097152(searchURLModel.tab))) {
            clickArea?.setTag(R.id.group_line_map_code, SearchTraceUtil.getGroupLineMapCode(searchURLModel))
            clickArea?.setOnClickListener(
                MapButtonClickListener(context, product, searchURLModel, searchRequestModel, searchModel)
            )
        }
    }

    /**
     * 绑定钻石/会员等级标识
     */
    private fun bindDiamond(context: Context?, productName: String?, diamond: Int?) {
        // Created lazily, then shared by both bindDiamond calls in a bind and by all later binds.
        if (vipLevelSpanner == null) {
            vipLevelSpanner = VipLevelSpanner()
        }
        vipLevelSpanner?.applyVipSpan(context, diamondIcon, productName, diamond)
    }

    /**
     * 绑定排名和评分信息
     * 
     * @return 返回排名信息对象
     */
    private fun bindRanking(searchURLModel: SearchURLModel, dynamicInfo: ProInfo4dynamicItemDto?, product: Product?): Ranking? {
        var hasRanking = false
        var hasComment = false
        var rankingInfo: Ranking? = null
        
        // If either input is null, hasRanking and hasComment stay false, so the ranking text and
        // the comment row are hidden and null is returned.
        if (dynamicInfo != null && product != null) {
            var rankingName: String? = ""
            
            // 获取排名信息
            if (dynamicInfo.ranking != null && 
                !TextUtils.isEmpty(dynamicInfo.ranking?.formatName)) {
                // The ranking object is returned only when it has a non-empty formatName.
                rankingName = dynamicInfo.ranking?.formatName
                rankingInfo = dynamicInfo.ranking
            }
            
            // 获取评分和评论
            var scoreText = ""
            try {
                // For tab 262144, or for product type 262144 with a positive product comment
                // score, the dynamic score is formatted as it is, so a score of 0 gives ".0分".
                // Otherwise only a positive dynamic score is shown, e.g. 4.56 gives "4.6分". Any
                // exception, such as DecimalFormat rejecting a null, is caught and leaves the
                // score empty.
                if (SearchTabUtil.isTypeCode262144(searchURLModel.tab) || 
                    (product.getType() == 262144 && product.getCommentScore() > 0)) {
                    scoreText = scoreFormat.format(dynamicInfo.commentScore) + "分"
                } else {
                    if (dynamicInfo.commentScore != null && 
                        dynamicInfo.commentScore!!.toDouble() > 0.0) {
                        scoreText = scoreFormat.format(dynamicInfo.commentScore!!.toDouble()) + "分"
                    } else {
                        scoreText = ""
                    }
                }
            } catch (e: Exception) {
                scoreText = ""
                CTTourLogUtil.d(logTag, "产品评分数据异常:${e.message}")
            }
            
            // 提取评论标签
            if ((dynamicInfo.commentTags?.size ?: 0) > 0) {
                // The first comment tag is appended in curly quotes after a space: score "4.6分"
                // and tag "T" give "4.6分 “T”". With no score, the text starts with the space.
                scoreText = scoreText + " " + "\u201c" + dynamicInfo.commentTags?.get(0) + "\u201d"
            }
            
            // 显示评分和评论
            if (!TextUtils.isEmpty(scoreText)) {
                commentText?.text = scoreText
                commentText?.visibility = View.VISIBLE
                hasComment = true
            } else {
                commentText?.visibility = View.GONE
                hasComment = false
            }
            
            // 显示排名
            if (TextUtils.isEmpty(rankingName)) {
                rankingText?.text = ""
                hasRanking = false
            } else if (!TextUtils.isEmpty(rankingName)) {
                rankingText?.text = rankingName
                hasRanking = true
            } else {
                rankingText?.text = ""
                hasRanking = false
            }
        }
        
        // 设置可见性
        rankingText?.visibility = (if (hasRanking) View.VISIBLE else View.GONE)
        // The shared comment row stays visible if either the ranking or the score text is shown.
        commentLayout?.visibility = (if (hasRanking || hasComment) View.VISIBLE else View.GONE)
        
        return rankingInfo
    }

    /**
     * 绑定销量统计信息
     */
    private fun bindSalesCount(searchURLModel: SearchURLModel, product4static: ProInfo4staticItemDto?, productType: Int) {
        // The count comes from travelCount for most types and from orderCount for type 262144,
        // whether by tab or by product.
        var count: Int? = null
        val isHotelActivity = SearchTabUtil.isTypeCode262144(searchURLModel.tab) || productType == 262144
        val isMonthlySales = productType == 8
        val isNewProduct = productType == 8192

        if (product4static != null) {
            count = if (!isHotelActivity) {
                product4static.getTravelCount()
            } else {
                product4static.getOrderCount()
            }
        }
        
        // A non-zero count shows "月销N份" for type 8, "已售N份" for type 262144, and otherwise goes to
        // TravelCountFormatter. A zero count shows "新产品" only in tab 8192. A null count, which
        // includes missing static info, shows "新产品" only for product type 8192.
        if (count != null) {
            if (count != 0) {
                salesText?.visibility = View.VISIBLE
                if (isMonthlySales) {
                    salesText?.text = "月销" + count + "份"
                } else if (!isHotelActivity) {
                    // product4static cannot be null here, because count is only set when it
                    // exists.
                    TravelCountFormatter.formatTravelCount(
                        salesText, searchURLModel, product4static!!, count
                    )
                } else {
                    salesText?.text = "已售" + count + "份"
                }
            } else if (SearchTabUtil.isTypeCode8192(searchURLModel.tab)) {
                salesText?.visibility = View.VISIBLE
                salesText?.text = "新产品"
            } else {
                salesText?.visibility = View.GONE
            }
        } else {
            salesText?.visibility = View.GONE
            if (isNewProduct) {
                salesText?.visibility = View.VISIBLE
                salesText?.text = "新产品"
            }
        }
    }



    /**
     * 绑定竞争力标签
     */
    private fun bindCompetitivenessTags(competitivenessTags: List<TagDto>?, tagGroup: CompetitivenessTagGroupB?) {
        // A null or empty list hides the group; otherwise the group is shown and refreshed with
        // the list.
        if (competitivenessTags != null && !competitivenessTags.isEmpty()) {
            tagGroup?.visibility = View.VISIBLE
            tagGroup?.refreshTagGroup(competitivenessTags)
        } else {
            tagGroup?.visibility = View.GONE
        }
    }

    /**
     * Sets the bottom row height from which rows are visible, then after layout resizes the cover
     * image and its container so the image column leaves room for the bottom row. The bottom row
     * is made INVISIBLE at the start of bindData and shown only inside the posted block, once the
     * heights are final.
     */
    private fun adjustBottomLayout(context: Context?, coverImage: View?, searchURLModel:SearchURLModel) {
        val normalImageHeight = CommonUtil.dp2px(context, 108.0f)
        val maxImageHeight = CommonUtil.dp2px(context, 194.0f)
        
        var targetBottomHeight = 0
        // The base height is 34dp when the position row or the sales text is visible and 25dp
        // otherwise, plus 19dp when extraLayout is visible. Example: visible sales and price info
        // give 53dp.
        val bottomParams = bottomLayout?.layoutParams as RelativeLayout.LayoutParams
        
        if (positionLayout?.visibility == View.VISIBLE) {
            targetBottomHeight = CommonUtil.dp2px(context, 34.0f)
        } else if (salesText?.visibility == View.VISIBLE) {
            targetBottomHeight = CommonUtil.dp2px(context, 34.0f)
        } else {
            targetBottomHeight = CommonUtil.dp2px(context, 25.0f)
        }

        if (extraLayout?.visibility == View.VISIBLE) {
            targetBottomHeight += CommonUtil.dp2px(context, 19.0f)
        }
        bottomParams.height = targetBottomHeight
        bottomLayout?.layoutParams = bottomParams
        
        // Posted so that imageLayout's measured height is available. Example at 3x density: normal
        // 324px, max 582px, bottom 102px. An image column of 200px leaves 124px, which fits, so
        // both use 324px. At 260px only 64px is left, so both grow to 362px. At 500px the
        // container becomes 602px and the image is capped at 582px.
        coverImage?.post {
            val imageHeight = imageLayout?.height!!
            if (normalImageHeight - imageHeight >= targetBottomHeight) {
                // 使用标准高度
                val imageParams = coverImage.layoutParams
                imageParams.height = normalImageHeight
                coverImage.layoutParams = imageParams
                var imageLayoutParams = imageContainer?.layoutParams
                imageLayoutParams?.height = normalImageHeight
                imageContainer?.layoutParams = imageLayoutParams
                // mapIcon becomes visible only here, after sizing, and only while clickEnabled is
                // true.
                mapIcon?.visibility = if (clickEnabled) View.VISIBLE else View.GONE
                bottomLayout?.visibility = View.VISIBLE
            } else {
                // 使用动态高度
                val dynamicImageHeight = imageHeight + targetBottomHeight
                val imageParams = coverImage.layoutParams as ViewGroup.MarginLayoutParams
                var imageLayoutParams = imageContainer?.layoutParams
                imageLayoutParams?.height = dynamicImageHeight
                imageContainer?.layoutParams = imageLayoutParams
                imageParams.height = if (dynamicImageHeight > maxImageHeight) maxImageHeight else dynamicImageHeight
                coverImage.layoutParams = imageParams
                mapIcon?.visibility = if (clickEnabled) View.VISIBLE else View.GONE
                bottomLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 绑定副标题
     * 
     * 从扩展信息中获取副标题内容
     */
    private fun bindSubName(dto: ProInfo4staticItemDto?, subNameText: TextView?) {
        if (subNameText == null) {
            return
        }
        
        // A null or empty extendInfo hides the view. Only the first "subName" entry with a
        // non-empty value is used.
        val extendInfoList = dto?.extendInfo
        if (extendInfoList == null || extendInfoList.size == 0) {
            subNameText.visibility = View.GONE
            return
        }
        var hasValidSubName = false
        
        for (item in extendInfoList) {
            if (item != null && 
                TextUtils.equals("subName", item.key) && 
                !TextUtils.isEmpty(item.value)) {
                subNameText.text = item.value
                hasValidSubName = true
                break
            }
        }
        
        if (hasValidSubName) {
            subNameText.visibility = View.VISIBLE
        } else {
            subNameText.visibility = View.GONE
        }
    }

    /**
     * 测量文本宽度
     * 
     * @param text 待测量文本
     * @param textSize 文本大小
     * @return 文本宽度（像素）
     */
    private fun measureTextWidth(text: String?, textSize: Float): Int {
        // A null name measures 0, so it still costs the fixed 12dp in the row-fit loop.
        if (text == null) {
            return 0
        }

        // Measures with a new Paint at the given pixel size and the default typeface, and
        // truncates the float width to whole pixels.
        val paint = Paint()
        paint.textSize = textSize
        return paint.measureText(text).toInt()
    }


}
