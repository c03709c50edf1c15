/*
 * Searches saved events by keyword and lists the matches in rows that can be marked complete,
 * marked or deleted. Typing in the search box runs the query with the current keyword and the
 * isSign flag taken from the launching intent, then passes the result to the shared adapter. Each
 * row action saves through EventModelManager and then calls loadData, which runs the same query
 * again with the stored keyword. initView must run first, because it creates the adapter that
 * bindEvent and loadData use.
 */
package cn.calnolor.peanut.view

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.base.adapter.CommonAdapter

import cn.calnolor.peanut.R
import cn.calnolor.peanut.base.BaseActivity
import cn.calnolor.peanut.manager.EventModelManager
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.self_view.BaseBottomDialog
import cn.calnolor.peanut.tool.RecyclerViewTool
import cn.calnolor.peanut.tool.SPUtils
import cn.calnolor.peanut.tool.TimeTool
import cn.calnolor.peanut.tool.clickWithTrigger
import cn.calnolor.peanut.tool.setChangeListener
import cn.calnolor.peanut.tool.setSpannableContainsString
import cn.calnolor.peanut.tool.csj.BannerTool

class SearchActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.search_layout

    /**
     * Declared lateinit and created in initView, so using it before initView has run throws.
     */
    lateinit var adapter: CommonAdapter<EventModel>
    /**
     * Each query replaces this list with a new one; only an emptied keyword clears it in place.
     */
    var events = mutableListOf<EventModel>()

    /**
     * Holds the last text typed in the search box. loadData reuses it so a row action refreshes
     * the same search, and bindEvent highlights it in each row.
     */
    var keyword = ""
    companion object{
        /**
         * Name of the intent extra that callers use to pass isSign.
         */
        var isSignKey = "is_sign"
    }
    var isSign = false
    override fun initView() {
        super.initView()

        // Defaults to false when the extra is absent, and is passed unchanged to every query.
        isSign = intent.getBooleanExtra(isSignKey,false)
        // The banner is shown only when the stored "csj_switch" value is 1; because the default is
        // 1, it also shows when nothing has been saved.
        if (SPUtils.getData("csj_switch",1,"key") as Int == 1) {
                BannerTool.setBanner(findViewById<FrameLayout>(R.id.express_container), 0, 0);

        }

        adapter = CommonAdapter<EventModel>(
            this,
            R.layout.home_item_event,
            events
        ) { view, position, item ->
            bindEvent(view, position, item)
        }

        RecyclerViewTool.setAdapterRv(adapter,activity,findViewById<RecyclerView>(R.id.rv_data))

        findViewById<TextView>(R.id.tv_qx).clickWithTrigger {
            finish()
        }
        findViewById<EditText>(R.id.tv_search).setChangeListener {
            keyword = it
            // An empty keyword skips the query, so clearing the box empties the list and shows the
            // empty view.
            if(keyword.isEmpty()){
                events.clear()
            }else{
                events =  EventModelManager().queryAll_str(keyword,
                   isSign
                )
            }
            adapter.setData(events)
            // This listener and loadData toggle the same empty view, ll_empty.
            if(events.size!=0){
                findViewById<RecyclerView>(R.id.rv_data).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE

            }else{
                findViewById<RecyclerView>(R.id.rv_data).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE

            }
        }

    }

    // Binds one result row: content with the keyword highlighted, time, sign state and its actions
    fun bindEvent(view: View, position: Int, item: EventModel) {
        var rl_sign = view.findViewById<RelativeLayout>(R.id.rl_sign)
        var tv_sign = view.findViewById<TextView>(R.id.tv_sign)
        var tv_event_content = view.findViewById<TextView>(R.id.tv_event_content)
        var tv_zxrq = view.findViewById<TextView>(R.id.tv_zxrq)
        var tv_delete = view.findViewById<TextView>(R.id.tv_delete)
        var iv_statue = view.findViewById<ImageView>(R.id.iv_complete)
        tv_event_content.setSpannableContainsString(item.eventContent,keyword)
        tv_zxrq.text = TimeTool().timestampToTime(item.createTime.toString(),"MM-dd HH:mm")
        // The sign row and its completion text appear only for items with isSign set.
        if(item.isSign){
            rl_sign.visibility = View.VISIBLE
            if(item.isComplete){
                tv_sign.text = "已完成"

            }else{
                tv_sign.text = "待完成"

            }
            iv_statue.isSelected = item.isComplete
        }else{
            rl_sign.visibility = View.GONE
        }
        // Flips the icon's selected state, saves it as isComplete and then reloads the list so the
        // row shows the saved item.
        iv_statue.clickWithTrigger {
            iv_statue.isSelected = !iv_statue.isSelected
            item.isComplete = iv_statue.isSelected
            EventModelManager().update(item)
            loadData()
        }
        tv_delete.clickWithTrigger {
            // The bottom sheet offers marking the item as signed, deleting it, or cancelling. The
            // first two save the change and reload the list before the sheet is dismissed.
            BaseBottomDialog(
                this,
                R.layout.dialog_bottom
            ) { dialog ->
                var tv_set_mark = dialog.findViewById<TextView>(R.id.tv_set_mark)
                var tv_delete = dialog.findViewById<TextView>(R.id.tv_dialog_delete)
                var tv_cancel = dialog.findViewById<TextView>(R.id.tv_cancel)
                tv_set_mark.clickWithTrigger {
                    item.isSign = true
                    EventModelManager().update(item)
                    loadData()
                    dialog.dismiss()
                }
                tv_delete.clickWithTrigger {
                    EventModelManager().delete(item)
                    loadData()
                    dialog.dismiss()
                }
                tv_cancel.clickWithTrigger {
                    dialog.dismiss()
                }
            }.show()

        }
    }

    /**
     * Runs the current search again with keyword and isSign, refreshes the list and empty view,
     * and writes today's date with its weekday into tv_today.
     */
    fun loadData(){
        var time = System.currentTimeMillis()
        // This formatted date is used only as input to getTimeByWeek below, where the !! throws if
        // the result is null.
        var today =  TimeTool().timestampToTime(time.toString(),"yyyy年MM月dd")
        //待办事件列表数据
        events = EventModelManager().queryAll_str(keyword,
            isSign
        )

        adapter.setData(events)
        if(events.size!=0){
            findViewById<RecyclerView>(R.id.rv_data).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE

        }else{
            findViewById<RecyclerView>(R.id.rv_data).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE

        }
        var week = TimeTool().getTimeByWeek(today!!)
        var date  = TimeTool().timestampToTime(time.toString(),"yyyy-MM-dd")
        // The header is the dashed date, then the weekday in parentheses, two spaces, and a fixed
        // label.
        findViewById<TextView>(R.id.tv_today).text = date+"("+week+")"+"  今天"

    }


}
