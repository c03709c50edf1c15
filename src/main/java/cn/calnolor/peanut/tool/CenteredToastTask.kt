/*
 * Runnable that shows a short toast of the message centered on screen; SPUtils.toastShort2 posts
 * it to the main thread.
 */
package cn.calnolor.peanut.tool

import android.view.Gravity
import android.widget.Toast
import cn.calnolor.peanut.app.MyApp

class CenteredToastTask(private val message: String): Runnable {
    override fun run() {
        val toast = Toast.makeText(MyApp.instance, message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
