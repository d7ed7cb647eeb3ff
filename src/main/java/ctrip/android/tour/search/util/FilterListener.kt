package ctrip.android.tour.search.util

/**
 * 筛选监听器
 *
 */
interface FilterListener {
    /**
     * 点击更多
     */
    fun clickMore(display: Boolean, type: String?)

    /**
     * 获取筛选查询数量
     */
    fun requestCount()
}
