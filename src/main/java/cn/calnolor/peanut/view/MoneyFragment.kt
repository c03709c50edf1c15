/*
 * Shows two lists: remote icon entries that open a web page, and locally stored events the user
 * can add, complete or delete. setUpViews builds both adapters and starts the asynchronous icon
 * load. onPostInit re-queries events from EventModelManager, swaps the list and empty views, and
 * sets the date header. It runs on every resume, whenever the fragment becomes visible again, and
 * after each insert, update or delete, so the database rather than the adapter is the source of
 * truth. setUpViews must run before onPostInit, because onPostInit uses the lateinit eventAdapter.
 */
package cn.calnolor.peanut.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.ui.base.BaseFragment
import app.ui.base.adapter.CommonAdapter

import cn.calnolor.peanut.R
import cn.calnolor.peanut.bean.MainFourBean
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.net.NetTool
import cn.calnolor.peanut.net.RetrofitUtil
import cn.calnolor.peanut.self_view.BaseBottomDialog
import cn.calnolor.peanut.tool.GetPhoneTool
import cn.calnolor.peanut.tool.RecyclerViewTool
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.loadDefaultImage
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.setSpannableContainsString
import cn.calnolor.peanut.tool.csj.RewardTool

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_money.*

import org.jetbrains.anko.startActivity

class MoneyFragment : BaseFragment() {

    /**
     * Starts empty so the adapter can be built before the network reply; loadData replaces it with
     * the server list.
     */
    private var dataList: List<MainFourBean.DataBean>? = ArrayList()
    /**
     * Only the initial backing list for eventAdapter; onPostInit passes a fresh query result
     * through setData instead.
     */
    private var events = emptyList<EventModel>().toMutableList()

    private lateinit var eventAdapter: CommonAdapter<EventModel>
    private lateinit var dataAdapter: CommonAdapter<MainFourBean.DataBean>

    override fun getLayoutId(): Int = R.layout.fragment_money

    @SuppressLint("JavascriptInterface")
    override fun setUpViews() {
        // Defaults to 1 when unset; any other value hides the icon list with INVISIBLE, so it
        // still takes up its layout space.
        val csj = SPUtils.getData("csj_switch", 1, "key")
        if (csj != 1) {
            rv_d.visibility = View.INVISIBLE
        }
        dataAdapter = CommonAdapter(baseActivity, R.layout.item_money_data, dataList!!) { itemView, _, item ->
            val iv = itemView.findViewById<ImageView>(R.id.iv_avatar)
            iv.loadDefaultImage(item.img_src)

            // Without a saved token the phone flow runs instead of opening anything. With a token,
            // csj_switch chooses between playing the reward first and opening the page at once.
            itemView.clickWithTrigger {
                val token = SPUtils.getData("token", "")
                if (token.isNullOrEmpty()) {
                    GetPhoneTool().initPhonePager(baseActivity)
                } else {
                    val csj = SPUtils.getData("csj_switch", 1, "key")
                    if (csj == 1) {
                        //激励播放
                        RewardTool.startReward(baseActivity)
                        // The listener is registered after startReward. Only tag 1 opens the page
                        // and posts the visit; every other tag does nothing.
                        RewardTool.setOnListener(object : RewardTool.OnListener {
                            override fun onClick(tag: Int) {
                                when (tag) {
                                    1 -> {
                                        val phone = SPUtils.getData("phone", "") as String
                                        val token = SPUtils.getData("token", "") as String
                                        // Phone and token are appended to h5_url as query
                                        // parameters, so h5_url "a/b" with phone "p" and token "t"
                                        // opens "a/b?phone=p&token=t".
                                        baseActivity.startActivity<WebActivity>(
                                            WebActivity.urlKey to "${item.h5_url}?phone=$phone&token=$token"
                                        )
                                        NetTool.postUv(item.id)
                                    }
                                }
                            }
                        })
                    } else {
                        val phone = SPUtils.getData("phone", "") as String
                        val token = SPUtils.getData("token", "") as String
                        baseActivity.startActivity<WebActivity>(
                            WebActivity.urlKey to "${item.h5_url}?phone=$phone&token=$token"
                        )
                        NetTool.postUv(item.id)
                    }
                }
            }
        }
        // loadData needs dataAdapter to exist, because its success callback pushes data into it.
        RecyclerViewTool.setAdapterRv2(dataAdapter, baseActivity, rv_d)
        loadData()


        // bindEvent receives each row together with its EventModel so its click handlers can write
        // that model back.
        eventAdapter = CommonAdapter(baseActivity, R.layout.item_money_event, events) { itemView, position, item ->
            bindEvent(itemView, position, item)
        }
        RecyclerViewTool.setAdapterRv(eventAdapter, baseActivity, rv_data)

        iv_top_1.clickWithTrigger {
            baseActivity.startActivity<CalendarActivity>()
        }
        iv_top_2.clickWithTrigger {
            baseActivity.startActivity<SearchActivity>(
                SearchActivity.isSignKey to true
            )
        }

        iv_add.clickWithTrigger {
            addEvent()
        }
    }

    override fun onPostInit() {
        val timeMillis = System.currentTimeMillis()


        // Used only to derive the weekday name; the !! below throws if timestampToTime returns
        // null.
        val todayTime = TimeTool().timestampToTime("$timeMillis", "yyyy年MM月dd")
        val events = EventModelManager().queryAll_isSign(true)
        eventAdapter.setData(events)

        // Exactly one of the list and the empty placeholder is visible at a time.
        if (events.isEmpty()) {
            rv_data.visibility = View.GONE
            ll_empty.visibility = View.VISIBLE
        } else {
            rv_data.visibility = View.VISIBLE
            ll_empty.visibility = View.GONE
        }

        val week = TimeTool().getTimeByWeek(todayTime!!)
        val date = TimeTool().timestampToTime("$timeMillis", "yyyy-MM-dd")
        // Header reads as the dashed date, the weekday in parentheses, then a fixed label.
        tv_today.text = "$date($week)  今天"



    }

    private fun addEvent() {
        // The layout passed in must contain iv_close, tv_clear, et_content and tv_confirm, or the
        // findViewById calls return null.
        BaseBottomDialog(baseActivity, R.layout.dialog_event) { dialog ->
            val close = dialog.findViewById<ImageView>(R.id.iv_close)
            val clear = dialog.findViewById<TextView>(R.id.tv_clear)
            val et = dialog.findViewById<EditText>(R.id.et_content)

            val confirm = dialog.findViewById<TextView>(R.id.tv_confirm)

            var eventContent = ""
            // eventContent mirrors the field so the confirm handler needs no EditText read.
            // isEnabled and isSelected both follow whether the text is non-empty.
            et.setChangeListener {
                eventContent = it
                confirm.isEnabled = it.isNotEmpty()
                confirm.isSelected = it.isNotEmpty()

            }
            // Starts disabled because no text has been typed yet.
            confirm.isEnabled = false

            confirm.clickWithTrigger {
                // Second guard in case the button is clicked while the text is empty.
                if (eventContent.isEmpty()) {
                    SPUtils.toastShort2("请输入内容")
                    return@clickWithTrigger
                }
                //提交事件
                insertEvent(eventContent)
                dialog.dismiss()
            }
            clear.clickWithTrigger {
                et.setText("")

            }
            close.clickWithTrigger {
                dialog.dismiss()
            }
        }.show()

    }

    /**
     * Refresh only when the fragment becomes shown again; hiding does not touch the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onPostInit()
        }
    }

    /**
     * Re-queries on every resume so that changes made in other screens appear here.
     */
    override fun onResume() {
        super.onResume()
        onPostInit()
    }


    private fun loadData() {
        // The request runs on the io scheduler and the result is handled on the main thread, so
        // setData touches views safely. Errors are passed to an empty handler and ignored.
        RetrofitUtil.getRetrofitService().getUseIcons("cn.calnolor.peanut")
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    // Any reply whose msg is not "ok" leaves the current icons unchanged.
                    if (it.msg == "ok") {
                        dataList = it.data
                        dataAdapter.setData(it.data)
                    }

                },
                {}
            )
    }

    private fun insertEvent(eventContent: String) {
        val phone = SPUtils.getData("phone", "") as String
        val eventModel = EventModel()
        val timeMillis = System.currentTimeMillis()

        // Formatting now to a day-only pattern and parsing it back drops the time of day.
        // eventTime therefore holds only the day, while createTime keeps the exact millisecond.
        val todayTime = TimeTool().timestampToTime("$timeMillis", "yyyy年MM月dd日")

        val time = TimeTool().getTimestamp(todayTime, "yyyy年MM月dd日")

        eventModel.also {
            it.createTime = timeMillis
            it.eventTime = time.toLong()
            it.eventContent = eventContent
            it.phone = phone
            // New events are always stored as signed, so the signed-only query in onPostInit
            // returns them.
            it.isSign = true
        }

        EventModelManager().insert(eventModel)


        // Refreshes from the database rather than adding the model to the adapter directly.
        onPostInit()
    }

    private fun bindEvent(itemView: View, position: Int, eventModel: EventModel) {
        val rl = itemView.findViewById<RelativeLayout>(R.id.rl_finish)
        val status = itemView.findViewById<TextView>(R.id.tv_status)
        val content = itemView.findViewById<TextView>(R.id.tv_title)
        val time = itemView.findViewById<TextView>(R.id.tv_content)
        val action = itemView.findViewById<TextView>(R.id.tv_del)
        val finishIv = itemView.findViewById<ImageView>(R.id.iv_finish)
        //事件内容
        content.setSpannableContainsString(eventModel.eventContent)

        // The row shows createTime, not eventTime, so the hour and minute shown are when the event
        // was entered.
        time.text = TimeTool().timestampToTime(eventModel.createTime.toString(), "MM-dd HH:mm")


        // The status area is shown only for signed events. Its text and the check icon both follow
        // isComplete.
        if (eventModel.isSign) {
            rl.visibility = View.VISIBLE
            if (eventModel.isComplete) {
                status.text = "已完成"
            } else {
                status.text = "待完成"
            }
            finishIv.isSelected = eventModel.isComplete

        } else {
            rl.visibility = View.GONE
        }

        // Flips the icon, copies the new state into the model, persists it, then reloads the whole
        // list so the status text is rebuilt.
        finishIv.clickWithTrigger {
            finishIv.isSelected = !finishIv.isSelected
            eventModel.isComplete = finishIv.isSelected
            EventModelManager().update(eventModel)
            onPostInit()
        }


        action.clickWithTrigger {

            // In this dialog tv_1 marks the event as signed, tv_2 deletes it, and tv_3 only
            // closes. Each change is persisted and reloaded before the dialog is dismissed.
            BaseBottomDialog(baseActivity, R.layout.dialog_event_more) { dialog ->
                val plan = dialog.findViewById<TextView>(R.id.tv_1)
                val del = dialog.findViewById<TextView>(R.id.tv_2)
                val cancel = dialog.findViewById<TextView>(R.id.tv_3)
                plan.clickWithTrigger {
                    eventModel.isSign = true
                    EventModelManager().update(eventModel)
                    onPostInit()
                    dialog.dismiss()
                }
                del.clickWithTrigger {
                    EventModelManager().delete(eventModel)

                    onPostInit()

                    dialog.dismiss()
                }
                cancel.clickWithTrigger {
                    dialog.dismiss()
                }
            }.show()


        }

    }


}
