/*
 * Holds user-data and calendar helpers: seeding first-run notes for a phone number, building one
 * month's calendar grid, listing 120 such grids around today, and shifting a year-month label. The
 * grids and labels lean on TimeTool for formatting, parsing and day counts. Month arithmetic
 * throughout uses one zero-based month count, year*12 + month - 1, so that steps across year
 * boundaries need no special case.
 */
package cn.calnolor.peanut.manager

import cn.calnolor.peanut.bean.CalendarBean
import cn.calnolor.peanut.model.EventModel
import cn.calnolor.peanut.tool.TimeTool

object UserTool {
    /**
     * 新用户引导指令
     */
    fun addNewUser(phone:String) {
        val queryAll_phone = EventModelManager().queryAll_phone(phone)
        // Any stored event for this phone means the user is not new, so nothing is seeded twice.
        if (queryAll_phone!=null && queryAll_phone.size>0) return //存在非新用户，不再添加文章

        val eventModel = EventModel()
        val createTime = System.currentTimeMillis()
        val toDate = TimeTool().timestampToTime(createTime.toString(), "yyyy年MM月dd日")
        // Formatting to a day-only pattern and parsing back keeps just the date part of the
        // creation time.
        val eventTime = TimeTool().getTimestamp(toDate, "yyyy年MM月dd日").toLong()
        //默认是创建时间
        eventModel.setCreateTime(createTime)
        eventModel.setEventTime(eventTime)
        val str =
            "欢迎使用花生备忘录\n" +
                    "通过备忘录，你可以将近期需要跟进的事项记录下来，备忘录和小记一样有丰富的编辑功能。\n\n\n" +
                    "如何新建备忘录？\n" +
                    "当你定位在备忘列表时，点击右下角的绿色按钮，即可新建备忘。已有的备忘，也可以通过长按小记卡片或者点击小记下面的…，将备忘录设为待办。\n"
        eventModel.eventContent = str
        eventModel.phone = phone
        eventModel.isSign = false
        // The first copy is inserted with isSign false, and the second below carries the same text
        // with isSign true.
        EventModelManager().insert(eventModel)
        //备忘
        val eventModel2 = EventModel()
        eventModel2.setCreateTime(createTime)
        eventModel2.setEventTime(eventTime)
        eventModel2.setEventContent(str)
        eventModel2.phone = phone
        eventModel2.isSign = true
        EventModelManager().insert(eventModel2)

    }

    fun getMonth(year: Int, month: Int): List<CalendarBean> {
        //获取本月天数
        val days = TimeTool().getTimeByMonth(year,month)
        //获取上月日期
        var last_year:Int
        var last_month:Int
        // January's previous month is December of the year before.
        if (month == 1){
            last_month = 12
            last_year = year -1
        }else{
            last_month = month -1
            last_year = year
        }
        val last_days = TimeTool().getTimeByMonth(last_year,last_month)
        val year_month = "${year}年${month}月"


        //获取日期本月第一天是星期几
        val start_xingqi = TimeTool().getTimeByWeek(year_month +"1")
        val end_xingqi = TimeTool().getTimeByWeek(year_month +"$days")
        val list_week = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // Index 0 is Sunday, so this is the number of leading cells before day 1.
        var start_day_num = list_week.indexOf(start_xingqi)
        var end_day_num = list_week.indexOf(end_xingqi)
        var list = ArrayList<CalendarBean>()

        //添加上月满填充数据
        if ( start_day_num > 0){
            for (i  in 0 until start_day_num){
                var calendarBean = CalendarBean()
                // Fills in the tail of the previous month, e.g. with 31 days there and
                // start_day_num 3, i from 0 to 2 gives 29, 30 and 31.
                val dayOfMonthAll = last_days - start_day_num +1 + i
                calendarBean.displayTime = ("${dayOfMonthAll}")
                var y_m_d = "${last_year}年${last_month}月${dayOfMonthAll}"
                val time = TimeTool().getTimestamp(y_m_d,"yyyy年MM月dd").toLong()
                calendarBean.time = time
                calendarBean.status = false
                list.add(calendarBean)
            }
        }
        //添加当前月数据
        for (i  in 0 until days){
            var calendarBean = CalendarBean()
            calendarBean.displayTime = ("${i+1}")
            var y_m_d = "${year}年${month}月${i+1}"
            val time = TimeTool().getTimestamp(y_m_d,"yyyy年MM月dd").toLong()
            calendarBean.time = time
            // Only current-month cells get status true, and padding cells get false.
            calendarBean.status = true
            list.add(calendarBean)
        }
        //当前月看是否满一行
        if (end_day_num !=6){
            var next_year:Int
            var next_month:Int
            if (month==12){
                next_month = 1
                next_year = year +1
            }else{
                next_month = month + 1
                next_year = year
            }
            // Pads the last row out to Saturday, e.g. a month ending on Wednesday, index 3, adds
            // days 1 to 3 of the next month.
            var diffNum = 6 - end_day_num
            for (i  in 0 until diffNum){

                var calendarBean = CalendarBean()
                calendarBean.displayTime = ("${i+1}")
                var y_m_d = "${next_year}年${next_month}月${i+1}"
                val time = TimeTool().getTimestamp(y_m_d,"yyyy年MM月dd").toLong()
                calendarBean.time = time
                calendarBean.status = false
                list.add(calendarBean)
                }
        }
        return list
    }
    /**
     * 获取当前月前后五年共120个月的数据
     */
    fun getMonthAll(): List<List<CalendarBean>> {
        //当前时间
        val current = System.currentTimeMillis()
        //当前年
        val year = TimeTool().timestampToTime(current.toString(), "yyyy")!!.toInt()
        val month = TimeTool().timestampToTime(current.toString(), "MM")!!.toInt()
        //60 /12 =5 年
        val month_sum = year *12 + month - 61//总月数
        var list = ArrayList<List<CalendarBean>>()
        for (i in 0 until 120){
            list.add(getMonth((month_sum+i)/12,(month_sum+i)%12 +1))
        }
        return list
    }

    fun getMonthAll(time:String,type:Int): String {
        var month:String
        // An empty label ignores type and returns the current year and month.
        if (time.length ==0){
            val current = System.currentTimeMillis()
            month = TimeTool().timestampToTime(current.toString(), "yyyy年MM月")!!
            return month
        }else{
            val year = time.substring(0, 4).toInt()
            // Expects a label like 2024年3月, where the year is the first four characters and the
            // month follows the 年 at index 4.
            month = time.replace("月","").substring(5)

            val month_sum = year *12 + month.toInt() - 1
            // type is a month offset, e.g. 2024年12月 with type 1 gives 24299+1 = 24300, which
            // becomes 2025年1月.
            val month_num = month_sum + type
            return (month_num/12).toString()+"年"+ (month_num%12 + 1).toString() +"月"
        }
    }
}
