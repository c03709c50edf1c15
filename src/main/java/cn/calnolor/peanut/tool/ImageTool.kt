/*
 * Glide helpers for image views: a plain load, a circle-cropped load with a placeholder, and a
 * circle crop of an in-memory bitmap.
 */
package cn.calnolor.peanut.tool

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadDefaultImage(url: String?) {
    // Glide.with(this) ties the request to the view's host, so it stops when that host is
    // destroyed. A null url shows nothing.
    Glide.with(this).load(url).into(this)
}

/**
 * Loads [url] cropped to a circle; [placeholder] shows while loading and when the load fails.
 */
fun loadCircleImage(imageView: ImageView, url: String?, context: Context, placeholder: Int) {
    // This overload ties the request to the given context instead of the view.
    Glide.with(context).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(imageView)
}

fun ImageView.loadCircleImage(bitmap: Bitmap?) {
    Glide.with(this).load(bitmap).circleCrop().into(this)
}
