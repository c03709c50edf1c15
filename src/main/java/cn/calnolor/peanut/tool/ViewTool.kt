/*
 * Kotlin view helpers: a throttled click listener, a text-change callback that reports only the
 * text after each change, and dp and sp to pixel conversions rounded to the nearest pixel.
 */
package cn.calnolor.peanut.tool

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 防重复点击：两次点击间隔不足 time 毫秒时忽略后一次
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    // lastClick lives in this call's closure, so each view keeps its own time. Starting at 0 lets
    // the first click through.
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // The check is strictly greater, so with the default 600 a click exactly 600 ms after the
        // last one is ignored.
        if (now - lastClick > time) {
            lastClick = now
            block(this)
        }
    }
}

fun EditText.setChangeListener(change: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            change(s.toString())
        }
    })
}

/**
 * Adding 0.5 before truncating rounds to nearest. For example, 5 dp at density 1.5 gives 7.5 + 0.5
 * = 8 px.
 */
fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The JVM name keeps this extension from clashing with dp2px(Context, Int), since both compile to
 * the same static signature. Java callers use dp2px for the plain function.
 */
@JvmName("dp2pxOf")
fun Context.dp2px(dp: Int): Int = dp2px(this, dp)

/**
 * scaledDensity includes the user's font-size setting, so sp values grow with it.
 */
fun sp2px(context: Context, sp: Int): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
