/*
 * Launch screen: it requests this package's web page addresses and stores each h5_url under its
 * activity_name, and separately, after 200 ms, clears the app's launch flag and calls goNext.
 * goNext registers a user when the stored "first" value is 0, then either asks the server whether
 * ads are on or waits 1200 ms. Every path that does not load the splash ad ends in navigateToNext.
 * navigateToNext picks PerActivity or MainActivity from "first" and finishes this screen.
 */
package cn.calnolor.peanut.view

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import cn.calnolor.peanut.R
import cn.calnolor.peanut.app.MyApp
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.bean.CsjSwitchBean
import cn.calnolor.peanut.bean.H5AllBean
import cn.calnolor.peanut.manager.UserTool
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.csj.AdFullScreenTool
import cn.calnolor.peanut.tool.csj.SplashTool
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.BeanObserver

class StartActivity : BaseActivity() {

    /**
     *布局
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initData() {
        super.initData()
        // 协议等网页地址：按 activity_name 存下各自的 h5_url
        RetrofitUtil.getRetrofitService().getH5Urls(packageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BeanObserver(
                        { bean: H5AllBean ->
                            bean.data.forEach { SPUtils.putData(it.activity_name, it.h5_url, "key") }
                        },
                        { err -> SPUtils.logE(err) }
                ))
        // The timer does not wait for the URL request above, so goNext can run before those
        // addresses are stored.
        Handler().postDelayed({
            MyApp.instance.setLaunchFlag(false)
            goNext()
        }, 200)
    }

    private fun goNext() {
        // 首次安装，用【手机号】新增用户
        var state = SPUtils.getData("first", 0, "key") as Int
        if (state == 0) {
            //增加用户的意思
            var phone = SPUtils.getData("phone", "") as String
            UserTool.addNewUser(phone)
        }

        // Defaults to 1, so the ad-info request is made until a status has been stored. UsActivity
        // also reads this value to decide on its banner.
        state = SPUtils.getData("csj_switch", 1, "key") as Int
        if (state == 1) {
            RetrofitUtil.getRetrofitService().getAdInfo(packageName, MyApp.instance.getChannel(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BeanObserver(
                            { bean: CsjSwitchBean ->
                                if (bean.msg == "ok") {
                                    val status = bean.data.status
                                    // The status is stored before branching. If it is anything
                                    // other than 1, later launches skip the request and take the
                                    // 1200 ms delay instead.
                                    SPUtils.putData("csj_switch", status, "key")

                                    if (status == 1) {
                                        // Loads the splash ad into the layout's containers and
                                        // keeps the full-screen ad from AdFullScreenTool; this
                                        // callback does not navigate on this path.
                                        SplashTool.loadSplashAd(
                                                this,
                                                findViewById<LinearLayout>(R.id.splash_half_size_layout),
                                                findViewById<FrameLayout>(R.id.splash_container_half_size),
                                                findViewById<FrameLayout>(R.id.splash_container),
                                                findViewById<ImageView>(R.id.iv_start)
                                        )
                                        fullScreenVideoAd = AdFullScreenTool.setFullScreen()
                                    } else {
                                        navigateToNext()
                                    }
                                } else {
                                    // A reply whose msg is not "ok", like a failed request, goes
                                    // straight on to the next screen and leaves the stored switch
                                    // unchanged.
                                    navigateToNext()
                                }
                            },
                            { err ->
                                SPUtils.logE(err)
                                navigateToNext()
                            }
                    ))
        } else {
            Handler().postDelayed({
                navigateToNext()
            }, 1200)
        }
    }

    fun navigateToNext() {
        // Reads "first" again instead of reusing goNext's value. 0, which is also the default when
        // nothing is stored, leads to PerActivity; any other value leads to MainActivity.
        val state = SPUtils.getData("first", 0, "key") as Int
        if (state == 0) {
            startActivity<PerActivity>()
        } else {
            startActivity<MainActivity>()
        }
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A result for request code 2 reruns the whole goNext sequence, whatever grantResults
        // contains.
        if (requestCode == 2) {
            goNext()
        }
    }
}
