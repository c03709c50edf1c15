/*
 * Robolectric tests of the Me tab, wallet, withdrawal records, settings, account details, head
 * picture and cancellation. Each test logs in with its own phone number through Env.login and
 * drives screens by clicking views. It follows every started activity with Env.next and builds it
 * with Env.open. Replies that arrive off the main thread are awaited either by Env.waitFor polling
 * a condition, or by a sleep followed by idle() to run the main looper's pending work.
 */
package cn.calnolor.peanut

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.AccountActivity
import cn.calnolor.peanut.view.CancellationActivity
import cn.calnolor.peanut.view.LoginPhoneHs1Activity
import cn.calnolor.peanut.view.MainActivity
import cn.calnolor.peanut.view.MeFragment
import cn.calnolor.peanut.view.PrivacyActivity
import cn.calnolor.peanut.view.SettingActivity
import cn.calnolor.peanut.view.StartActivity
import cn.calnolor.peanut.view.UsActivity
import cn.calnolor.peanut.view.WalletActivity
import cn.calnolor.peanut.view.WebActivity
import cn.calnolor.peanut.view.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The account screens behind the login, and the daily sign-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun setUp() {
        Env.server
        SPUtils.putData("first", 1, "key")
    }

    /** Opens the main screen (which posts the daily sign-in) and waits for the sign-in message. */
    private fun mainSigned(): MainActivity {
        // setup() takes the activity through create, start and resume; the sign-in message appears
        // once its reply comes back.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Env.waitFor("the daily sign-in") { ShadowToast.getTextOfLatestToast() == "签到成功" }
        return main
    }

    private fun meTab(main: MainActivity): View {
        main.findViewById<View>(R.id.tv_me).performClick()
        // Runs the tab switch's pending work so the MeFragment exists. single() fails unless
        // exactly one is attached.
        idle()
        return main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single().requireView()
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun meTabShowsMaskedPhoneWalletJoinDateAndLinksAfterOneSignInADay() {
        Env.login("13900000201")
        mainSigned()
        // Cleared so the later null check proves no second sign-in message appeared.
        ShadowToast.reset()
        // A later start of the day, from the launcher (it also stores the page addresses).
        val main = Env.open<MainActivity>(Env.next(Robolectric.buildActivity(StartActivity::class.java).setup().get()))
        val me = meTab(main)
        // The phone is masked down to its first three and last four digits.
        assertEquals("139****0201", text(me, R.id.tv_name))
        Env.waitFor("the wallet") { text(me, R.id.tv_m1) == "100" }
        // With 100 in tv_m1, the cash line reads 约0.1元.
        assertEquals("约0.1元", text(me, R.id.tv_m2))
        assertEquals("100", text(me, R.id.tv_m3))
        Env.waitFor("the join date") { text(me, R.id.tv_time_11) == "加入时间：" + SimpleDateFormat("yyyy.MM.dd").format(Date()) }
        assertEquals(null, ShadowToast.getTextOfLatestToast()) // signed in already today: no message

        // The links below read their addresses from storage, so this waits until customer_service
        // is stored.
        Env.waitFor("the page addresses") { SPUtils.getData("customer_service", "", "key") != "" }
        me.findViewById<View>(R.id.me_1).performClick()
        val welfare = "http://web.example/welfare.html?phone=13900000201&token=" + SPUtils.getData("token", "")
        // me_1 starts WebActivity on the welfare page, carrying the phone and the current token.
        assertEquals(welfare, Env.next(main).getStringExtra(WebActivity.urlKey))
        me.findViewById<View>(R.id.me_2).performClick()
        // me_2 loads its page in the tab's own WebView instead of starting an activity.
        assertEquals("http://web.example/customer_service.html", shadowOf(me.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        me.findViewById<View>(R.id.me_3).performClick()
        val us = Env.open<UsActivity>(Env.next(main))
        assertEquals("花生备忘录 v1.0", text(us, R.id.tv_us))
        me.findViewById<View>(R.id.me_4).performClick()
        assertEquals(SettingActivity::class.java.name, Env.next(main).component!!.className)
    }

    @Test
    fun walletShowsGoldCashAndRewardHistory() {
        Env.login("13900000202")
        val main = mainSigned()
        meTab(main).findViewById<View>(R.id.tv_go_tx).performClick()
        val wallet = Env.open<WalletActivity>(Env.next(main))
        val rows = wallet.findViewById<RecyclerView>(R.id.rv_data1)
        // Waits until both the balance and one history row have arrived.
        Env.waitFor("the wallet and history") { text(wallet, R.id.tv_money1) == "100" && rows.adapter!!.itemCount == 1 }
        assertEquals(" 0.1 元", text(wallet, R.id.tv_money2))
        assertEquals("100", text(wallet, R.id.tv_m3))

        wallet.findViewById<View>(R.id.tv_tx).performClick()
        val records = Env.open<WithdrawalActivity>(Env.next(wallet))
        // The record list stays empty, so there is no change to poll for. The sleep gives the
        // reply time to arrive, and idle() runs its main-thread callback.
        Thread.sleep(300)
        idle()
        assertEquals(0, records.findViewById<RecyclerView>(R.id.rv_record).adapter!!.itemCount)
    }

    @Test
    fun settingsCacheClearingPrivacyAndLogout() {
        Env.login("13900000203")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pic.tmp")
        // 2048 bytes in cacheDir give the expected 2.0KB, that is 2048 / 1024.
        file.writeBytes(ByteArray(2048))
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val cache = settings.findViewById<TextView>(R.id.tv_clean_cache)
        assertEquals("2.0KB", cache.text.toString())
        cache.performClick()
        // Clearing shows 0B and also deletes the file itself.
        assertEquals("0B", cache.text.toString())
        assertFalse(file.exists())

        settings.findViewById<View>(R.id.tv_privacy_setting).performClick()
        val privacy = Env.open<PrivacyActivity>(Env.next(settings))
        privacy.findViewById<View>(R.id.tv_p).performClick()
        assertTrue(privacy.findViewById<View>(R.id.tv_p).isSelected)

        settings.findViewById<View>(R.id.tv_exit).performClick()
        // Logging out empties the stored token and finishes settings. The MainActivity it starts
        // then moves on to the login screen.
        assertEquals("", SPUtils.getData("token", ""))
        assertTrue(settings.isFinishing)
        val main = Env.open<MainActivity>(Env.next(settings))
        assertEquals(LoginPhoneHs1Activity::class.java.name, Env.next(main).component!!.className)
        val loggedOut = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // With no token stored, a fresh settings screen hides the logout row.
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.tv_exit).visibility)
    }

    @Test
    fun accountShowsServerInfoAndRenames() {
        val phone = "13900000204"
        Env.login(phone)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_account).performClick()
        val account = Env.open<AccountActivity>(Env.next(settings))
        val name = account.findViewById<TextView>(R.id.tv_name)
        // tv_id filling in marks the member info reply as arrived.
        Env.waitFor("the member info") { text(account, R.id.tv_id).isNotEmpty() }
        assertEquals("139****0204", name.text.toString())
        assertEquals("男", text(account, R.id.tv_sex))

        name.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("139****0204", name.text.toString()) // empty name ignored
        // Waits before clicking tv_name again; the same 650 ms pause comes before repeated clicks
        // elsewhere in these tests.
        Thread.sleep(650)
        name.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText("花生")
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("花生", name.text.toString())
        // The name is stored per phone under phone + "new_name" in the "key" store; sex is stored
        // the same way under phone + "sex".
        assertEquals("花生", SPUtils.getData(phone + "new_name", "", "key"))

        account.findViewById<View>(R.id.tv_sex).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.female).performClick()
        assertEquals("女", text(account, R.id.tv_sex))
        assertEquals("女", SPUtils.getData(phone + "sex", "", "key"))
    }

    @Test
    fun headPictureFromCameraOrGalleryGoesThroughTheCropScreen() {
        val phone = "13900000205"
        Env.login(phone)
        val account = Robolectric.buildActivity(AccountActivity::class.java).setup().get()
        val head = account.findViewById<View>(R.id.ll_head)
        // Runs once for the camera choice and once for the gallery choice, checking the action
        // each starts for a result.
        for ((choice, action) in listOf(R.id.carma to MediaStore.ACTION_IMAGE_CAPTURE, R.id.gallery to Intent.ACTION_PICK)) {
            Thread.sleep(650)
            head.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
            val pick = shadowOf(account).nextStartedActivityForResult
            assertEquals(action, pick.intent.action)
            // The gallery answers with a content address; for the camera, the test feeds back the
            // activity's own pickedUri.
            val picked = if (action == Intent.ACTION_PICK) Uri.parse("content://media/external/images/media/7") else account.pickedUri
            shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
            val crop = shadowOf(account).nextStartedActivityForResult
            assertEquals("com.android.camera.action.CROP", crop.intent.action)
            // Either way, the crop screen is started on that same address.
            assertEquals(picked, crop.intent.data)
            // no head is stored until the crop has written its picture: the camera's crop is cancelled
            assertEquals("", SPUtils.getData(phone + "head", "", "key"))
            val out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
            // Only the gallery round writes a picture to the crop's EXTRA_OUTPUT file and answers
            // RESULT_OK; the camera round answers RESULT_CANCELED.
            if (action == Intent.ACTION_PICK) File("stubs/memberapi/img/calculator.png").copyTo(File(out.path!!), true)
            shadowOf(account).receiveResult(crop.intent, if (action == Intent.ACTION_PICK) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        }
        // The stored head therefore comes from the gallery round alone, and its path ends in /jb/
        // plus the phone and img.jpg.
        assertTrue(SPUtils.getData(phone + "head", "", "key")!!.endsWith("/jb/${phone}img.jpg"))
    }

    @Test
    fun meTabOutlivesItsViewAClearedLoginAndLinksNoAppTakes() {
        Env.login("13900000207")
        val errors = mutableListOf<Throwable>()
        // Collects errors RxJava could not deliver to a subscriber; the finally block restores the
        // default handler for other tests.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val me = meTab(controller.get())
            val webView = me.findViewById<WebView>(R.id.webView)
            // With activity checking on, starting an intent that nothing resolves throws. The
            // assertion therefore shows the client handles such a link itself and reports it as
            // handled.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "nosuchapp://open"))

            // the view goes before the requests of its return answer
            val fm = controller.get().supportFragmentManager
            val fragment = fm.fragments.filterIsInstance<MeFragment>().single()
            // Detach, attach, detach: the view is destroyed twice, the second time right after the
            // attach built it again.
            fm.beginTransaction().detach(fragment).commitNow()
            fm.beginTransaction().attach(fragment).commitNow()
            fm.beginTransaction().detach(fragment).commitNow()
            Thread.sleep(500)
            idle()
            // The replies then arrive with no view to fill, and none may end up as an undelivered
            // error.
            assertEquals(listOf<Throwable>(), errors)

            // a reply of 999 clears the stored login; the screen comes back
            fm.beginTransaction().attach(fragment).commitNow()
            SPUtils.clearData()
            // pause then resume runs the tab's return path again, now with the stored login
            // cleared.
            controller.pause().resume()
            assertEquals("", text(fragment.requireView(), R.id.tv_name))
            controller.pause().stop().destroy() // drops the requests the return made
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun cancellationAfterTheCountdownClearsDataAndMember() {
        Env.login("13900000206")
        val token = SPUtils.getData("token", "")!!
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_cancellation).performClick()
        val cancel = Env.open<CancellationActivity>(Env.next(settings))
        val sub = cancel.findViewById<TextView>(R.id.tv_sub)
        // Advances the main looper's clock. tv_sub is still disabled at 9.5 s and enabled at 10.5
        // s, so the countdown ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500))
        assertFalse(sub.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(sub.isEnabled)
        assertEquals("我同意以上条款，并申请注销", sub.text.toString())

        sub.performClick()
        val next = Env.next(cancel)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen is started with the login flag set.
        assertTrue(next.getBooleanExtra(MainActivity.loginExtraKey, false))
        assertEquals("", SPUtils.getData("token", ""))
        assertEquals("", SPUtils.getData("phone", ""))
        assertTrue(settings.isFinishing && cancel.isFinishing)
        SPUtils.putData("token", token)
        // With the old token put back, the server still answers 999, so the member is gone and not
        // only the local login.
        assertEquals(999, RetrofitUtil.getRetrofitService().getUserInfo().blockingFirst().status)
    }
}
