/*
 * Shows a 16:9 header video above search results when a scene request returns a video whose
 * keyword equals the search keyword. initData stores the models and builds a SceneSender from the
 * first POI id and the departure city. On a successful response it stores the nodes and calls
 * collectVideos. collectVideos parses the JSON video entries, sets up the player and titles for
 * the match, and reports through ResultCallback whether a video was found, with the container's
 * laid-out height. The lifecycle methods forward to the embedded CTVideoPlayer and do nothing if
 * the player view was not found.
 */
package ctrip.android.tour.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.env.Env
import ctrip.android.tour.business.sender.BaseSend
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.model.TangNodesModel
import ctrip.android.tour.search.model.TangVideoModel
import ctrip.android.tour.search.pojo.SearchURLModel
import ctrip.android.tour.search.requestmodel.SearchRequestModel
import ctrip.android.tour.search.sender.SceneSender
import ctrip.android.tour.util.CommonUtil
import ctrip.android.tour.util.JsonHelper
import ctrip.android.tour.util.citymanager.CurrentCityManager
import ctrip.base.ui.videoplayer.player.CTVideoPlayer
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel

class SearchHeadVideoView : FrameLayout {

    interface ResultCallback {
        /**
         * Called once per successful request: r is true only when a matching video was set up, and
         * height is then the video container's measured height, otherwise 0.
         */
        fun onResult(r: Boolean, height: Int)
    }

    private var player: CTVideoPlayer? = null
    private var mainNameView: TextView? = null
    private var subNameView: TextView? = null
    private var videoContainer: RelativeLayout? = null
    private var marginContainer: LinearLayout? = null
    private var videoHeight = 0
    private var context: Context? = null
    /**
     * Nodes from the last successful scene response; collectVideos reads them.
     */
    private var tangNodes: List<TangNodesModel.NodesBean>? = null
    /**
     * Reused across responses; collectVideos clears it before refilling, so earlier results never
     * mix in.
     */
    private val videoModels: MutableList<TangVideoModel> =
        mutableListOf()
    private var urlModel: SearchURLModel? = null
    private var requestModel: SearchRequestModel? = null
    private var searchModel: SearchModel? = null


    /**
     * Delegates to the two-argument constructor, so it also inflates the layout.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Only this constructor and the one-argument one inflate the layout and bind the views; the
     * three-argument constructor only calls super.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        this.context = context
        inflate(context, R.layout.search_headvideo_layout, this)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun initViews() {
        videoContainer = findViewById(R.id.videoContainer)
        player = findViewById(R.id.player)
        mainNameView = findViewById(R.id.mainNameView)
        subNameView = findViewById(R.id.subNameView)
        marginContainer = findViewById(R.id.marginContainer)
    }

    private fun updateVideoLayout() {
        // Height is width × 9 / 16 in integer pixels, so a 1080 px wide screen gives 607.
        videoHeight = CommonUtil.getScreenWidth(getContext()) * 9 / 16
        player?.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            videoHeight
        )
        // The title block starts 8dp above the bottom of the video, so it overlaps the video's
        // lower edge.
        val topMargin: Int = videoHeight - CommonUtil.dp2px(getContext(), 8.0f)
        setViewMargins(marginContainer, 0, topMargin, 0, 0)
    }

    private fun setupPlayer(videoUrl: String?, coverImgUrl: String?) {
        val builder = CTVideoPlayerModel.Builder()
            .setVideoUrl(videoUrl)
            .setIsShowWifiTipsEveryTime(true)
            .setIsNotLooping(true)
            .setIsShowOperationMenuFirstIn(true)
            .setIsFullScreenEmbed(false)
            .setHideMuteBtnInEmbed(true)
            .setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL)
            .setDescribeText("")
            .setIsNotLooping(false)
            .setFunctionEntryText("")
            .setBizType("group-tour")
            .setCoverImageUrl(coverImgUrl)
        player?.setPlayerParams(builder.build())
    }

    //生命周期
    fun switchToForeground() {
        player?.switchToForeground(null)
    }

    fun switchToBackgroundPause() {
        player?.switchToBackgroundPause(null)
    }

    /**
     * Returns null when there is no player, so callers cannot tell that case apart from an
     * unhandled press.
     */
    fun onBackPressed(): Boolean? {
        return player?.onBackPressed()
    }

    fun release() {
        player?.release()
    }

    fun pause() {
        player?.pause()
    }


    fun initData(
        searchModel: SearchModel?,
        urlModel: SearchURLModel?,
        model: SearchRequestModel?,
        callBack: ResultCallback
    ) {
        this.searchModel = searchModel
        this.urlModel = urlModel
        this.requestModel = model

        // Stays empty when the search model has no POI path or reading it throws, for example on
        // an empty list at get(0).
        var poid = ""
        try {
            searchModel?.server
                ?.poiPath
                ?.get(0)
                ?.get("poid")
                ?.let {
                    poid = it.toString()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stays null when scity is absent. A value that is not numeric becomes 0, and 0 is then
        // replaced by the current departure city, so "abc" and "0" both fall back to
        // CurrentCityManager.
        var curDepartureCityId: Int? = null
        urlModel?.scity?.let {
            curDepartureCityId = try {
                it.toInt()
            } catch (e: Exception) {
                0
            }
        }
        if (curDepartureCityId != null && curDepartureCityId == 0) {
            curDepartureCityId = CurrentCityManager.getDepartureCityId();
        }

        var sceneSender: SceneSender? = null
        // With no kwd no request is sent and callBack is never called.
        if (urlModel?.kwd != null) {
            sceneSender = SceneSender(
                if (Env.getNetworkEnvType() == Env.eNetworkEnvType.FAT) 467 else 456,
                curDepartureCityId,
                poid
            )
        }
        sceneSender?.Send(object : BaseSend.CallBackObjectV2<TangNodesModel>() {
            override fun CallbackFunction(z: Boolean, data: TangNodesModel?) {
                handleNodes(z, data)
            }

            fun handleNodes(z: Boolean, data: TangNodesModel?) {
                if (z) {
                    tangNodes = data!!.nodes
                    try {
                        collectVideos(callBack)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An exception while collecting videos is reported as "no video", so the
                        // caller still gets exactly one result.
                        callBack.onResult(false, 0)
                    }
                } else {
                    callBack.onResult(false, 0)
                }
            }
        })
    }

    private fun collectVideos(callBack: ResultCallback) {
        // No nodes or an empty node list ends with a negative result before any parsing.
        if (tangNodes == null || tangNodes!!.isEmpty()) {
            callBack.onResult(false, 0)
            return
        }
        videoModels.clear()
        for (bean in tangNodes!!) {
            // Only the first material of each node is read, and within it every non-blank JSON
            // content is parsed. Entries that fail to parse or have a blank keyword are skipped.
            bean.materialInfoList
                ?.apply {
                    if (this.isNotEmpty()) {
                        this[0]?.apply {
                            generalJsonInfoList?.apply {
                                if (this.isNotEmpty()) {
                                    for (videoInfoBean in this) {
                                        val content = videoInfoBean.content
                                        if (content != null && !content.isBlank()) {
                                            val model =
                                                JsonHelper.parseObject(content, TangVideoModel::class.java)
                                            if (model != null) {
                                                if (!model.keyword.isNullOrBlank()) {
                                                    videoModels.add(model)
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }
        var video: TangVideoModel? = null
        for (videoModel in videoModels) {
            // Matches against searchModel's kwd, not urlModel's. The loop does not break, so if
            // several models match, the last one sets up the player and titles.
            if (videoModel.keyword == searchModel?.kwd) {
                video = videoModel
                updateVideoLayout()
                setupPlayer(videoModel.videourl, videoModel.imgurl)
                subNameView?.text = videoModel.subname
                mainNameView?.text = videoModel.mainname
            }
        }
        // Posting defers the callback until the container has gone through layout, so the reported
        // height reflects the new video size rather than 0.
        videoContainer?.post(object : Runnable {
            var h = 0
            override fun run() {
                h = if (null != video) videoContainer?.height!! else 0
                callBack.onResult(null != video, h)
            }
        })
    }

    /**
     * 修改给定视图的外边距
     */
    private fun setViewMargins(
        view: View?,
        left: Int,
        top: Int,
        start: Int,
        bottom: Int
    ) {
        // Changes the margins only when the view exists and its layout params are
        // MarginLayoutParams. Otherwise the call does nothing.
        view?.takeIf { null != view.layoutParams && view.layoutParams is ViewGroup.MarginLayoutParams }
            ?.apply {
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(left, top, start, bottom)
                this.requestLayout()
            }

    }

}
