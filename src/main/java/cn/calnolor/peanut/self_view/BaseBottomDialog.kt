/*
 * Dialog that sets its layout in onCreate, which runs on the first show(). It then styles its
 * window as a white, full-width sheet pinned to the bottom and passes itself to callBack, so the
 * caller can find views and wire listeners.
 */
package cn.calnolor.peanut.self_view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

/**
 * Like BaseDialog, but sits at the bottom of the screen, full width.
 */
class BaseBottomDialog(context: Context, private val layout: Int, private val callBack: (BaseBottomDialog) -> Unit) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        // Replaces the default dialog frame, giving the sheet a flat white background.
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window?.setGravity(Gravity.BOTTOM)
        // Full width overrides the narrower default dialog width, and the height follows the
        // content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Runs last, so the callback sees the finished window as well as the views.
        callBack(this)
    }
}
