/*
 * Stateless helpers for search screens: a JSON request builder, date parsing and formatting in the
 * GMT+08:00 zone, and a rounded-rectangle drawable factory. The three formatters share one private
 * zero-padding helper, and each returns an empty string for a null Calendar.
 */
package ctrip.android.tour.search.util

import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import ctrip.android.tour.search.model.SearchModel
import ctrip.android.tour.search.pojo.SearchURLModel
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object SearchUtils {

    fun buildRequestJson(searchURLModel: SearchURLModel, kwd: String, saleCity: String, tab: String): String {
        val root = JSONObject()
        val pageId = SearchTabUtil.getPageCodeForState(searchURLModel, true, false)

        root.put("IMCode", "00000900")
        root.put("isPreSale", "1")
        root.put("pageId", pageId)

        val extendJson = JSONObject()
        extendJson.put("Query", kwd)
        extendJson.put("SaleCity", saleCity)
        extendJson.put("Tab", tab)
        // ExtendJson is stored as a serialized string, not a nested object, so the output holds it
        // as an escaped JSON string value.
        root.put("ExtendJson", extendJson.toString())

        return root.toString()
    }

    fun extractServiceWord(model: SearchModel?): String? {
        return model?.customerServiceWord
    }

    fun parseDate(dateStr: String?): Calendar {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeZone = TimeZone.getTimeZone("GMT+08:00")
        dateFormat.timeZone = timeZone
        // Text that doesn't begin with a yyyy-MM-dd date makes parse throw ParseException;
        // leniency is left at the default, so out-of-range fields roll over.
        val date = dateFormat.parse(dateStr)

        val calendar = Calendar.getInstance()
        // The calendar uses the same zone as the parser; a calendar in a zone west of GMT+8 would
        // read the parsed midnight as the previous day.
        calendar.timeZone = timeZone
        calendar.time = date
        return calendar
    }

    fun formatSlashDate(calendar: Calendar?): String? {
        if (calendar == null) return ""
        // Calendar.MONTH is zero-based, hence the +1 here and in the other formatters.
        return "${calendar.get(Calendar.YEAR)}/${formatTwoDigit(calendar.get(Calendar.MONTH) + 1)}/${formatTwoDigit(calendar.get(Calendar.DAY_OF_MONTH))}"
    }

    fun formatMonthDay(calendar: Calendar?): String {
        if (calendar == null) return ""
        return "${formatTwoDigit(calendar.get(Calendar.MONTH) + 1)}/${formatTwoDigit(calendar.get(Calendar.DAY_OF_MONTH))}"
    }

    fun formatDashDate(calendar: Calendar?): String? {
        if (calendar == null) return ""
        return "${calendar.get(Calendar.YEAR)}-${formatTwoDigit(calendar.get(Calendar.MONTH) + 1)}-${formatTwoDigit(calendar.get(Calendar.DAY_OF_MONTH))}"
    }

    private fun formatTwoDigit(number: Int): String {
        // E.g. 7 becomes "07" and 12 stays "12".
        return if (number < 10) "0$number" else number.toString()
    }

    fun createRoundedDrawable(radius: Float, color: Int, left: Int, top: Int, right: Int, bottom: Int): ShapeDrawable {
        // Eight values give the x and y radius of all four corners, so every corner is rounded by
        // the same radius.
        val outer = FloatArray(8) { radius }
        val inner = FloatArray(8) { radius }
        val shape = RoundRectShape(outer, RectF(), inner)
        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.paint?.color = color
        shapeDrawable.setPadding(left, top, right, bottom)
        shapeDrawable.paint.style = Paint.Style.FILL
        return shapeDrawable
    }

}
