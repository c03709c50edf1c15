/*
 * Robolectric tests of the ad switch and ad views: the start screen's splash, the login and reward
 * gates on tool icons, a banner view and a dialog opened from the wallet. The server's switch is
 * set per test and put back to 0 afterwards. Stored values such as "first" and "csj_switch" are
 * written before a screen is built, so it reads them on creation.
 */
package cn.calnolor.peanut

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.LoginPhoneHs1Activity
import cn.calnolor.peanut.view.MainActivity
import cn.calnolor.peanut.view.StartActivity
import cn.calnolor.peanut.view.UsActivity
import cn.calnolor.peanut.view.WalletActivity
import cn.calnolor.peanut.view.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdTest {
    @Before
    fun setUp() {
        Env.server
    }

    @After
    fun tearDown() {
        // Back to 0, so the next test starts with the switch off.
        Env.server.setAdSwitch(0)
    }

    @Test
    fun startWithAdSwitchOnShowsSplashThenGoesOn() {
        Env.server.setAdSwitch(1)
        SPUtils.putData("first", 1, "key")
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        var next: Intent? = null
        // The condition both waits and captures the started intent, so next is non-null
        // afterwards.
        Env.waitFor("the start screen to go on") { next = shadowOf(start).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // One child in splash_container shows the splash view was added before the screen moved
        // on; csj_switch records the server's switch as 1.
        assertEquals(1, start.findViewById<FrameLayout>(R.id.splash_container).childCount)
        assertEquals(1, SPUtils.getData("csj_switch", 0, "key"))
        assertTrue(start.isFinishing)
    }

    @Test
    fun toolIconAsksForLoginThenOpensItsPageWithAdsOn() {
        SPUtils.putData("first", 1, "key")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val icons = main.findViewById<RecyclerView>(R.id.rv_d)
        Env.waitFor("the tool icons") { icons.childCount > 0 }
        Env.waitFor("the first icon's picture") { (icons.getChildAt(0) as ImageView).drawable != null }
        assertEquals(View.VISIBLE, icons.visibility)
        icons.getChildAt(0).performClick()
        // Without a login the first icon leads to the login screen. After Env.login and the 650 ms
        // pause, the same icon opens WebActivity.
        assertEquals(LoginPhoneHs1Activity::class.java.name, Env.next(main).component!!.className)
        Env.login("13900005002")
        Thread.sleep(650)
        icons.getChildAt(0).performClick()
        assertEquals(WebActivity::class.java.name, Env.next(main).component!!.className)
    }

    @Test
    fun bannerAndDrawAdsShow() {
        val us = Robolectric.buildActivity(UsActivity::class.java).setup().get()
        // express_container3 holds exactly one view after setup.
        assertEquals(1, us.findViewById<FrameLayout>(R.id.express_container3).childCount)
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        wallet.findViewById<View>(R.id.iv_bbb).performClick(); idle()
        // idle() runs the click's posted work, so the dialog is already showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rewardGatedToolIconOpensItsPageOnceEarned() {
        val phone = "13900005001"
        Env.login(phone)
        SPUtils.putData("first", 1, "key")
        SPUtils.putData("csj_switch", 1, "key")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val icons = main.findViewById<RecyclerView>(R.id.rv_d)
        Env.waitFor("the tool icons") { icons.childCount > 0 }
        icons.getChildAt(0).performClick()
        // With csj_switch at 1, the click starts nothing at once; the page starts only after the
        // main looper runs its posted work.
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        val token = SPUtils.getData("token", "")
        // The tool address carries the phone and the current token as query values.
        assertEquals("http://web.example/tools/calculator.html?phone=$phone&token=$token", page.getStringExtra(WebActivity.urlKey))
    }
}
