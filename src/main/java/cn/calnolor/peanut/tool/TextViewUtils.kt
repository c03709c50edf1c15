/*
 * Extension functions on TextView that set or append styled text: colored text, a right-side
 * drawable, a format string, strike-through, colored or resized spans, and clickable spans. Most
 * of them build a SpannableString from the argument, attach a span to all or part of it, and
 * append it, so successive calls add to the existing text rather than replace it.
 * setSpannableContainsString and its helper clear the view first. Colors are strings passed to
 * Color.parseColor, which throws on a value it cannot parse. The clickable variants set
 * LinkMovementMethod so taps reach the span.
 */
package cn.calnolor.peanut.tool

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import cn.calnolor.peanut.app.MyApp

/**
 * Replaces the text and applies one color to all of it; returns the view so calls can be chained.
 */
fun TextView.setColorString(
    str: String,
    strColor: String = "#000000"): TextView {
    val parseColor = Color.parseColor(strColor)
    setText(str)
    setTextColor(parseColor)
    return this
}

/**
 * 设置Textview右侧的图片，传0则清除
 */
fun TextView.setDrawableRight(i: Int) {
    // Passing 0 removes every compound drawable, not only the right one.
    if (i == 0) {
        setCompoundDrawables(null, null, null, null)
        return
    }
    val drawable = this.context.resources.getDrawable(i)
    // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used.
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(null, null, drawable, null)
}

fun TextView.setFormatString(
    @StringRes i: Int,
    str: String) {
    // str fills the format placeholder of the resource string.
    setText(String.format(context.resources.getString(i), str))
}

fun TextView.setPaintLine(){
    // Strike-through is added to the paint flags already set.
    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.setSpannableContainsString(
    str: String,
    str2: String = "",
    strColor : String = "#FF6E6E"){
    // Clears first, so unlike the other append-based helpers this one replaces the text.
    setText("")
    // With the default empty str2 the check passes, and the span later runs from 0 to 0, so it
    // colors nothing.
    if(!str.contains(str2)){
        setText(str)
        return
    }
    // 匹配替换小标题
    if(str.startsWith("欢迎使用花生备忘录")){
        setSpannableContainsString2(str)
        return
    }

    // Only the first occurrence is colored; for example, str "a-b-b" with str2 "b" gives a span
    // from 2 to 3.
    val index = str.indexOf(str2)
    val endIndex = index + str2.length

    val builder = SpannableString(str)
    builder.setSpan(
        ForegroundColorSpan(Color.parseColor(strColor)),
        index, // 开始匹配
        endIndex, // 结束位置
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    append(builder)
}

/**
 * Appends str as two spans: the part up to the end of the first fixed heading, then the rest,
 * where a second heading is searched for only within that rest. Each heading gets the size that
 * dp2px returns for 20 and a dark color.
 */
fun TextView.setSpannableContainsString2(
    str: String){
    setText("")
    // 先设置  小标题
    val startLine = "欢迎使用花生备忘录"
    val startIndex = str.indexOf(startLine)
    val endStartIndex = startIndex + startLine.length
    // The first piece starts at 0, so any text before the heading stays in it without styling.
    val title = str.substring(0, endStartIndex)
    val titleBuilder = SpannableString(title)

    val px = dp2px(MyApp.instance,20)

    // 每一个相应的文字可设置字号
    titleBuilder.setSpan(
        AbsoluteSizeSpan(px),
        startIndex, // 开始匹配
        endStartIndex, // 结束位置
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    titleBuilder.setSpan(
        ForegroundColorSpan(Color.parseColor("#020612")),
        startIndex, // 开始匹配
        endStartIndex, // 结束位置
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


    append(titleBuilder)


    // 再设置  小标题（在剩余文本中查找）
    val endLine = "如何新建备忘录？"
    // endIndex is relative to title2, which is why the second spans go on their own
    // SpannableString and not on str.
    val title2 = str.substring(endStartIndex)
    val endIndex = title2.indexOf(endLine)
    val endEndIndex = endIndex + endLine.length
    val title2Builder = SpannableString(title2)

    title2Builder.setSpan(
        AbsoluteSizeSpan(px),
        endIndex, // 开始匹配
        endEndIndex, // 结束位置
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    title2Builder.setSpan(
        ForegroundColorSpan(Color.parseColor("#020612")),
        endIndex, // 开始匹配
        endEndIndex, // 结束位置
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


    append(title2Builder)
}


fun TextView.setSpannableString(
    str: String,
    strColor : String = "#000000",
    click:() ->Unit){
    // Nothing is appended if the view's text already contains str, so repeated calls do not
    // duplicate the link.
    if(text.contains(str)){
        return
    }
    val spanableStr = SpannableString(str)
    spanableStr.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // 执行点击后操作
            click()
        }

        // Replaces the default link look: applies the given color and removes the underline.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor(strColor)
            ds.isUnderlineText = false
        }
    }, 0, spanableStr.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(spanableStr)
    // 记得加上这句代码，不然点击会没有反应
    movementMethod = LinkMovementMethod.getInstance()
}


fun TextView.setSpannableString2(
    str: String,
    strColor : String = "#000000",
    click:() ->Unit){
    // Same as setSpannableString with a click, but it appends even when the text is already
    // present.
    val spanableStr = SpannableString(str)
    spanableStr.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            // 执行点击后操作
            click()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor(strColor)
            ds.isUnderlineText = false
        }
    }, 0, spanableStr.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    append(spanableStr)
    // 记得加上这句代码，不然点击会没有反应
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextSizeDifferent(
    size: Int,
    str: String): TextView {
    // size goes through sp2px with the view's context before it is used as an absolute pixel size.
    val px = sp2px(context, size)
    val tv2span2 = SpannableString(str)
    tv2span2.setSpan(AbsoluteSizeSpan(px), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.append(tv2span2)
    return this
}

fun TextView.setSpannableString(
    str: String,
    strColor: String = "#000000"
): TextView {
    // Same duplicate check as the clickable variant; the view is returned unchanged.
    if(text.contains(str)){
        return this
    }
    val builder = SpannableString(str)
    builder.setSpan(
        ForegroundColorSpan(Color.parseColor(strColor)),
        0, // 开始匹配
        str.length, // 结束位置
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    this.append(builder)
    movementMethod = LinkMovementMethod.getInstance()
    return this
}
