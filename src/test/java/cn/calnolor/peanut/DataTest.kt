package cn.calnolor.peanut

import cn.calnolor.peanut.app.MyApp
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.manager.UserModelManager
import cn.calnolor.peanut.manager.UserTool
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.model.UserModel
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.setSpannableContainsString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private fun day(y: Int, m: Int, d: Int) = GregorianCalendar(y, m - 1, d).timeInMillis

    @Test
    fun getMonth_padsWithDaysOfTheMonthsAround_acrossTheYear() {
        // 1 Jan 2025 is a Wednesday, 31 Jan a Friday.
        val jan = UserTool.getMonth(2025, 1)
        assertEquals(listOf("29", "30", "31") + (1..31).map { "$it" } + "1", jan.map { it.displayTime })
        assertEquals(List(3) { false } + List(31) { true } + false, jan.map { it.status })
        assertEquals(listOf(day(2024, 12, 29), day(2025, 1, 1), day(2025, 2, 1)), listOf(jan[0], jan[3], jan.last()).map { it.time })
        // 1 Dec 2024 is a Sunday, 31 Dec a Tuesday.
        val dec = UserTool.getMonth(2024, 12)
        assertEquals((1..31).map { "$it" } + listOf("1", "2", "3", "4"), dec.map { it.displayTime })
        assertEquals(listOf(day(2024, 12, 1), day(2025, 1, 4)), listOf(dec[0], dec.last()).map { it.time })
        // February 2026 runs Sunday to Saturday: no padding.
        assertEquals(28, UserTool.getMonth(2026, 2).size)
    }

    @Test
    fun getMonthAll_shiftsTheTitleAcrossDecemberAndJanuary() {
        assertEquals("2025年1月", UserTool.getMonthAll("2024年12月", 1))
        assertEquals("2024年12月", UserTool.getMonthAll("2025年1月", -1))
        assertEquals("2023年11月", UserTool.getMonthAll("2024年12月", -13))
        assertEquals(SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(Date()), UserTool.getMonthAll("", 5))
    }

    @Test
    fun userSettings_keepTheirListsAndOneRowPerPhone() {
        val users = UserModelManager()
        users.insert(UserModel(null, "13800000341", listOf("a", "b"), "bg", null, true, "warn", "time", emptyList()))
        Env.waitFor("the user") { users.query("13800000341") != null }
        MyApp.instance.daoSession.clear() // read back from the database, as on a new start
        val user = users.query("13800000341")
        assertEquals(listOf(listOf("a", "b"), emptyList()), listOf(user.themeList, user.bgList))
        users.insert(UserModel(null, "13800000341", null, "other", null, false, null, null, null))
        Thread.sleep(200)
        assertEquals(listOf("bg"), users.queryAll().map { it.displayBg })
        user.displayBg = "new"
        users.update(user)
        assertEquals("new", users.query(user.id).displayBg)
        users.delete(user.id)
        Env.waitFor("the user deleted") { users.queryAll().isEmpty() }
    }

    @Test
    fun welcomeMemo_headingsAreSizedAndColoured() {
        val text = "欢迎使用花生备忘录\n通过备忘录记下事项。\n\n如何新建备忘录？\n点击右下角的按钮。"
        val view = TextView(RuntimeEnvironment.getApplication())
        view.setSpannableContainsString(text)
        val shown = view.text as Spanned
        val second = text.indexOf("如何新建备忘录？")
        fun <T> at(type: Class<T>) = shown.getSpans(0, shown.length, type).map { shown.getSpanStart(it) to shown.getSpanEnd(it) }
        assertEquals(text, shown.toString())
        assertEquals(listOf(0 to 9, second to second + 8), at(AbsoluteSizeSpan::class.java))
        assertEquals(listOf(0 to 9, second to second + 8), at(ForegroundColorSpan::class.java))
    }

    @Test
    fun eventQueries_keepToTheStoredPhone() {
        val mine = "13800000331"
        SPUtils.putData("phone", mine)
        val db = EventModelManager()
        for (phone in listOf(mine, "13800000332")) for (sign in listOf(false, true)) {
            db.insert(EventModel().apply {
                this.phone = phone; isSign = sign; eventContent = if (sign) "tea to-do" else "tea memo"; eventTime = day(2025, 3, 3)
            })
        }
        Env.waitFor("the events in the database") { db.queryAll_phone2().size == 4 }
        fun List<EventModel>.who() = map { it.phone + " " + it.eventContent }
        assertEquals(listOf("$mine tea memo", "$mine tea to-do"), db.queryAll_EventTime(day(2025, 3, 3)).who().sorted())
        assertEquals(listOf("$mine tea memo"), db.queryAll_EventTime_isSign(day(2025, 3, 3)).who())
        assertEquals(listOf("$mine tea to-do"), db.queryAll_isSign(true).who())
        assertEquals(listOf("$mine tea memo"), db.queryAll_str("tea", false).who())
    }
}
