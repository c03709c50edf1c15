/*
 * Application class that runs once per process before any activity. It publishes itself as the
 * static instance, opens a DaoMaster session on the database file and starts the ad SDK holder.
 * The other members are setters for process-wide flags and a channel lookup from manifest
 * meta-data.
 */
package cn.calnolor.peanut.app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import cn.calnolor.peanut.green.DaoMaster
import cn.calnolor.peanut.green.DaoSession
import cn.calnolor.peanut.tool.csj.TTAdManagerHolder

class MyApp : Application() {
    companion object {
        lateinit var instance: MyApp
    }

    lateinit var daoSession: DaoSession
        private set
    private var launchFlag = true
    private var mainOpened = false
    private var privacyShown = false
    private var pageIndex = 0

    override fun onCreate() {
        super.onCreate()
        // Assigned before the database and ad setup so code reached from them can use instance;
        // reading it before onCreate throws the lateinit uninitialized error.
        instance = this
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "peanut.db").writableDb).newSession()
        TTAdManagerHolder.init(this)
    }

    fun setLaunchFlag(flag: Boolean) {
        launchFlag = flag
    }

    //渠道名，取自清单的 UMENG_CHANNEL
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // The second argument is returned when the key is absent from the meta-data.
        return info.metaData.getString("UMENG_CHANNEL", "")
    }

    fun setMainOpened(opened: Boolean) {
        mainOpened = opened
    }

    fun setPrivacyShown(shown: Boolean) {
        privacyShown = shown
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }
}
