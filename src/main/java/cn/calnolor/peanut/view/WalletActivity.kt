/*
 * Wallet screen: initData binds an empty exchange-record list to rv_data1, then fires two
 * independent requests. getMoney fetches the balances and getData fetches the coin exchange
 * records, and their replies may arrive in either order. Each reply changes the views only when
 * its success check passes, and request errors are only logged. Clicks on tv_tx open the
 * withdrawal screen, and clicks on iv_bbb start DrawTool's draw flow.
 */
package cn.calnolor.peanut.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.base.adapter.CommonAdapter
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.bean.JBRewordsBean
import cn.calnolor.peanut.bean.WalletBean
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.csj.DrawTool
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.NumberFormat
import kotlinx.android.synthetic.main.activity_wallet.*
import org.jetbrains.anko.startActivity
import cn.calnolor.peanut.net.BeanObserver

class WalletActivity : BaseActivity() {
    // 加载提现记录
    var adapter: CommonAdapter<JBRewordsBean.DataBean>? = null

    //金币
    var rewardList: List<JBRewordsBean.DataBean>? = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun initData() {
        super.initData()
        rv_data1.layoutManager = LinearLayoutManager(activity)
        // Rows start from the empty rewardList. Each row shows fname, convert_time formatted as
        // yyyy-MM-dd HH:mm:ss, and gname.
        adapter = CommonAdapter(
                this,
                R.layout.item_withdrawal_record,
                rewardList!!
        ) { view, position, item ->
            var tv_name = view.findViewById<TextView>(R.id.tv_name)
            var tv_date = view.findViewById<TextView>(R.id.tv_date)
            var tv_state = view.findViewById<TextView>(R.id.tv_state)
            tv_name.text = item.fname
            tv_date.text = TimeTool().timestampToTime2(item.convert_time,"yyyy-MM-dd HH:mm:ss")
            tv_state.text = item.gname
        }

        rv_data1.adapter = adapter
        rv_data1.isNestedScrollingEnabled = false

        getMoney()
        getData()

        //提现记录
        tv_tx.clickWithTrigger {
            startActivity<WithdrawalActivity>()
        }

        iv_bbb.clickWithTrigger {
            DrawTool.startDraw(activity)
        }
    }

    /**
     * 金币兑换记录
     */
    private fun getData() {
        RetrofitUtil.getRetrofitService().getRewardHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BeanObserver(
                        { bean: JBRewordsBean ->
                            if (bean.status == 2101 || bean.status == 200) {
                                // Status 2101 is accepted alongside 200, and any other status
                                // keeps the current rows. adapter is non-null here because
                                // initData creates it before calling getData.
                                adapter!!.setData(bean.data) // 设置适配器数据
                            }
                        },
                        { err ->
                            SPUtils.logE(err) // 记录错误日志
                        }
                ))
    }

    /**
     * 钱包
     */
    private fun getMoney() {
        RetrofitUtil.getRetrofitService().getWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BeanObserver(
                        { bean: WalletBean ->
                            if (bean.msg == "ok") {
                                val cashBalance = bean.data.cashBalance
                                val balance = bean.data.balance.toDouble()

                                // Shown with no decimals: a balance of 1234.6 rounds to 1235 and
                                // is printed with the default locale's grouping, for example
                                // "1,235".
                                tv_money1.text=formatNumber(balance,0)
                                // Shown with up to two decimals and trailing zeros dropped, so
                                // 3.50 appears as " 3.5 元".
                                tv_money2.text=" ${formatNumber(cashBalance,2)} 元"

                                // 金币
                                tv_m3.text = bean.data.tgold.toString()
                                // tgold and total are shown unformatted through toString. A msg
                                // other than "ok" leaves all four fields as they were.
                                tv_m1.text = bean.data.total.toString()
                            }
                        },
                        { err ->
                            SPUtils.logE(err) // 记录错误日志
                        }
                ))
    }

    /**
     * Uses the default locale's number format, which groups digits, keeps minimum fraction digits
     * at 0 and rounds half-even. With maxFractionDigits 0, 2.5 gives "2" and 3.5 gives "4".
     */
    fun formatNumber(number: Double, maxFractionDigits: Int): String {
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = maxFractionDigits
        return numberFormat.format(number)
    }
}
