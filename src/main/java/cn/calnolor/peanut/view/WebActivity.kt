/*
 * Full-screen web page. After BaseActivity's own setup, initData may hide ll_title, then turns on
 * JavaScript and loads the address from the extras, or an empty string when none is given.
 */
package cn.calnolor.peanut.view

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity

/**
 * Shows the page at the urlKey extra; isHideTitleKey true hides the title bar.
 */
class WebActivity : BaseActivity() {
    companion object {
        /**
         * Extra names; callers put the address and the title flag under these keys when starting
         * this activity.
         */
        var urlKey = "url"
        var isHideTitleKey = "is_hide_title"
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initData() {
        super.initData()
        if (intent.getBooleanExtra(isHideTitleKey, false)) {
            findViewById<View>(R.id.ll_title).visibility = View.GONE
        }
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Links open inside this WebView instead of a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(urlKey) ?: "")
    }
}
