package cn.calnolor.peanut.tool

import android.widget.Toast
import cn.calnolor.peanut.app.MyApp

/**
 * Uses the application context, so the toast outlives any activity.
 */
class ShortToastTask(private val message: String) : Runnable {
    override fun run() {
        Toast.makeText(MyApp.instance, message, Toast.LENGTH_SHORT).show()
    }
}
