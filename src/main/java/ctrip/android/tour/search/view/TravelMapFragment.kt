/*
 * Full-screen transparent dialog that hosts a CRN map page for one product. show packs the
 * product, search model and search options into the arguments. onCreateView wires two close taps,
 * reads product and searchURLModel back from the arguments, and adds the CRN child fragment once.
 * It also registers for an event that closes the dialog and opens a route in another CRN module.
 * That registration is tied to this instance and is removed in onDestroy.
 */
package ctrip.android.tour.search.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.reactnative.CRNBaseFragment
import ctrip.android.tour.search.model.Product
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.util.CTourRouter
import org.json.JSONObject

/**
 * 同行地图
 */
class TravelMapFragment : DialogFragment() {

    companion object {
        private const val CONTAINER_TAG = "TravelMapFragmentContainer"

        /**
         * A null isCrh becomes false and null version or package-free values become empty strings;
         * the dates are stored as given, null included.
         */
        fun show(activity: CtripBaseActivity, product: Product, searchURLModel: SearchURLModel, beginDate:String?,endDate:String?,
                 isCrh: Boolean?, unpackagedVersion:String?, packageFree: String?) {
            val fragment = TravelMapFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("product", product)
                putSerializable("search_url_model", searchURLModel)
                putBoolean("search_is_crh", isCrh?:false)
                putString("search_unpackaged_version", unpackagedVersion?:"")
                putString("search_package_free", packageFree?:"")
                putString("search_begin_date", beginDate)
                putString("search_end_date", endDate)
            }
            fragment.show(activity.supportFragmentManager, CONTAINER_TAG)
        }
    }

    /**
     * The simple class name doubles as the child fragment's tag, which loadCRNFragment checks so
     * the map page is added only once.
     */
    private val tag = TravelMapFragment::class.java.simpleName

    private var product: Product? = null
    private var searchURLModel: SearchURLModel? = null
    
    // 使用懒加载避免重复创建 CRNBaseFragment 实例
    private val crnFragmentLazy: Lazy<CRNBaseFragment> = lazy(CRNBaseFragmentProvider::invoke)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tour_search_travel_map, container, false)

        // 点击标题栏关闭
        view.findViewById<View>(R.id.tour_search_travel_map_layout_title).setOnClickListener {
            dismissAllowingStateLoss()

        }
        // 点击关闭
        view.findViewById<View>(R.id.tour_search_travel_close_icon).setOnClickListener {
            dismissAllowingStateLoss()

        }
        // Arguments must be read before loadCRNFragment, because the CRN URL embeds the product
        // id.
        initArguments()
        loadCRNFragment()
        registerEventCallback()

        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // built.
        val dialog = Dialog(activity!!,R.style.tour_transparent_dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Window settings are applied in onStart, once the dialog window exists; MATCH_PARENT in
        // both directions with bottom gravity makes the transparent dialog cover the screen.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            setGravity(Gravity.BOTTOM)
            attributes = params
        }
    }

    private fun initArguments() {
        this.product = arguments?.getSerializable("product") as? Product
        this.searchURLModel = arguments?.getSerializable("search_url_model") as? SearchURLModel
    }
    private fun getCrnFragment() = crnFragmentLazy.value
    private fun loadCRNFragment() {
        // After re-creation the child manager can already hold the map fragment under this tag, so
        // adding it again is skipped.
        if (childFragmentManager.findFragmentByTag(tag) != null) return
        try {
            // A missing departureCityId defaults to 2 in the URL.
            val crnUrl = "/rn_tour/main.js?initialPage=map"+
                    "&productid=${product?.id}&departcityid=${product?.departureCityId ?: 2}&CRNModuleName=CTTourApp&CRNType=1"
            if (crnUrl.isNotBlank()) {
                val crnFragment = getCrnFragment()
                crnFragment.arguments = Bundle().apply {
                    putString("CRNURLKey", crnUrl)
                }
                val transaction = childFragmentManager.beginTransaction()
                // commitAllowingStateLoss lets the add go through even after state has been saved;
                // any throwable in this block is swallowed and leaves the container empty.
                transaction.add(R.id.tour_search_travel_map_crn_fragment_container, crnFragment, tag).commitAllowingStateLoss()
            }
        } catch (ignored: Throwable) {
        }
    }
    
    /**
     * 注册事件回调 - 从地图弹窗跳转
     */
    private fun registerEventCallback() {
        CtripEventCenter.getInstance().register(
                this,
                "tour_search_to_detail_from_map_popwindow",
                object : CtripEventCenter.OnInvokeResponseCallback {
                    override fun invokeResponseCallback(eventName: String?, params: JSONObject?) {
                        try {
                            // The dialog closes first, then the journey map tool opens for the
                            // product, with 0 used when no product id is known.
                            dismissAllowingStateLoss()

                            // If the fragment is no longer attached, activity!! throws and the
                            // catch drops the navigation.
                            CTourRouter.openUri(activity!!, "/rn_destination_journey/main.js?CRNModuleName=rn_destination_journey&CRNType=1&initialPage=mapToolsPage&productId=${product?.id ?: 0}&productType=2&alias=A")
                        } catch (ignored: Throwable) {
                        }

                    }
                }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration made in onCreateView, so the event center stops calling
        // back into a destroyed fragment.
        CtripEventCenter.getInstance().unregister(this, "tour_search_to_detail_from_map_popwindow")
    }
}
