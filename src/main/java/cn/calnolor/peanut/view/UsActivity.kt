/*
 * Shows the app name with a fixed " v1.0" suffix. When the stored csj_switch is 1, which is the
 * default when unset, it also places a banner in express_container3.
 */
package cn.calnolor.peanut.view

import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.csj.BannerTool
import kotlinx.android.synthetic.main.activity_us.*

class UsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_us
    }

    override fun initData() {
        super.initData()
        val app_name = resources.getString(R.string.app_name)
        tv_us.text = "${app_name} v1.0"

        var csj_switch = SPUtils.getData("csj_switch",1,"key") as Int
        if(csj_switch == 1){
            BannerTool.setBanner(express_container3,0,0)
        }
    }

}
