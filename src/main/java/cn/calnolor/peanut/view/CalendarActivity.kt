/*
 * Shows a swipeable month calendar above a list of events for the selected day, and lets the user
 * add, sign, complete or delete those events. The month pager's adapter builds a day grid for each
 * page. Tapping an enabled day stores its timestamp in selectedTime, reloads the events and
 * redraws the current page so the highlight moves. Each insert, update or delete through
 * EventModelManager is followed by loadEvents, which queries by selectedTime and replaces the list
 * data. setEventList must run before the first loadEvents, because loadEvents dereferences
 * eventAdapter with !!.
 */
package cn.calnolor.peanut.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.ui.base.adapter.CommonAdapter
import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.bean.CalendarBean
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.manager.UserTool
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.self_view.BaseBottomDialog
import cn.calnolor.peanut.tool.RecyclerViewTool
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.dp2px
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.csj.AdHalfScreenTool

class CalendarActivity : BaseActivity() {
    private var eventAdapter: CommonAdapter<EventModel>? = null
    private var monthAdapter: CommonAdapter<List<CalendarBean>>? = null
    private var dayAdapter: CommonAdapter<CalendarBean>? = null

    /**
     * Holds the start of the selected day. It is compared for equality with CalendarBean.time to
     * highlight a cell, used as the event query key, and written as eventTime on new events.
     */
    private var selectedTime: Long = 0//选中的日期

    /**
     * Page index shown in vp_calendar. onPageSelected measures the header's month step against
     * this value before overwriting it.
     */
    private var currentPosition = 0//当前月历下标

    private var eventList = arrayListOf<EventModel>()

    /**
     * One inner list of day cells per pager page. adjustPagerHeight reads a 42-cell list as a
     * six-row grid.
     */
    private var monthList: List<List<CalendarBean>>? = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar
    }

    override fun initData() {
        super.initData()
        // The half-screen ad starts only when the stored csj_switch value is 1, which is also the
        // default when nothing is stored.
        if (SPUtils.getData("csj_switch", 1, "key") as Int == 1) {
            AdHalfScreenTool.startHalfScreen(activity)
        }
        //初始化日期
        val tempTime = System.currentTimeMillis()
        // The timestamp is formatted with a pattern that has no hour or minute fields and parsed
        // back on the next line, which drops the time of day.
        val time = TimeTool().timestampToTime(tempTime.toString(), "yyyy年MM月dd")
        selectedTime = TimeTool().getTimestamp(time, "yyyy年MM月dd").toLong()
        // The first header comes from getMonthAll with an empty string and 1. Later headers pass
        // the current header text and a page step instead.
        findViewById<TextView>(R.id.tv_time).text = UserTool.getMonthAll("", 1)
        //加载月历
        setVp()
        // The arrows only move the pager. currentPosition and the header are updated in
        // onPageSelected.
        findViewById<ImageView>(R.id.iv_left).clickWithTrigger {//上一页
            findViewById<ViewPager2>(R.id.vp_calendar).setCurrentItem(currentPosition - 1)
        }
        findViewById<ImageView>(R.id.iv_right).clickWithTrigger {//下一页
            findViewById<ViewPager2>(R.id.vp_calendar).setCurrentItem(currentPosition + 1)
        }
        //日程
        setEventList()
        loadEvents()
    }

    //日程列表
    private fun setEventList() {
        eventAdapter =
            CommonAdapter(
                this,
                R.layout.item_calendar_event,
                eventList
            ) { view: View, position: Int, item: EventModel ->
                val rl_eventStatus = view.findViewById<RelativeLayout>(R.id.rl_eventStatus)
                val tv_eventStatus = view.findViewById<TextView>(R.id.tv_eventStatus)
                val tv_eventContent = view.findViewById<TextView>(R.id.tv_eventContent)
                val tv_createTime = view.findViewById<TextView>(R.id.tv_createTime)
                val tv_more = view.findViewById<TextView>(R.id.tv_more)
                val iv_statue = view.findViewById<ImageView>(R.id.iv_eventStatus)
                //日程内容
                if (!item.eventContent.contains("<font")) {
                    tv_eventContent.text = item.eventContent
                }
                //创建时间
                tv_createTime.text =
                    TimeTool().timestampToTime(item.createTime.toString(), "MM-dd HH:mm")
                //是否签到
                if (item.isSign) {
                    rl_eventStatus.visibility = View.VISIBLE
                    if (item.isComplete) {
                        tv_eventStatus.text = "已完成"
                    } else {
                        tv_eventStatus.text = "待完成"
                    }
                    iv_statue.isSelected = item.isComplete
                } else {
                    rl_eventStatus.visibility = View.GONE
                }

                // The tap flips the icon, copies the new state into the item, persists it, and
                // reloads the list so the label is rebound.
                iv_statue.clickWithTrigger {//是否完成
                    iv_statue.isSelected = !iv_statue.isSelected
                    item.isComplete = iv_statue.isSelected
                    EventModelManager().update(item)
                    loadEvents()
                }

                tv_more.clickWithTrigger {
                    val dialog = BaseBottomDialog(this@CalendarActivity, R.layout.dialog_calendar_more) { dialog ->
                        val tv_signIn: TextView = dialog.findViewById(R.id.tv_signIn)
                        val tv_delete: TextView = dialog.findViewById(R.id.tv_delete)
                        val tv_cancel: TextView = dialog.findViewById(R.id.tv_cancel)

                        // Signing sets isSign, so after the reload this row shows the status
                        // block.
                        tv_signIn.clickWithTrigger {//签到
                            item.isSign = true
                            EventModelManager().update(item)
                            loadEvents()
                            dialog.dismiss()
                        }

                        tv_delete.clickWithTrigger {//删除
                            EventModelManager().delete(item)
                            loadEvents()
                            dialog.dismiss()
                        }

                        tv_cancel.clickWithTrigger {//取消
                            dialog.dismiss()
                        }
                    }
                    dialog.show()
                }

            }
        RecyclerViewTool.setAdapterRv(
            eventAdapter,
            activity,
            findViewById<RecyclerView>(R.id.rv_data_calendar)
        )
    }

    //月历页
    private fun setViewpageAdapter(
        itemView: View,
        position: Int,
        list: List<CalendarBean>?
    ) {
        val rv_data_month = itemView.findViewById<RecyclerView>(R.id.rv_data_month)
        // This field is overwritten on every page bind, so it only refers to the grid bound most
        // recently.
        dayAdapter = CommonAdapter(
            this,
            R.layout.item_calendar_day,
            list!!
        ) { view: View, position: Int, item: CalendarBean ->
            val tv_day = view.findViewById<TextView>(R.id.tv_day)
            tv_day.text = item.displayTime
            // Days outside the shown month are greyed and disabled below, so only that month's
            // days can be tapped.
            if (!item.isStatus()) {
                tv_day.setTextColor(resources.getColor(R.color.calendar_other_month))
            }
            tv_day.isSelected = selectedTime == item.time
            tv_day.isEnabled = item.isStatus()
            tv_day.clickWithTrigger {
                item.apply {
                    selectedTime = item.time
                    loadEvents()//选中日期事件
                    // Rebinding the current page redraws every cell's isSelected against the new
                    // selectedTime, which clears the old highlight.
                    monthAdapter!!.notifyItemChanged(currentPosition)
                }
            }
        }
        // Seven columns give one column per weekday.
        RecyclerViewTool.setAdapterRv3(dayAdapter, activity, rv_data_month, 7)
    }

    //月历
    private fun setVp() {
        // The pager starts at the middle index. For example, 25 pages start at index 12.
        monthList = UserTool.getMonthAll()
        monthAdapter =
            CommonAdapter(
                this,
                R.layout.item_calendar_month,
                monthList!!
            ) { view: View, position: Int, item: List<CalendarBean> ->
                setViewpageAdapter(view, position, item)
            }

        findViewById<ViewPager2>(R.id.vp_calendar).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL//横向滑动
        findViewById<ViewPager2>(R.id.vp_calendar).adapter = monthAdapter
        findViewById<ViewPager2>(R.id.vp_calendar).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.vp_calendar).setCurrentItem(monthList!!.size / 2)
        currentPosition = monthList!!.size / 2
        findViewById<ViewPager2>(R.id.vp_calendar).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Rebinding the newly shown page refreshes its highlight in case selectedTime
                    // changed while another page was visible.
                    monthAdapter!!.notifyItemChanged(position)
                    adjustPagerHeight(position, findViewById<ViewPager2>(R.id.vp_calendar))
                    // i is the signed step between pages. For example, moving from 12 to 11 gives
                    // -1, and the header is recomputed from its own text and that step. This must
                    // run before currentPosition is overwritten below.
                    val i = position - currentPosition
                    findViewById<TextView>(R.id.tv_time).text =
                        UserTool.getMonthAll(
                            findViewById<TextView>(
                                R.id.tv_time
                            ).text.toString(), i
                        )
                    currentPosition = position
                }

            }
        )
    }

    //日程数据
    private fun loadEvents() {
        // Every call replaces the whole list with the query result for selectedTime.
        val queryallEventtime = EventModelManager().queryAll_EventTime(selectedTime)
        eventAdapter!!.setData(queryallEventtime)
        // The add button's listener is set again on every load.
        findViewById<ImageView>(R.id.iv_add2).clickWithTrigger {
            addEvent()//添加事件
        }
    }

    //添加
    fun addEvent() {
        val dialog = BaseBottomDialog(this, R.layout.dialog_calendar_add) { dialog ->
            val iv_close: ImageView = dialog.findViewById(R.id.iv_close)
            val tv_clear: TextView = dialog.findViewById(R.id.tv_clear)
            val ed_add: EditText = dialog.findViewById(R.id.ev_content)
            val tv_wc: TextView = dialog.findViewById(R.id.tv_ensure)
            var str = ""
            // str mirrors the latest text, and the confirm button is enabled and selected only
            // while it is non-empty.
            ed_add.setChangeListener {
                str = it
                tv_wc.isEnabled = str.isNotEmpty()
                tv_wc.isSelected = str.isNotEmpty()
            }

            // Confirm starts disabled until text is typed. The empty check in its click handler
            // shows a toast as a second guard.
            tv_wc.isEnabled = false
            tv_wc.clickWithTrigger {
                if (str.isEmpty()) {
                    SPUtils.toastShort2("请输入内容")
                } else {
                    saveEvent(str)
                    dialog.dismiss()
                }
            }

            tv_clear.clickWithTrigger {
                ed_add.setText("")
            }

            iv_close.clickWithTrigger {
                dialog.dismiss()
            }

        }
        dialog.show()
    }

    private fun saveEvent(content: String) {//添加
        // The stored phone value, with a default of an empty string, is saved with the event.
        val phone = SPUtils.getData("phone", "") as String
        val eventModel = EventModel();
        eventModel.createTime = System.currentTimeMillis()
        // The event is filed under the selected day, not the day it was created. createTime keeps
        // the actual moment of creation.
        eventModel.eventTime = selectedTime
        eventModel.eventContent = content
        eventModel.phone = phone
        EventModelManager().insert(eventModel)
        loadEvents()
    }

    private fun adjustPagerHeight(current: Int, view: ViewPager2) {
        val currentData = monthList!![current]
        var height = dp2px(220)
        // 42 cells form six rows of seven and get 264dp. Any other size gets 220dp.
        if (currentData.size == 42) {
            height = dp2px(264)
        }
        val layoutParam = view.layoutParams
        layoutParam.height = height
        view.layoutParams = layoutParam
    }
}
