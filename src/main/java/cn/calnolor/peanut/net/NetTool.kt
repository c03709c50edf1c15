/*
 * Fire-and-forget server calls. Each one takes a request from the shared service in RetrofitUtil,
 * subscribes on the io scheduler and handles the reply on the main thread through BeanObserver. On
 * success it shows the server message only when the reply meets a condition, and it logs errors
 * through SPUtils. No result is returned to the caller, so screens learn nothing beyond the toast.
 */
package cn.calnolor.peanut.net

import android.app.Activity
import cn.calnolor.peanut.bean.Bean
import cn.calnolor.peanut.bean.DailyBean
import cn.calnolor.peanut.bean.ShanYanLoginBean
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.view.WebActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.jetbrains.anko.startActivity

object NetTool {

    // 喝水任务：类型和金币
    private const val DRINK_WATER_TYPE = "drink_water"
    /**
     * Sent as text, so the server receives the amount as "50".
     */
    private const val DRINK_WATER_GOLD = 50

    /**
     * 每日签到；isSign 1 = signed by this call (0 = already signed today).
     */
    fun postDailySign(activity: Activity) {
        RetrofitUtil.getRetrofitService().getDailyTasks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver({ bean: DailyBean ->
                if (bean.isSign == 1) {
                    SPUtils.toastShort(bean.msg)
                }
            }, {
                SPUtils.logE(it)
            }))
    }

    fun postUv(id: Int) {
        // The id goes out as its decimal text, for example 3 becomes "3". The reply is ignored
        // except for logging errors.
        RetrofitUtil.getRetrofitService().reportUvCensus(id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver({ _: Bean -> }, {
                SPUtils.logE(it)
            }))
    }

    fun startWebView(activity: Activity, url: String) {
        // Anko puts url into the intent extras under WebActivity.urlKey, which the web screen
        // reads back.
        activity.startActivity<WebActivity>(WebActivity.urlKey to url)
    }

    fun startDrinkWater(activity: Activity) {
        val token = SPUtils.getData("token", "")
        // With no stored token the request is never made, so a logged-out user gets no gold and no
        // message.
        if (token.isNullOrEmpty()) {
            return
        }
        RetrofitUtil.getRetrofitService().collectGold(DRINK_WATER_TYPE, DRINK_WATER_GOLD.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver({ bean: ShanYanLoginBean ->
                if (bean.status == 200) {
                    SPUtils.toastShort(bean.msg)
                }
            }, {
                SPUtils.logE(it)
            }))
    }
}
