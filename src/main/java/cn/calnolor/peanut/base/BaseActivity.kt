/*
 * Base for screens: onCreate locks portrait, inflates the layout a subclass names, registers the
 * activity on a shared stack, makes the status bar transparent and wires an optional back button,
 * then calls initView and initData as hooks for subclasses. onDestroy removes the activity from
 * that stack again, so push and pop stay paired. findCachedView memoizes view lookups per id in a
 * lazily created map, and the back-button wiring relies on setContentView having run first.
 */
package cn.calnolor.peanut.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import cn.calnolor.peanut.R
import cn.calnolor.peanut.net.NetTool
import cn.calnolor.peanut.tool.ActiivtyStack

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

abstract class BaseActivity : AppCompatActivity(){
    /**
     * Set to this in onCreate and null before that.
     */
    var activity:BaseActivity? = null
    //cache view
    private var viewCache: HashMap<Int, View>? = null

    var fullScreenVideoAd: TTFullScreenVideoAd? = null
    fun startDrinkWater(){
        NetTool.startDrinkWater(this)
    }
    fun getStatusBarHeight(){
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        resources.getDimensionPixelSize(resourceId)
    }
//设置状态栏全透明
    fun setStatusBarFullTransparent(activity: Activity,setting:Boolean=true) {
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // Replaces any earlier flags so content lays out under the status bar.
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            activity.window
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // On API 23 and up this overwrites the systemUiVisibility set above, and with setting true
        // the stable-layout flag is dropped in favour of dark bar icons.
        setLightStatusBar(setting)
    }

    /**
     * 设置状态栏文字及图标颜色
     * @param isLight 是否把状态栏文字及图标颜色设置为深色
     */
    open fun setLightStatusBar(isLight: Boolean) {
        //android 6.0+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Dark status-bar icons need API 23, so older devices keep their default.
            return
        }
        // Acts on this activity's own window, not on the activity passed to
        // setStatusBarFullTransparent.
        val decorView = window.decorView
        if (isLight) {
            //如果更改为深色
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            //如果不更改为深色
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //禁止横屏
        } catch (e: Throwable) {
        }

        // Must come before findCachedView below, or there are no views to find yet.
        setContentView(getLayoutId())
        activity = this
        // Popped again in onDestroy.
        ActiivtyStack.getScreenManager().pushActivity(this)
        setStatusBarFullTransparent(this)
        getStatusBarHeight()
        // Layouts without an iv_back view simply get no back handler.
        if (findCachedView(R.id.iv_back) !=null){
            findCachedView(R.id.iv_back)!!.setOnClickListener(){
                finish()
            }
        }
        initView()
        initData()
    }
    open fun initView(){
    }
    open fun initData(){
    }
    override fun onDestroy() {
        super.onDestroy()
        ActiivtyStack.getScreenManager().popActivity(this)
    }


    fun findCachedView(viewId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        // The first lookup for an id goes to findViewById, and later ones come from the map.
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
