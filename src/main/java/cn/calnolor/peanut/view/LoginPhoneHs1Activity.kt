/*
 * Handles the first step of phone login. The user types a number, ticks the agreement toggle
 * iv_check and taps tv_send. sendCode checks both, then posts sendSmsCode with the stored unionid.
 * If msg is "ok", it passes the phone and the returned verification key to LoginPhoneHs2Activity
 * and closes this screen. The phone field is mirrored into phone by a change listener, and
 * verificationKey is set only in the success callback. Two styled spans in tv_check open
 * WebActivity with the agreement and privacy URLs read from SPUtils, with the title hidden.
 */
package cn.calnolor.peanut.view

import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.setSpannableString
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login1.*
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.BeanObserver

class LoginPhoneHs1Activity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_login1
    }

    companion object {
        var WX_KEY = "wx"
    }

    private var phone = ""
    override fun initData() {
        super.initData()
        intent.getBooleanExtra(WX_KEY, false)
        tv_check.setSpannableString("《用户注册协议》", "#908BE8") {
            startActivity<WebActivity>(
                WebActivity.urlKey to SPUtils.getData("user_agreement", "", "key"),
                WebActivity.isHideTitleKey to true,
            )
        }
        tv_check.setSpannableString("及《隐私政策》", "#908BE8") {
            startActivity<WebActivity>(
                WebActivity.urlKey to SPUtils.getData("privacy_agreement", "", "key"),
                WebActivity.isHideTitleKey to true,
            )
        }
        // The selected state doubles as the agreement flag that sendCode reads.
        iv_check.clickWithTrigger { iv_check.isSelected = !iv_check.isSelected }

        ed_phone.setChangeListener {
            // Keeps phone in step with the field on every edit, so sendCode checks the current
            // text.
            this.phone = it
        }

        tv_send.clickWithTrigger {
            sendCode()
        }


    }

    private fun sendCode() {
        // Accepts only 11-character text that starts with "1". For example, "13800000000" passes,
        // while "23800000000" or a 10-character entry shows the toast and sends nothing.
        if (phone.isEmpty() || phone.length != 11 || !phone.startsWith("1")) {

            SPUtils.toastLong("请输入正确的手机号")
            return
        }

        // The agreement check runs after the phone check, so an invalid number is reported first.
        if (!iv_check.isSelected) {

            SPUtils.toastLong("请先阅读并同意相关协议")
            return
        }

        val unionId = SPUtils.getData("unionid", "") as String

        RetrofitUtil.getRetrofitService().sendSmsCode(phone, unionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver({
                // A reply whose msg is not "ok" only shows a short toast and keeps this screen
                // open.
                if (it.msg == "ok") {
                    this.verificationKey=it.getData().getVerification_key()
                    startActivity<LoginPhoneHs2Activity>(
                        LoginPhoneHs2Activity.phoneExtra to phone,
                        LoginPhoneHs2Activity.keyExtra to this.verificationKey,
                    )
                    // Finishing removes this screen from the back stack, so going back from step
                    // two does not return here.
                    finish()
                } else SPUtils.toastShort("获取失败")
            }, {
                SPUtils.logE(it)
            }))

    }

    private var verificationKey=""
}
