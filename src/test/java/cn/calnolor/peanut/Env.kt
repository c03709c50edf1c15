package cn.calnolor.peanut

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import memberapi.MemberApiServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The member-API stand-in on a loopback port, shared by all tests, and helpers to follow the app. */
object Env {
    val server: MemberApiServer by lazy {
        MemberApiServer(0).also {
            it.start()
            System.setProperty("peanut.api.url", it.baseUrl)
        }
    }

    /** Runs the main looper (and its clock) until cond holds; network replies come from other threads. */
    fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Logs phone in at the stand-in and stores token and phone as the login screen does. */
    fun login(phone: String) {
        val service = RetrofitUtil.getRetrofitService()
        val key = service.sendSmsCode(phone, "").blockingFirst().data.verification_key
        val token = service.loginByPhoneCode(key, server.lastCode(phone), phone, "cn.calnolor.peanut").blockingFirst().token
        SPUtils.putData("token", token)
        SPUtils.putData("phone", phone)
    }

    /** Waits until [from] starts another screen and gives its intent. */
    fun next(from: Activity): Intent {
        var next: Intent? = null
        waitFor("${from.javaClass.simpleName} to open a screen") { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    /** Creates and shows the screen [intent] names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Clicks the link span whose text is [label]. */
    fun clickLink(view: TextView, label: String) {
        val text = view.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
            .onClick(view)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lays the list out so that its rows exist, and returns them. */
fun rows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 480, rv.measuredHeight)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
