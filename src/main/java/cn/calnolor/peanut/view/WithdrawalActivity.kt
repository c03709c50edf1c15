/*
 * Lists withdrawal records. initData first attaches an empty CommonAdapter to rv_record. It then
 * requests the history on an IO thread and handles the reply on the main thread. On success it
 * swaps in bean.data; on failure it only logs through SPUtils.logE.
 */
package cn.calnolor.peanut.view

import android.widget.TextView
import app.ui.base.adapter.CommonAdapter
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.bean.WithdrawalRecordBean
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.tool.RecyclerViewTool
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import cn.calnolor.peanut.net.BeanObserver

/**
 * 提现记录
 */
class WithdrawalActivity : BaseActivity() {
    var adapter: CommonAdapter<WithdrawalRecordBean.DataBean>? = null

    override fun getLayoutId(): Int = R.layout.activity_withdrawal

    override fun initData() {
        super.initData()
        // Each row shows the amount with 元 appended, add_time formatted by TimeTool as yyyy-MM-dd
        // HH:mm:ss, and the state text as given.
        adapter = CommonAdapter(this, R.layout.item_withdrawal_record, arrayListOf()) { view, position, item ->
            view.findViewById<TextView>(R.id.tv_name).text = "${item.money}元"
            view.findViewById<TextView>(R.id.tv_date).text = TimeTool().timestampToTime2(item.add_time, "yyyy-MM-dd HH:mm:ss")
            view.findViewById<TextView>(R.id.tv_state).text = item.state
        }
        RecyclerViewTool.setAdapterRv(adapter, this, findViewById(R.id.rv_record))

        // The adapter is set before the request starts, so the success callback always has one to
        // fill.
        RetrofitUtil.getRetrofitService().getWithdrawalHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BeanObserver(
                { bean: WithdrawalRecordBean ->
                    adapter!!.setData(bean.data)
                },
                { err ->
                    SPUtils.logE(err)
                }
            ))
    }
}
