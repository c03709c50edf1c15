/*
 * Shows a half-screen ad on start when the "csj_switch" preference is 1. It also lets tv_p be
 * toggled between selected and unselected by tapping it.
 */
package cn.calnolor.peanut.view

import android.widget.TextView
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.csj.AdHalfScreenTool

class PrivacyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_privacy




    override fun initView() {
        super.initView()

        // The default of 1 means the ad also shows when the switch was never stored.
        val show = SPUtils.getData("csj_switch", 1, "key") as Int

        if (show == 1) {
            AdHalfScreenTool.startHalfScreen(activity)
        }
        findViewById<TextView>(R.id.tv_p).clickWithTrigger {
            // Each tap flips the current state, so two taps restore it.
            findViewById<TextView>(R.id.tv_p).isSelected=!findViewById<TextView>(R.id.tv_p).isSelected
        }
    }
}
