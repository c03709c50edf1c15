/*
 * Converts between date text and timestamps with SimpleDateFormat in the China locale and the
 * device's default time zone. Millisecond and second timestamps have separate methods. Non-numeric
 * timestamps throw NumberFormatException, and text that does not match the pattern throws
 * ParseException.
 */
package cn.calnolor.peanut.tool

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TimeTool {
    //毫秒时间戳转时间
    fun timestampToTime(millis: String, pattern: String): String? =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis.toLong()))

    //时间转毫秒时间戳
    fun getTimestamp(date: String?, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).parse(date)!!.time.toString()

    //某月天数
    fun getTimeByMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // Clears the current time so only the year, the month and day 1 are set.
        calendar.clear()
        // The month is 1-based here and shifted to Calendar's 0-based month. Month 2 gives 29 in a
        // leap year and 28 otherwise.
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    //"yyyy年MM月dd" 是星期几，如 星期日
    fun getTimeByWeek(date: String): String =
        SimpleDateFormat("EEEE", Locale.CHINA).format(SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).parse(date)!!)

    //服务器的秒时间戳转时间
    fun timestampToTime2(seconds: String, pattern: String): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds.toLong() * 1000))
}
