/*
 * Builds the "me" tab: it shows the stored phone masked, wires links to web pages, screens and a
 * drawing tool, and fills the wallet and join-date views from two network calls. setUpViews runs
 * first and reads the phone once into the field; onResume and onHiddenChanged use that field to
 * decide whether to fetch. Both requests run on the io scheduler and deliver on the main thread,
 * where they write into views through requireView. They are held in one CompositeDisposable so
 * they can be disposed together. An embedded WebView shows the customer-service page and sends
 * links that are not http(s) to other apps.
 */
package cn.calnolor.peanut.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.base.BaseFragment
import cn.calnolor.peanut.R
import cn.calnolor.peanut.net.NetTool
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.loadCircleImage
import cn.calnolor.peanut.tool.csj.DrawTool
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.BeanObserver

class MeFragment : BaseFragment() {


    /**
     * Read only in setUpViews; while it stays empty, no wallet or user-info request is made.
     */
    var phone = ""
    // The wallet and user-info requests, dropped when the view goes
    private val requests = CompositeDisposable()
    override fun setUpViews() {


        phone = SPUtils.getData("phone", "") as String

        requireView().findViewById<LinearLayout>(R.id.ll_11).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_qiandao).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_1).visibility = View.GONE

        val mainUrl = SPUtils.getData("main_flzx", "", "key") as String

        val show = SPUtils.getData("csj_switch", 1, "key")

        // Keeps the first three and last four digits: "12345678901" becomes "123****8901". Numbers
        // shorter than seven characters are shown unmasked, because replaceRange(3, 7) needs at
        // least seven.
        val maskedPhone = if (phone.length < 7) phone else phone.replaceRange(3, 7, "****")
        requireView().findViewById<TextView>(R.id.tv_name).text = maskedPhone



        requireView().findViewById<TextView>(R.id.tv_qiandao).clickWithTrigger {
            // Phone and token are read from preferences at click time, so a later login is
            // reflected without rebuilding the view.
            val url = "http://web.example/punch.html?phone=" + SPUtils.getData(
                "phone",
                ""
            ) as String + "&token=" + SPUtils.getData("token", "") as String
            NetTool.startWebView(baseActivity, url)
        }

        requireView().findViewById<TextView>(R.id.me_1).clickWithTrigger {

            // The base address is read again on every click
            val url = "${SPUtils.getData("main_flzx", "", "key") as String}?phone=${SPUtils.getData("phone", "") as String}&token=${
                SPUtils.getData(
                    "token",
                    ""
                ) as String
            }"
            NetTool.startWebView(baseActivity,url)
        }


        requireView().findViewById<TextView>(R.id.me_2).clickWithTrigger {

            val serviceUrl = SPUtils.getData("customer_service", "", "key")
            // An empty or missing address leaves the WebView as it is.
            if (!serviceUrl.isNullOrEmpty()) {


                requireView().findViewById<WebView>(R.id.webView).loadUrl(serviceUrl);
            }
        }


        requireView().findViewById<TextView>(R.id.me_3).clickWithTrigger {
            baseActivity.startActivity<UsActivity>()
        }
        requireView().findViewById<TextView>(R.id.me_4).clickWithTrigger {
            baseActivity.startActivity<SettingActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_dr).clickWithTrigger {
            DrawTool.startDraw(baseActivity)
        }
        // JavaScript is turned on before the client is set, and both must be in place before a
        // loadUrl from the me_2 click.
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled =true
        // Links that are not http(s) are handed to the system, and dropped when no app takes them
        requireView().findViewById<WebView>(R.id.webView).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (!url.startsWith("http")) {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector leaves only the action, the BROWSABLE
                        // category and the data to pick the target app.
                        intent.component = null
                        intent.selector = null
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                        // Returning true stops the WebView from trying to load the non-http link
                        // itself.
                        return true
                    }
                    // The base WebViewClient returns false, so http and https pages load inside
                    // this WebView.
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

        requireView().findViewById<TextView>(R.id.tv_go_tx).clickWithTrigger {
            baseActivity.startActivity<WalletActivity>()
        }
    }

    /**
     * The user info is accepted when the status is 100 or 200. Any other status does nothing, and
     * a failed request is only logged.
     */
    fun loadUserInfo() {
        requests.add(RetrofitUtil.retrofitService.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(BeanObserver({

                if (it.status == 100 || it.status == 200) {
                    val phone = SPUtils.getData("phone", "")  as String
                    if (it.data != null) {
                       // A non-empty add_time is formatted as yyyy.MM.dd. Otherwise the current
                       // time in milliseconds, passed as text, is formatted with the same pattern,
                       // so the label shows today.
                       if (!it.data.add_time.isNullOrEmpty()) {
                           requireView().findViewById<TextView>(R.id.tv_time_11).text = "加入时间：" + TimeTool().timestampToTime2(
                               it.data.add_time,
                               "yyyy.MM.dd"
                           )
                       }else{
                           val now = System.currentTimeMillis()
                           val today = TimeTool().timestampToTime(now.toString(),"yyyy.MM.dd")
                           requireView().findViewById<TextView>(R.id.tv_time_11).text = "加入时间：" + today
                       }
                    }
                }


            }, {
                SPUtils.logE(it)
            })))
    }


    /**
     * The name and avatar are filled from preferences before the request starts, so they show even
     * if the call fails.
     */
    fun loadWallet() {
        val phone = SPUtils.getData("phone", "") as String

        val maskedPhone = if (phone.length < 7) phone else phone.replaceRange(3, 7, "****")
        // The key is the phone followed by "new_name", for example "12345678901new_name". The
        // masked phone is the fallback when no name is stored.
        val name = SPUtils.getData(phone + "new_name", maskedPhone, "key") as String
        val head = SPUtils.getData(phone + "head", "", "key") as String
        requireView().findViewById<TextView>(R.id.tv_name).text = name
        loadCircleImage(requireView().findViewById(R.id.iv_head), head, baseActivity, R.mipmap.touxiang)

        requests.add(RetrofitUtil.retrofitService.getWallet().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(BeanObserver({

                // Only msg "ok" fills the three amounts. Any other msg is shown as a long toast,
                // and so is a request error.
                if (it.msg == "ok") {
                    requireView().findViewById<TextView>(R.id.tv_m1).text = it.data!!.total.toString()

                    // Cash balance is wrapped in the surrounding text, so 1.5 shows as "约1.5元".
                    val m = "约" + it.data.cashBalance.toString() + "元"
                    requireView().findViewById<TextView>(R.id.tv_m2).text = m

                    requireView().findViewById<TextView>(R.id.tv_m3).text = it.data.tgold.toString()
                } else {
                    SPUtils.toastLong(it.msg)
                }


            }, {
                SPUtils.toastLong(it)
            })))

    }

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun onResume() {
        super.onResume()
        // The join date is only fetched here. Unhiding the tab refreshes just the wallet.
        if (phone.isNotEmpty()) {
            loadWallet()
            loadUserInfo()
        }


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (phone.isNotEmpty() && !hidden) {
            loadWallet()
        }
    }

    override fun onDestroyView() {
        // Disposing the pending requests here keeps their callbacks from calling requireView after
        // the view is gone, which would throw.
        requests.clear()
        super.onDestroyView()
    }

}
