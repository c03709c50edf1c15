/*
 * Runs the account cancellation screen. The submit button tv_sub starts disabled, and a ten-second
 * CountDownTimer appends the remaining seconds to its label on each tick. When the timer finishes,
 * the button is enabled and selected. Tapping it sends activeLogout on an IO thread and handles
 * the reply on the main thread. On success it clears the activity stack and stored data, then
 * opens MainActivity with the login extra set to true. The timer is kept in a field so that
 * onDestroy can cancel it.
 */
package cn.calnolor.peanut.view

import android.os.CountDownTimer
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.ActiivtyStack
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_cancellation.*
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.BeanObserver

class CancellationActivity : BaseActivity() {

    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cancellation
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching tv_sub after the views are gone.
        timer?.cancel()
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        // Disabling before the timer starts closes the gap before the first tick, when the button
        // could otherwise be clicked.
        tv_sub.isEnabled = false
        startCountdown()
        tv_sub.clickWithTrigger{
            postLogout()
        }
    }

    private fun postLogout() {
        RetrofitUtil.getRetrofitService().activeLogout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver({
                // The stack and stored data are cleared before MainActivity starts, so the new
                // screen opens without the old session.
                ActiivtyStack.getScreenManager().clearAllActivity()
                SPUtils.clearData()
                startActivity<MainActivity>(MainActivity.loginExtraKey to true)
            }, {

                SPUtils.logE(it)
            }))
    }


    // Keeps the submit button disabled for ten seconds before it can be used.
    private fun startCountdown() {
        timer = object : CountDownTimer(10000, 1000) {
            override fun onFinish() {
                tv_sub.isEnabled = true
                tv_sub.isSelected = true
                tv_sub.text = "我同意以上条款，并申请注销"
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_sub.isEnabled = false
                tv_sub.isSelected = false

                // Integer division drops the fraction: 9500 ms shows 9, and 999 ms shows 0.
                val seconds = millisUntilFinished / 1000
                tv_sub.text = "我同意以上条款，并申请注销(${seconds})"

            }
        }.start()
    }
}
