/*
 * Builds the main screen from two sources: a grid of icons fetched from the server and a list of
 * today's events read from local storage. setUpViews runs first and attaches both adapters, the
 * header buttons and the add button. onPostInit reads eventAdapter, so it must run after
 * setUpViews. onPostInit queries today's events again; onResume, onHiddenChanged(false) and every
 * edit (save, toggle, sign, delete) call it. An icon tap checks for a login token, may run a
 * reward step first depending on the "csj_switch" preference, then opens WebActivity and reports
 * the visit through NetTool.postUv.
 */
package cn.calnolor.peanut.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import org.jetbrains.anko.startActivity

/**功　　能：主界面1*/
class MainFragment : BaseFragment(){


    var eventList = mutableListOf<EventModel>()
    /**
     * Assigned in setUpViews; onPostInit reads it, so running onPostInit before setUpViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventAdapter : CommonAdapter<EventModel>



    /**
     * Replaced with the getUseIcons response list in loadData when the reply's msg is "ok".
     */
    var dataList = mutableListOf<MainFourBean.DataBean>()
    lateinit var dataAdapter : CommonAdapter<MainFourBean.DataBean>

    override fun setUpViews() {

        // "csj_switch" defaults to 1 and is cast to Int; here it only decides whether the icon row
        // is shown.
        val switch = SPUtils.getData("csj_switch",1, "key") as Int


        //一些常用工具
        val rv_d = requireView().findViewById<RecyclerView>(R.id.rv_d)
        // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
        if (switch != 1) rv_d.visibility = View.INVISIBLE
        dataAdapter = CommonAdapter(baseActivity, R.layout.main_item_75, dataList) { view, position, item ->
            val imgView = view.findViewById<ImageView>(R.id.iv)

            imgView.loadDefaultImage(item.img_src)

            // With no token the phone login flow starts and no page opens; with a token the page
            // opens, either after the reward step or directly.
            view.clickWithTrigger {
                val token = SPUtils.getData("token", "")
                if (token.isNullOrEmpty()) {
                    GetPhoneTool().initPhonePager(baseActivity)
                } else {
                    // The switch is read again on each tap, so a changed preference takes effect
                    // without rebuilding the view.
                    if ((SPUtils.getData("csj_switch", 1, "key") as Int) == 1){
                        RewardTool.startReward(baseActivity)
                        // The listener is registered right after startReward; only code 1 opens
                        // the page, and any other code does nothing.
                        RewardTool.setOnListener(object : RewardTool.OnListener {
                            override fun onClick(code: Int) {
                                if (code == 1) {//点击
                                    val phone = SPUtils.getData("phone", "") as String
                                    val token = SPUtils.getData("token", "") as String
                                    // The stored phone and token are appended to h5_url as query
                                    // parameters exactly as stored.
                                    baseActivity.startActivity<WebActivity>(
                                        WebActivity.urlKey to item.h5_url + "?phone=$phone&token=$token"
                                    )
                                    // The visit is reported by item id after the page launch.
                                    NetTool.postUv(item.id)
                                }
                            }
                        })


                    }else{
                        // Same launch and report as the reward path, without the reward step.
                        val phone = SPUtils.getData("phone", "") as String
                        val token = SPUtils.getData("token", "") as String
                        baseActivity.startActivity<WebActivity>(
                            WebActivity.urlKey to item.h5_url + "?phone=$phone&token=$token"
                        )
                        NetTool.postUv(item.id)
                    }





                }
            }


        }
        RecyclerViewTool.setAdapterRv2(dataAdapter, baseActivity, rv_d)
        // The request is asynchronous, so the grid stays empty until a successful reply arrives.
        loadData()


        //事件汇总
        eventAdapter = CommonAdapter(baseActivity, R.layout.main_item_74, eventList) { view: View, position: Int, item: EventModel ->
            bindEvent(view,position,item)

        }
        RecyclerViewTool.setAdapterRv(eventAdapter, baseActivity, requireView().findViewById(R.id.rv_data))


        //日历
        requireView().findViewById<ImageView>(R.id.iv_top_1).clickWithTrigger {
            baseActivity.startActivity<CalendarActivity>()
        }
        //搜索
        requireView().findViewById<ImageView>(R.id.iv_top_2).clickWithTrigger {
            baseActivity.startActivity<SearchActivity>()
        }
        //添加事件
        requireView().findViewById<ImageView>(R.id.iv_add).clickWithTrigger {
            addEvent()
        }

    }


    override fun onPostInit() {
        // Formatting now with a day-only pattern and parsing it back drops the hours and minutes,
        // so a 15:30 tap and a 09:00 tap give the same start-of-day timestamp; saveEvent stores
        // eventTime the same way, so new events match this query.
        val currentTimeMillis = System.currentTimeMillis()
        val format = "yyyy年MM月dd"
        val dateStr = TimeTool().timestampToTime(currentTimeMillis.toString(), format)
        val timestamp = TimeTool().getTimestamp(dateStr, format)
        val list: List<EventModel> = EventModelManager().queryAll_EventTime_isSign(timestamp.toLong())
        eventAdapter.setData(list)

        // Both branches set both views, so after any refresh only one of the list and the ll_empty
        // placeholder is visible.
        if (list.size==0){
            requireView().findViewById<RecyclerView>(R.id.rv_data).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_data).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
        }


        //设置日期和星期
        val weekStr = TimeTool().getTimeByWeek(dateStr!!)
        val dateStr2 = TimeTool().timestampToTime(currentTimeMillis.toString(), "yyyy-MM-dd")
        // The header reads "yyyy-MM-dd(weekday)  今天".
        requireView().findViewById<TextView>(R.id.tv_today).text = "$dateStr2($weekStr)  今天"


    }

    /**
     * 功能：显示添加弹窗
     */
    private fun addEvent(){
        // 创建对象
        val baseBottomDialog = BaseBottomDialog(baseActivity,R.layout.dailog_add_1) { dialog: BaseBottomDialog ->
            val mTvCancel = dialog.findViewById<ImageView>(R.id.iv_cancel)
            val mTvDelete = dialog.findViewById<TextView>(R.id.tv_clear)
            val ed_add = dialog.findViewById<EditText>(R.id.et_content)
            val tv_wc = dialog.findViewById<TextView>(R.id.tv_commit)

            // str mirrors the field through the change listener, and the commit button reads str
            // rather than the EditText.
            var str = ""

            ed_add.setChangeListener {
                str = it
                // Enabled and selected both follow whether the text is non-empty.
                tv_wc.isEnabled = str.isNotEmpty()
                tv_wc.isSelected = str.isNotEmpty()
            }

            // The button starts disabled before any input; the empty check in the click handler is
            // a second guard.
            tv_wc.isEnabled = false
            tv_wc.clickWithTrigger {
                if (str.isEmpty()){
                    SPUtils.toastShort2("请输入内容")
                } else {
                    //保存
                    saveEvent(str)

                    // saveEvent has already refreshed the list, so dismissing is the last step.
                    dialog.dismiss()
                }
            }

            mTvDelete.clickWithTrigger {
                ed_add.setText("")
            }

            mTvCancel.clickWithTrigger {
                dialog.dismiss()
            }

        }
        // 显示
        baseBottomDialog.show()
    }


    /**
     * Re-showing a hidden fragment does not call onResume, so this branch refreshes the events
     * list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            //本页面隐藏
        } else{
            //本页面显示
            onPostInit()//刷新数据
        }
    }

    override fun onResume() {
        super.onResume()
        onPostInit()
    }


    override fun getLayoutId() : Int{
        return R.layout.fragment_main
    }


    /**
     * The package name is sent as the request argument; the call runs on the io scheduler and
     * delivers its result on the main thread.
     */
    private fun loadData() {
        RetrofitUtil.getRetrofitService().getUseIcons("cn.calnolor.peanut")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<MainFourBean> {
                // Any other msg leaves the grid unchanged; errors go to IgnoreErrorConsumer, which
                // does nothing, so a failed request also leaves the grid as it was.
                if (it.msg == "ok") {
                    dataList = it.data
                    dataAdapter.setData(it.data)
                }
            }, IgnoreErrorConsumer())
    }


    /**
     * createTime keeps the exact millisecond, while eventTime is the start of the same day and is
     * used to group events by day; phone tags the record with the stored phone.
     */
    private fun saveEvent(content:String){
        val phone: String = SPUtils.getData("phone", "") as String
        val model = EventModel()
        val time = System.currentTimeMillis()

        val format = "yyyy年MM月dd日"
        val dateStr = TimeTool().timestampToTime(time.toString(), format)
        val timestamp = TimeTool().getTimestamp(dateStr, format).toLong()

        model.createTime = time
        model.eventTime = timestamp
        model.eventContent = content
        model.phone = phone
        EventModelManager().insert(model)

        // Queries again so the new event appears at once.
        onPostInit()
    }

    /**
     * Binds one event row and wires the row's buttons; each button writes through
     * EventModelManager, then calls onPostInit to rebuild the list.
     */
    @SuppressLint("SetTextI18n")
    private fun bindEvent(convertView: View,position: Int,item: EventModel){
        val mLlMain = convertView.findViewById<RelativeLayout>(R.id.ll_main)
        val mTvStatus = convertView.findViewById<TextView>(R.id.tv_status)
        val mTvContent = convertView.findViewById<TextView>(R.id.tv_content)
        val mTvTime = convertView.findViewById<TextView>(R.id.tv_time)
        val mTvOther = convertView.findViewById<TextView>(R.id.tv_other)
        val iv_statue = convertView.findViewById<ImageView>(R.id.iv_selsect)


        val content: String = item.eventContent
        mTvContent.setSpannableContainsString(content)

        // The row shows when the event was created, not its eventTime.
        val mm_dd_HH_mm = TimeTool().timestampToTime(item.createTime.toString(), "MM-dd HH:mm")
        mTvTime.text = mm_dd_HH_mm

        // Only signed events show ll_main; unsigned rows are collapsed with GONE but still take an
        // adapter position.
        if (item.isSign){
            mLlMain.visibility = View.VISIBLE
            if (item.isComplete){
                mTvStatus.text = "已完成"
            } else {
                mTvStatus.text = "待完成"
            }
            iv_statue.isSelected = item.isComplete
        } else {
            mLlMain.visibility = View.GONE
        }


        // The icon's selected state is the source for isComplete; the "已完成"/"待完成" text updates
        // after onPostInit rebinds the row.
        iv_statue.clickWithTrigger {
            iv_statue.isSelected = !iv_statue.isSelected

            item.isComplete = iv_statue.isSelected

            EventModelManager().update(item)

            //刷新
            onPostInit()
        }


        // Opens a bottom sheet with sign, delete and cancel actions for this item.
        mTvOther.clickWithTrigger {
            // 创建对象
            val baseBottomDialog = BaseBottomDialog(baseActivity,R.layout.dailog_other) { dialog: BaseBottomDialog ->
                val mTvSign = dialog.findViewById<TextView>(R.id.tv_sign)
                val mTvDelete = dialog.findViewById<TextView>(R.id.tv_delete)
                val mTvCancel = dialog.findViewById<TextView>(R.id.tv_cancel)


                mTvSign.clickWithTrigger {
                    // Setting isSign makes ll_main visible on the next bind.
                    item.isSign = true
                    EventModelManager().update(item)

                    //刷新
                    onPostInit()

                    dialog.dismiss()
                }

                mTvDelete.clickWithTrigger {
                    // After the delete, onPostInit queries again, and the removed item drops out
                    // of the list.
                    EventModelManager().delete(item);

                    //刷新
                    onPostInit()

                    dialog.dismiss()
                }

                mTvCancel.clickWithTrigger {
                    dialog.dismiss()
                }

            }
            // 显示
            baseBottomDialog.show()





        }


    }


    /**
     * Error handler passed to subscribe so that failures have a handler; accept does nothing with
     * the throwable.
     */
    private class IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }







}
