package cn.calnolor.peanut

import android.os.Looper
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import memberapi.MemberApiServer
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The member-API stand-in on a loopback port, shared by all tests, and waiting helpers. */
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
}
