/*
 * Second step of phone login: it reads the phone number and verification key from the launching
 * intent, starts a 60-second resend countdown, and checks the code as soon as four digits are
 * entered. A correct code stores the token and phone, rebuilds the shared Retrofit service, sets
 * the app page index to 1 and closes the screen. Resending a code replaces the verification key
 * and restarts the countdown. Both network calls run on the IO scheduler and deliver results on
 * the main thread.
 */
package cn.calnolor.peanut.view

import android.os.CountDownTimer

import cn.calnolor.peanut.R
import cn.calnolor.peanut.app.MyApp
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.manager.UserTool
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.PhoneCodeView
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login_phone_hs2.*
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.ApiService
import cn.calnolor.peanut.net.BeanObserver

class LoginPhoneHs2Activity : BaseActivity() {
    private var phone = ""
    private var inputCode = ""
    private var verificationKey = ""
    /**
     * Kept so a later countdown, or onDestroy, can cancel the running one.
     */
    private var timer: CountDownTimer? = null

    companion object {
        var phoneExtra = "phone"
        var keyExtra = "key"

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone_hs2
    }

    override fun initData() {
        super.initData()
        // Both extras are required; a missing one makes the non-null assertion throw.
        phone = intent.getStringExtra(phoneExtra)!!
        verificationKey = intent.getStringExtra(keyExtra)!!
        startCountDown()
        pcv_code.setOnInputListener(object : PhoneCodeView.OnInputListener {
            override fun onInput(s: String?) {
                inputCode = s!!
                // Login is attempted only at exactly four characters, so three digits send
                // nothing.
                if (!inputCode.isNullOrEmpty() && inputCode.length == 4) {
                    checkCode()
                }
            }
        })
        tv_code.clickWithTrigger {
            sendCode()
        }
        iv_back_x.clickWithTrigger {
            onBackPressed()
        }
    }

    private fun checkCode() {
        RetrofitUtil.retrofitService.loginByPhoneCode(verificationKey,inputCode,phone,"cn.calnolor.peanut")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BeanObserver(
                    onSuccess = {
                        if (it.msg == "登录成功") {
                            UserTool.addNewUser(phone)
                            SPUtils.toastShort(it.msg)
                            SPUtils.putData("token", it.token)
                            SPUtils.putData("phone", phone)
                            // The service is rebuilt only after the token has been saved, and the
                            // new instance replaces the one that other callers of
                            // RetrofitUtil.retrofitService use.
                            RetrofitUtil.retrofitService = RetrofitUtil.getService(RetrofitUtil.getBaseUrl(), ApiService::class.java)
                            MyApp.instance.setPageIndex(1)
                            UserTool.addNewUser(phone)
                            finish()
                        } else {
                            SPUtils.toastShort("您的验证码输入有误，请重新输入")
                        }
                    },
                    onErr = { SPUtils.logE(it) }
                ))
    }


    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back always opens LoginPhoneHs1Activity and finishes this screen, rather than just
        // popping it.
        startActivity<LoginPhoneHs1Activity>()
        finish()
    }

    private fun sendCode() {
        // For example, "13800000000" passes (11 characters, leading 1), while "2380000000" fails
        // and shows a toast.
        if (phone.isNullOrEmpty() || !(phone.length == 11 && phone.startsWith("1"))) {
            SPUtils.toastLong("请输入正确的手机号")
            return
        }
        val unionid = SPUtils.getData("unionid", "") as String
        RetrofitUtil.retrofitService.sendSmsCode(phone,unionid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver(
                onSuccess = {
                    if (it.msg == "ok") {
                        // The fresh key overwrites the one from the intent, so checkCode sends the
                        // latest key.
                        verificationKey = it.data!!.verification_key
                        startCountDown()
                    } else {
                        SPUtils.toastShort("获取失败")
                    }
                },
                onErr = { SPUtils.logE(it) }
            ))
    }

    fun startCountDown() {
        // Cancelling first keeps a resend from running two timers that both write to tv_code.
        timer?.cancel()
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var countNum =
                    millisUntilFinished.div(1000)
                tv_code.isEnabled = false
                tv_code.text = "重新获取" + "${countNum}s"
            }

            override fun onFinish() {
                tv_code.isEnabled = true
                tv_code.text = "重新获取"
            }

        }.start()
    }
}
