/*
 * Minimal dialog wrapper. Its layout is set in onCreate, which runs on the first show(), so
 * callBack runs at that point and not when the dialog is constructed.
 */
package cn.calnolor.peanut.self_view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * Shows layout and hands itself to callBack once the layout's views exist.
 */
class BaseDialog(context: Context, private val layout: Int, private val callBack: (BaseDialog) -> Unit) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        callBack(this)
    }
}
