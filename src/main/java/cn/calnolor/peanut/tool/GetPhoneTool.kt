/*
 * Entry points for phone login. One opens the SMS code screen directly. The other asks QuickLogin
 * to prefetch a number and only logs when none comes back.
 */
package cn.calnolor.peanut.tool

import android.app.Activity
import android.content.Intent
import android.util.Log
import cn.calnolor.peanut.view.LoginPhoneHs1Activity
import quicklogin.QuickLogin

class GetPhoneTool {
    /**
     * Opens the SMS login.
     */
    fun initPhonePager(activity: Activity) {
        activity.startActivity(Intent(activity, LoginPhoneHs1Activity::class.java))
    }

    /**
     * Pre-fetch of the one-click login; without a number the SMS login stays.
     */
    fun initWY() {
        // A null result is the only case handled here. A returned number is not kept by this
        // class.
        if (QuickLogin.prefetchNumber() == null) {
            Log.i("GetPhoneTool", "one-click login: no number, SMS login stays")
        }
    }
}
