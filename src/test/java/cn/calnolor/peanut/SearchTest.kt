package cn.calnolor.peanut

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.MainActivity
import cn.calnolor.peanut.view.MoneyFragment
import cn.calnolor.peanut.view.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() {
        Env.server
        SPUtils.putData("first", 1, "key")
        SPUtils.putData("csj_switch", 0, "key")
    }

    @Test
    fun search_listsMemosHoldingTheWord_orTodosFromTodoTab_elseEmptyView() {
        val phone = "13800000321"
        SPUtils.putData("phone", phone)
        val db = EventModelManager()
        listOf("buy milk" to false, "call mom" to false, "fix bike" to false, "milk tea" to true).forEach { (text, sign) ->
            db.insert(EventModel().apply {
                this.phone = phone; eventContent = text; isSign = sign; createTime = System.currentTimeMillis(); eventTime = createTime
            })
        }
        Env.waitFor("the events in the database") { db.queryAll_phone(phone).size == 4 }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get(); idle()

        main.findViewById<View>(R.id.iv_top_2).performClick()
        val memos = search(shadowOf(main).nextStartedActivity, "milk")
        val row = rows(memos.findViewById(R.id.rv_data)).single().findViewById<TextView>(R.id.tv_event_content)
        assertEquals("buy milk", row.text.toString())
        val span = (row.text as Spanned).let { it.getSpanStart(it.getSpans(0, it.length, ForegroundColorSpan::class.java).single()) }
        assertEquals(4, span)
        assertEquals(View.GONE, memos.findViewById<View>(R.id.ll_empty).visibility)
        // marking a found memo as to-do takes it out of the memo results
        memos.findViewById<EditText>(R.id.tv_search).setText("mom")
        rows(memos.findViewById(R.id.rv_data)).single().findViewById<View>(R.id.tv_delete).performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_set_mark).performClick(); idle()
        assertTrue(db.queryAll_phone(phone).single { it.eventContent == "call mom" }.isSign)
        assertEquals(View.VISIBLE, memos.findViewById<View>(R.id.ll_empty).visibility)
        // the empty text follows the list whether a row's action or the typing changed it
        memos.findViewById<EditText>(R.id.tv_search).setText("bike")
        rows(memos.findViewById(R.id.rv_data)).single().findViewById<View>(R.id.tv_delete).performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_delete).performClick(); idle()
        assertEquals(View.VISIBLE, memos.findViewById<View>(R.id.ll_empty).visibility)
        memos.findViewById<EditText>(R.id.tv_search).setText("milk")
        assertEquals(1, rows(memos.findViewById(R.id.rv_data)).size)
        assertEquals(View.VISIBLE, memos.findViewById<View>(R.id.rv_data).visibility)
        assertEquals(View.GONE, memos.findViewById<View>(R.id.ll_empty).visibility)
        memos.findViewById<EditText>(R.id.tv_search).setText("coffee")
        assertEquals(View.GONE, memos.findViewById<View>(R.id.rv_data).visibility)
        assertEquals(View.VISIBLE, memos.findViewById<View>(R.id.ll_empty).visibility)

        main.findViewById<View>(R.id.tv_money).performClick(); idle()
        main.supportFragmentManager.fragments.filterIsInstance<MoneyFragment>().single().requireView()
            .findViewById<View>(R.id.iv_top_2).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertTrue(intent.getBooleanExtra(SearchActivity.isSignKey, false))
        val todos = search(intent, "milk")
        val list = todos.findViewById<RecyclerView>(R.id.rv_data)
        assertEquals(listOf("milk tea"), rows(list).map { it.findViewById<TextView>(R.id.tv_event_content).text.toString() })
        // done toggles, delete removes
        rows(list).single().findViewById<View>(R.id.iv_complete).performClick(); idle()
        assertTrue(db.queryAll_phone(phone).single { it.eventContent == "milk tea" }.isComplete)
        assertEquals("已完成", rows(list).single().findViewById<TextView>(R.id.tv_sign).text.toString())
        rows(list).single().findViewById<View>(R.id.tv_delete).performClick(); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_delete).performClick(); idle()
        assertEquals(listOf("buy milk", "call mom"), db.queryAll_phone(phone).map { it.eventContent }.sorted())
        assertEquals(View.VISIBLE, todos.findViewById<View>(R.id.ll_empty).visibility)
    }

    private fun search(intent: Intent, word: String): SearchActivity {
        val screen = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.tv_search).setText(word)
        return screen
    }
}
