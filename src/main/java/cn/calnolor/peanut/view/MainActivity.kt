/*
 * Hosts three tabs (main, money, me) in one container and a floating ChatView whose click opens a
 * bottom dialog for adding an event. initData sets up the tab listeners, opens tab 0 and then
 * chooses between starting PerActivity and running the daily sign-in and ad setup, based on stored
 * flags. selectFragment creates each fragment once, then hides and shows them, and keeps tabIndex,
 * selectedFragment and currentFragment in step. The ChatView is shown on tabs 0 and 1 and
 * destroyed on tab 2. saveEvent reads tabIndex to mark an event as signed and then refreshes the
 * visible fragment.
 */
package cn.calnolor.peanut.view

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.calnolor.peanut.R
import cn.calnolor.peanut.app.MyApp
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.net.NetTool
import cn.calnolor.peanut.self_view.BaseBottomDialog
import cn.calnolor.peanut.self_view.ChatView
import cn.calnolor.peanut.tool.GetPhoneTool
import cn.calnolor.peanut.tool.PermissionsUtils
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.csj.AdHalfScreenTool
import cn.calnolor.peanut.tool.csj.RewardTool
import app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity:BaseActivity(){
    // Intentionally does not save instance state
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
    /**
     * Each tab fragment is created on the first visit and reused afterwards, so its state lives as
     * long as this activity.
     */
    private var mainFragment: MainFragment?=null
    private var moneyFragment:MoneyFragment?=null
    private var meFragment:MeFragment?=null
    /**
     * Holds the fragment that was shown last, so the next selectFragment call knows which one to
     * hide.
     */
    private var currentFragment: BaseFragment?=null
    companion object{
        /**
         * When an intent carries this extra as true, initData opens the phone login page at once.
         */
        var loginExtraKey:String="key_to_login"
    }
    /**
     * Receives the onPostInit, key and permission-result calls; after any selectFragment that gets
     * past the login check, it equals currentFragment.
     */
    private var selectedFragment:BaseFragment?=null
    private var tabIndex = 0
    private var chatView:ChatView?=null
    override fun initData() {
        MyApp.instance.setMainOpened(true)
        if (intent.getBooleanExtra(loginExtraKey,false)){
            GetPhoneTool().initPhonePager(this)
        }
        chatView= ChatView(this)
        // This listener is attached only to this instance; if the view is destroyed on tab 2,
        // selectFragment builds a new one and attaches the same listener again.
        chatView!!.clickWithTrigger {
            addEvent()
        }
        tv_main.setOnClickListener {
            selectFragment(0)
        }
        tv_money.setOnClickListener {
            selectFragment(1)
        }
        tv_me.setOnClickListener {
            selectFragment(2)
        }
        selectFragment(0)
        // A "first" value of 0 sends the user to PerActivity and skips both the daily sign-in and
        // the ad setup.
        val state = SPUtils.getData("first", 0, "key") as Int
        if (state==0){
            startActivity<PerActivity>()
        }else{
            val token =SPUtils.getData("token","")
            if (!token.isNullOrEmpty()){
                NetTool.postDailySign(this@MainActivity)
            }
            // The switch defaults to 1, so ads are set up unless a 0 has been stored.
            val adSwitch = SPUtils.getData("csj_switch",1, "key") as Int
            if (adSwitch==1){
                Handler().postDelayed({
                    //注册激励广告
                    RewardTool.setReward()
                    AdHalfScreenTool.setHalfScreen()
                },1000)
            }
        }
    }
    fun addEvent(){
        BaseBottomDialog(this,R.layout.dialog_add_event) { dialog ->
                    dialog.apply {
                        val iv_close = findViewById<ImageView>(R.id.iv_close)
                        val tv_clear = findViewById<TextView>(R.id.tv_clear)
                        val ed_add = findViewById<EditText>(R.id.et_event)
                        val tv_wc = findViewById<TextView>(R.id.tv_sure)
                        // Tracks the latest text, so the confirm button and its click handler
                        // check the same value.
                        var str=""
                        ed_add.setChangeListener {
                            str=it
                            tv_wc.isEnabled=str.isNotEmpty()
                            tv_wc.isSelected=str.isNotEmpty()
                        }
                        // The button starts disabled and turns on only after a change listener
                        // reports non-empty text; the empty check inside the click handler is a
                        // second guard.
                        tv_wc.isEnabled=false
                        tv_wc.clickWithTrigger {
                            if(str.isEmpty()){
                                SPUtils.toastShort2("请输入内容")
                                return@clickWithTrigger
                            }
                            saveEvent(str)
                            dialog.dismiss()
                        }
                        tv_clear.clickWithTrigger {
                            ed_add.setText("")
                        }
                        iv_close.clickWithTrigger {
                            dialog.dismiss()
                        }
                    }
        }.show()
    }
    private fun saveEvent(onInput: String){
        val phone = SPUtils.getData("phone", "") as String
        val eventModel = EventModel()
        val time = System.currentTimeMillis()
        // Passes the current time through a pattern with only year, month and day fields, while
        // createTime keeps the exact millisecond value.
        val ts = TimeTool().timestampToTime(time.toString(), "yyyy年MM月dd日")
        val ts2 = TimeTool().getTimestamp(ts, "yyyy年MM月dd日")
        eventModel.createTime=time
        eventModel.eventTime=ts2.toLong()
        eventModel.eventContent=onInput
        eventModel.phone=phone
        // An event added while the money tab (index 1) is open is flagged as signed; tabs 0 and 2
        // store false.
        eventModel.isSign=tabIndex==1
        val eventModelManager = EventModelManager()
        eventModelManager.insert(eventModel)
        // Calls onPostInit on the visible fragment right after the insert, which assumes
        // selectedFragment was set by an earlier selectFragment call.
        selectedFragment!!.onPostInit()
    }

    fun selectFragment(index:Int){
        val token =SPUtils.getData("token","")
        // With no token, the me tab opens the phone login page and returns early, so tabIndex, the
        // fragments and the tab highlights stay as they were.
        if (index==2){
            if (token.isNullOrEmpty()){
                GetPhoneTool().initPhonePager(this)
                return
            }
        }
        tabIndex=index
        val transaction = supportFragmentManager.beginTransaction()
        if(index==0){
            if (mainFragment==null){
                mainFragment= MainFragment()
            }
            selectedFragment=mainFragment
        }else if(index==1){
            if (moneyFragment==null){
                moneyFragment= MoneyFragment()
            }
            selectedFragment=moneyFragment
        }else if(index==2){
            if (meFragment==null){
                meFragment= MeFragment()
            }
            selectedFragment=meFragment
        }

        // Hiding the old fragment and then showing or adding the new one in the same transaction
        // means only one tab is visible in fl_fragment.
        if(currentFragment!=null) transaction.hide(currentFragment!!)

        if(selectedFragment!!.isAdded()){
            transaction.show(selectedFragment!!)
            transaction.commit()
        }else{
            transaction.add(R.id.fl_fragment,selectedFragment!!)
            transaction.commit()
        }

        currentFragment=selectedFragment

        tv_main.isSelected=index==0
        tv_money.isSelected=index==1
        tv_me.isSelected=index==2

        // On tabs 0 and 1 the ChatView is shown, or rebuilt if tab 2 destroyed it; on tab 2 it is
        // destroyed and set to null.
        if(tabIndex!=2){
            if (chatView!=null){
                chatView!!.show()
            }else{
                chatView=ChatView(this)
                chatView!!.show()
                chatView!!.clickWithTrigger {
                    addEvent()
                }
            }
        }else{
            chatView?.destory()
            chatView=null
        }
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the money fragment receives key events, and the super result is returned in every
        // case.
        if (selectedFragment==moneyFragment)
            selectedFragment!!.handleKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The floating view is hidden while the activity is paused and shown again in onResume,
        // except on tab 2.
        chatView?.hide()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results on to the visible fragment, which may be null if no tab has
        // been chosen yet.
        selectedFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if(tabIndex!=2){
            chatView?.show()
        }
        // startDrinkWater runs only when both storage permissions are granted and "first" is 1;
        // with no token, initWY is called on every resume.
        val checkPermissions = PermissionsUtils.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (checkPermissions){
            val state = SPUtils.getData("first", 0, "key") as Int
            if (state==1){
                startDrinkWater()
            }
        }
        val token =SPUtils.getData("token","")
        if (token.isNullOrEmpty()){
            GetPhoneTool().initWY()
        }
    }
}
