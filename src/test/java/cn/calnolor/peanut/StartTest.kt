/*
 * Robolectric tests of the start and consent screens. Each test builds an activity and takes the
 * intent it launched with Env.next. Where the flow goes on, it opens that intent's activity with
 * Env.open. It then checks values kept through SPUtils and entries kept through EventModelManager.
 * The assertions rely on every test starting with no stored preferences and no memos, so the first
 * start in a test really is a first start.
 */
package cn.calnolor.peanut

import android.view.View
import android.webkit.WebView
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.MainActivity
import cn.calnolor.peanut.view.PerActivity
import cn.calnolor.peanut.view.StartActivity
import cn.calnolor.peanut.view.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start screen and the consent screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Setting the served ad switch to 0 makes starts in these tests take the no-ad path. It is set
     * again after each test so that a test which turned ads on leaves nothing behind for the next
     * one.
     */
    @Before
    fun setUp() {
        Env.server.setAdSwitch(0)
    }

    @After
    fun tearDown() {
        Env.server.setAdSwitch(0)
    }

    /**
     * setup() runs the activity through create, start and resume, so its start-up logic has
     * already run when the activity is returned.
     */
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    @Test
    fun firstStartAddsTheWelcomeMemoOnceAndOpensConsent() {
        val first = start()
        assertEquals(PerActivity::class.java.name, Env.next(first).component!!.className)
        assertTrue(first.isFinishing)
        // The default of 1 makes this pass only if the start screen actually wrote 0 for the
        // switch.
        assertEquals(0, SPUtils.getData("csj_switch", 1, "key"))
        // The welcome entries appear after start() returns, so the count is polled rather than
        // read once; 2 means one memo plus one to-do.
        Env.waitFor("the welcome memo and to-do") { EventModelManager().queryAll_phone("").size == 2 }
        // single fails unless exactly one of the two entries has isSign false; that entry is the
        // memo.
        val memo = EventModelManager().queryAll_phone("").single { !it.isSign }
        assertTrue(memo.eventContent.startsWith("欢迎使用花生备忘录"))

        // Not agreed yet: the next start (ads now off, no request) goes to the consent screen again, adding nothing.
        assertEquals(PerActivity::class.java.name, Env.next(start()).component!!.className)
        // Still 2 after the second start, which shows the welcome entries are added only once.
        assertEquals(2, EventModelManager().queryAll_phone("").size)
    }

    @Test
    fun consentLinkOpensTheStoredPageAndAgreeOpensMain() {
        val per = Env.open<PerActivity>(Env.next(start()))
        // The link opens whatever address the consent screen has stored, so the test waits until
        // that value is no longer the default.
        Env.waitFor("the page addresses") { SPUtils.getData("privacy_agreement", "", "key") != "" }
        Env.clickLink(per.findViewById(R.id.tv_c), "及《隐私政策》")
        val web = Env.open<WebActivity>(Env.next(per))
        assertEquals("http://web.example/privacy_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(View.GONE, web.findViewById<View>(R.id.ll_title).visibility)

        per.findViewById<View>(R.id.tv_per_1).performClick()
        // Agreeing stores 1 under "first"; the disagree test below checks that it stays at the
        // default of 0.
        assertEquals(1, SPUtils.getData("first", 0, "key"))
        assertEquals(MainActivity::class.java.name, Env.next(per).component!!.className)
        assertTrue(per.isFinishing)
    }

    @Test
    fun disagreeClosesTheApp() {
        // The test starts from the main screen: with no consent stored, main opens the consent
        // screen itself, and disagreeing must close both screens.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val per = Env.open<PerActivity>(Env.next(main))
        per.findViewById<View>(R.id.tv_per_2).performClick()
        assertTrue(per.isFinishing)
        assertTrue(main.isFinishing)
        assertEquals(0, SPUtils.getData("first", 0, "key"))
    }
}
