/*
 * Settings screen that shows the cache size and clears the cache, opens the account, agreement,
 * privacy and cancellation screens, and logs out. The half-screen ad and the banner are shown only
 * when the stored "csj_switch" value is 1. The agreement addresses come from stored preference
 * strings and open in WebActivity with its title hidden. The exit entry is shown only when a
 * non-empty token is stored.
 */
package cn.calnolor.peanut.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.tool.ActiivtyStack
import cn.calnolor.peanut.tool.CacheTool
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.csj.AdHalfScreenTool
import cn.calnolor.peanut.tool.csj.BannerTool

import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.setting_layout

    override fun initView() {
        super.initView()
    //半屏插页广告
        if(SPUtils.getData("csj_switch",1,"key")  as Int==1){
            AdHalfScreenTool.startHalfScreen(activity)
        }

        // The size is read here and again after each clear, so the label stays current.
        findViewById<TextView>(R.id.tv_clean_cache).text = CacheTool().getTotalCacheSize(this)
        findViewById<TextView>(R.id.tv_account).clickWithTrigger {
            startActivity<AccountActivity>()
        }
        findViewById<TextView>(R.id.tv_clean_cache).clickWithTrigger {
            CacheTool().clearAllCache(this)
            findViewById<TextView>(R.id.tv_clean_cache).text = CacheTool().getTotalCacheSize(this)
        }
        findViewById<TextView>(R.id.tv_user_agreement).clickWithTrigger {
            // Holds the stored address, or an empty string when none was saved, and is passed to
            // WebActivity as it is.
            var xy =  SPUtils.getData("user_agreement","","key")
            startActivity<WebActivity>((WebActivity.urlKey  to xy), (WebActivity.isHideTitleKey  to  true))

        }
        findViewById<TextView>(R.id.tv_privacy_agreement).clickWithTrigger {
            var xy =  SPUtils.getData("privacy_agreement","","key")
            startActivity<WebActivity>(WebActivity.urlKey  to xy, WebActivity.isHideTitleKey to  true  )

        }
        findViewById<TextView>(R.id.tv_cancellation).clickWithTrigger {
            startActivity<CancellationActivity>()
        }
        // With no stored token the exit entry is hidden; otherwise it gets the logout listener.
        if((SPUtils.getData("token","")as String).isNullOrEmpty()) findViewById<TextView>(R.id.tv_exit).visibility = View.GONE
        else findViewById<TextView>(R.id.tv_exit).clickWithTrigger {
            logout()
        }
        if(SPUtils.getData("csj_switch",1,"key")  as Int==1) {
            BannerTool.setBanner(findViewById<FrameLayout>(R.id.express_container), 0, 0);
        }
        findViewById<TextView>(R.id.tv_privacy_setting).clickWithTrigger {
            startActivity<PrivacyActivity>()
        }
        findViewById<TextView>(R.id.tv_cancellation).clickWithTrigger {
            startActivity<CancellationActivity>()
        }

    }
   /**
    * Clears the SPUtils data, asks ActiivtyStack to clear its activities, and then starts
    * MainActivity with loginExtraKey set to true.
    */
   fun logout(){
       SPUtils.clearData()
       ActiivtyStack.getScreenManager().clearAllActivity()
       startActivity<MainActivity>(MainActivity.loginExtraKey  to true)
   }


}
