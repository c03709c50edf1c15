/*
 * Tests the date-and-time wheel in solar and lunar mode, and the LunarUtils conversions behind it.
 * The helpers build local times with GregorianCalendar and pass them to setCurrentTime as epoch
 * seconds in a string. drag moves one wheel by whole items with synthetic touch events, then runs
 * the main looper so the wheel settles. Each check reads back the view's text and millisecond
 * values.
 */
package cn.calnolor.peanut

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.calnolor.peanut.tool.time.LunarUtils
import cn.calnolor.peanut.tool.time.TimeWheelView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.GregorianCalendar

/** The year wheel lists 30 years from this year, or from the earlier year it is set to. */
@RunWith(RobolectricTestRunner::class)
class TimeWheelTest {
    /**
     * Epoch seconds as a decimal string, the form setCurrentTime is given here.
     */
    private fun seconds(y: Int, m: Int, d: Int, h: Int, min: Int) = (millis(y, m, d, h, min) / 1000).toString()

    /**
     * m - 1 because GregorianCalendar counts months from 0. The time is in the default zone, so
     * millis(2050, 3, 31, 8, 5) is 08:05 local time on 31 March 2050.
     */
    private fun millis(y: Int, m: Int, d: Int, h: Int, min: Int) = GregorianCalendar(y, m - 1, d, h, min).timeInMillis

    /** Drags the wheel by a number of items (positive: later items) and lets it settle. */
    private fun drag(wheel: TimeWheelView, id: Int, items: Int) {
        val view = wheel.findViewById<View>(id)
        // One item is taken as 40 dp, truncated to whole pixels before scaling. At density 1, two
        // items are 80 pixels. A positive count moves the finger up, which brings later items to
        // the centre.
        val dy = items * (40 * view.resources.displayMetrics.density).toInt().toFloat()
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 2000f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10f, 2000f - dy, 0))
        // The up event repeats the last move's position half a second later, so the drag ends at
        // rest rather than as a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10f, 2000f - dy, 0))
        // Runs the main looper for one second of posted work, letting the wheel finish settling
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun solarTimeAndPickedItems() {
        val wheel = TimeWheelView(RuntimeEnvironment.getApplication())
        wheel.setCurrentTime(seconds(2050, 3, 31, 8, 5))
        // centerTime holds the solar date only, while displayCenterTime adds the hour and the
        // minute without zero padding (8:5).
        assertEquals("2050年3月31日", wheel.centerTime)
        assertEquals("2050年3月31日8:5", wheel.displayCenterTime)
        assertEquals(millis(2050, 3, 31, 8, 5), wheel.longTime)
        drag(wheel, R.id.wv_year, 2)
        drag(wheel, R.id.wv_month, -1)
        // Year +2 gives 2052, month −1 gives February, and hour +1 gives 9; the minute stays 5.
        drag(wheel, R.id.wv_hour, 1)
        // February of the leap year 2052 clamps day 31 to 29
        assertEquals("2052年2月29日", wheel.centerTime)
        assertEquals(millis(2052, 2, 29, 9, 5), wheel.longTime)
        // a time of an earlier year: the next year on the wheel is the year after it
        val past = TimeWheelView(RuntimeEnvironment.getApplication())
        past.setCurrentTime(seconds(2020, 3, 31, 8, 5))
        drag(past, R.id.wv_year, 1)
        assertEquals("2021年3月31日", past.centerTime)
    }

    @Test
    fun lunarModeLeapMonthPicksAndBackToSolar() {
        val wheel = TimeWheelView(RuntimeEnvironment.getApplication())
        // 2050-05-01 lies in the leap third lunar month of 2050 (2050-04-21 .. 2050-05-20)
        wheel.setCurrentTime(seconds(2050, 5, 1, 9, 30))
        wheel.setIsLunarCalendar(true)
        assertTrue(wheel.displayCenterTime.startsWith("2050年闰3月"))
        // 2050-05-01 is day 11 of that leap month, and 11 + 40 runs past its 30 days. The result
        // is 30, not a wrapped 21, so the day wheel stops at its last item.
        drag(wheel, R.id.wv_day, 40)
        assertEquals("2050年闰3月30日9:30", wheel.displayCenterTime)
        assertEquals("2050年5月20日", wheel.centerTime)
        assertEquals(millis(2050, 5, 20, 9, 30), wheel.longTime)
        // the plain third month has 29 days: the day clamps to 29 (solar 2050-04-20)
        drag(wheel, R.id.wv_month, -1)
        assertEquals("2050年3月29日9:30", wheel.displayCenterTime)
        // The day before the leap month begins on 2050-04-21.
        assertEquals("2050年4月20日", wheel.centerTime)
        wheel.setIsLunarCalendar(false)
        // Back in solar mode the wheel shows 2050-05-01 again, not the 2050-04-20 picked in lunar
        // mode, so lunar picks did not move the solar wheels.
        assertEquals("2050年5月1日9:30", wheel.displayCenterTime)
        // switching to lunar keeps the date, shown as its lunar day (2028 has a leap fifth month)
        val leap = LunarUtils.lunarToSolar(2028, 5, 10, true)
        // 2027-02-06 is lunar new year, shown as month 1 day 1, and 2027-02-20 is 14 days later,
        // shown as day 15. For every case, centerTime keeps the solar date.
        for ((solar, shown) in listOf(intArrayOf(2027, 2, 6) to "2027年1月1日", intArrayOf(2027, 2, 20) to "2027年1月15日", leap to "2028年闰5月10日")) {
            // Each case is set in solar mode first, the same order as the first check in this
            // test.
            wheel.setIsLunarCalendar(false)
            wheel.setCurrentTime(seconds(solar[0], solar[1], solar[2], 9, 0))
            wheel.setIsLunarCalendar(true)
            assertEquals(shown + "9:0", wheel.displayCenterTime)
            assertEquals("${solar[0]}年${solar[1]}月${solar[2]}日", wheel.centerTime)
        }
    }

    @Test
    fun lunarConversionsBothWays() {
        val lunar = LunarUtils()
        // Lunar new year 2024 falls on 2024-02-10, so the lunar year and month change on that day.
        // The day before still belongs to month 12 of lunar year 2023.
        assertEquals(2024, lunar.getLunarYear(2024, 2, 10))
        assertEquals("1", lunar.getLunarMonth(2024, 2, 10))
        assertEquals(2023, lunar.getLunarYear(2024, 2, 9))
        assertEquals("12", lunar.getLunarMonth(2024, 2, 9))
        assertArrayEquals(intArrayOf(2024, 2, 10), LunarUtils.lunarToSolar(2024, 1, 1, false))
        // For a leap month, getLunarMonth returns the month number with the leap prefix, as in the
        // expected string. The leap second month of 2023 starts on 2023-03-22, and lunarToSolar
        // needs true for that leap month.
        assertEquals("闰2", lunar.getLunarMonth(2023, 3, 22))
        assertEquals("2", lunar.getLunarMonth(2023, 3, 21))
        assertArrayEquals(intArrayOf(2023, 3, 22), LunarUtils.lunarToSolar(2023, 2, 1, true))
        assertEquals(2025, lunar.getLunarYear(2025, 7, 25))
        // Likewise, the leap sixth month of 2025 starts on 2025-07-25.
        assertEquals("闰6", lunar.getLunarMonth(2025, 7, 25))
        assertEquals("6", lunar.getLunarMonth(2025, 7, 24))
        assertArrayEquals(intArrayOf(2025, 7, 25), LunarUtils.lunarToSolar(2025, 6, 1, true))
    }
}
