/*
 * Asks the user to accept the registration agreement and privacy policy. tv_c is built from three
 * styled pieces: the first two open WebActivity with a URL read from preferences at click time and
 * the title hidden. Agreeing stores the "first" flag, initializes UMConfigure, opens MainActivity
 * and closes this screen. Declining clears every activity on the stack.
 */
package cn.calnolor.peanut.view

import android.widget.TextView
import cn.calnolor.peanut.R
import cn.calnolor.peanut.app.MyApp
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.tool.ActiivtyStack
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.setSpannableString
import com.umeng.commonsdk.UMConfigure
import org.jetbrains.anko.startActivity

class PerActivity : BaseActivity() {
    override fun getLayoutId(): Int =R.layout.activity_per


    override fun initView() {
        super.initView()
        // Set as soon as the screen is built, before either button is pressed.
        MyApp.instance.setPrivacyShown(true)
        findViewById<TextView>(R.id.tv_c).setSpannableString("《用户注册协议》","#908BE8"){
            startActivity<WebActivity>(WebActivity.urlKey to SPUtils.getData("user_agreement","","key"), WebActivity.isHideTitleKey to true)
        }
        findViewById<TextView>(R.id.tv_c).setSpannableString("及《隐私政策》","#908BE8"){
            startActivity<WebActivity>(WebActivity.urlKey to SPUtils.getData("privacy_agreement","","key"), WebActivity.isHideTitleKey to true)
        }
        findViewById<TextView>(R.id.tv_c).setSpannableString("。当您选择【同意并进入】即表示您已充分阅读、理解并接受前述全部内容。若不同意将无法使用我们的产品和服务。我们将严格按照前述政策，为您提供更好的服务。 ","#303030")


        findViewById<TextView>(R.id.tv_per_1).clickWithTrigger {
            SPUtils.putData("first",1,"key")
            // The analytics SDK is initialized only on this path, after the user agrees.
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
            startActivity<MainActivity>()
            // Finishing keeps Back from returning to the consent screen.
            finish()
        }

        findViewById<TextView>(R.id.tv_per_2).clickWithTrigger {
            ActiivtyStack.getScreenManager().clearAllActivity()
        }

    }


}
