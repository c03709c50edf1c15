package cn.calnolor.peanut

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.calnolor.peanut.tool.PhoneCodeView
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.LoginPhoneHs1Activity
import cn.calnolor.peanut.view.LoginPhoneHs2Activity
import cn.calnolor.peanut.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** SMS login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        Env.server
    }

    @Test
    fun badPhoneOrUntickedAgreementIsRefusedBeforeAnyRequest() {
        val login = Robolectric.buildActivity(LoginPhoneHs1Activity::class.java).setup().get()
        val phone = login.findViewById<EditText>(R.id.ed_phone)
        val send = login.findViewById<View>(R.id.tv_send)
        phone.setText("23900000101")
        send.performClick()
        idle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        phone.setText("13900000101")
        Thread.sleep(650) // the send button ignores a second click within 600 ms
        send.performClick()
        idle()
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast())

        Thread.sleep(300)
        idle()
        assertNull(Env.server.lastCode("13900000101"))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginFromTheMeTabWithTheSmsCode() {
        val phone = "13900000102"
        SPUtils.putData("first", 1, "key")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tv_me).performClick()
        val login = Env.open<LoginPhoneHs1Activity>(Env.next(main))
        login.findViewById<EditText>(R.id.ed_phone).setText(phone)
        login.findViewById<View>(R.id.iv_check).performClick()
        login.findViewById<View>(R.id.tv_send).performClick()
        val code = Env.open<LoginPhoneHs2Activity>(Env.next(login))
        assertTrue(login.isFinishing)

        // Resend only after the 60 s countdown; the new code (and key) is the one that counts.
        val resend = code.findViewById<TextView>(R.id.tv_code)
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        assertEquals("重新获取", resend.text.toString())
        resend.performClick()
        Env.waitFor("the new countdown") { !resend.isEnabled }

        val input = code.findViewById<PhoneCodeView>(R.id.pcv_code).getChildAt(1) as EditText
        val right = Env.server.lastCode(phone)!!
        input.setText(if (right == "0000") "1111" else "0000")
        Env.waitFor("the wrong-code message") { ShadowToast.getTextOfLatestToast() == "您的验证码输入有误，请重新输入" }
        assertEquals("", SPUtils.getData("token", ""))

        input.setText(right)
        Env.waitFor("the login") { code.isFinishing }
        assertNotEquals("", SPUtils.getData("token", ""))
        assertEquals(phone, SPUtils.getData("phone", ""))
    }
}
