/*
 * Compound view with five wheels for year, month, day, hour and minute, filled from a seconds
 * timestamp by setCurrentTime. The fields year_c to minute_c hold the current selection, and each
 * wheel's listener writes into them. Choosing a year rebuilds the months, and choosing a month
 * rebuilds the days. In lunar mode the wheels hold lunar dates, and getCenterTime and getLongTime
 * turn them back into solar dates through LunarUtils. setIsLunarCalendar clears the selection and
 * refills every wheel.
 */
package cn.calnolor.peanut.tool.time;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.calnolor.peanut.R;
import cn.calnolor.peanut.tool.TimeTool;

public class TimeWheelView extends LinearLayout {
	private Context context;

	private WheelNewView wv_year;
	private WheelNewView wv_month;
	private WheelNewView wv_day;
	private WheelNewView wv_hour;
	private WheelNewView wv_minute;
	private InputMethodManager imm;
	/**
	 * Selected values; zero means unset, which setCalendarMonth and setCalendarDay test to decide
	 * whether to read the month and day from the timestamp.
	 */
	private int year_c, month_c, day_c,hour_c,minute_c;
	/**
	 * Last timestamp given to setCurrentTime, reused when the calendar mode is switched.
	 */
	private String start_time;
	//默认非闰月
	private boolean leapMonth = false;
	//阴历默认false
	private boolean isLunarCalendar = false;

	public TimeWheelView(Context context) {
		super(context);
		this.context = context;
		loadView();
	}

	public TimeWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadView();
	}

	public TimeWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadView();

	}

	private void initView(View view) {
		wv_year = view.findViewById(R.id.wv_year);
		wv_month = view.findViewById(R.id.wv_month);
		wv_day = view.findViewById(R.id.wv_day);
		wv_hour = view.findViewById(R.id.wv_hour);
		wv_minute = view.findViewById(R.id.wv_minute);
	}

	private void loadView() {
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflating with this as root attaches the layout to this view, so the wheels are found
		// inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_timewheel, this);

		initView(view);
		initEvent();
	}

	private void initEvent() {
	}


	/**
	 * 更新日
	 */
	private void setCalendarDay(String timestamp){
		// The wheels are only filled on API 24 and later, because TimeWheelTool uses android.icu,
		// which needs that level.
		if(Build.VERSION.SDK_INT >=24){
			wv_day.clearData();
			//2、日
			int day = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"dd"));
			if(isLunarCalendar){
				day = new LunarUtils().getLunarDay(Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"yyyy")),
						Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"MM")),day);
			}
			if (day_c == 0){
				day_c = day;
			}
			int days;
			if(isLunarCalendar){
				// One past the month length, used as an exclusive loop bound: a 30-day month gives
				// days 31 and entries 1 to 30.
				days = LunarUtils.monthDays(year_c,month_c,leapMonth)+1;
			}else{
				days = LunarUtils.monthDays2(year_c,month_c)+1;
			}
			for (int i = 1; i < days; i++) {
				wv_day.addData(i+"日");
			}
			// Keeps the previous day if the new month has it; otherwise it clamps to the last day.
			// For example, day_c 31 in a 28-day month gives days 29, so the center is index 27 and
			// day_c becomes 28.
			if(days > day_c){
				wv_day.setCenterItem(day_c-1);
			}else{
				wv_day.setCenterItem(days - 2);
				day_c = days -1;
			}
			Log.e("time1","year_c==="+year_c);
			Log.e("time1","month_c==="+month_c);
			Log.e("time1","day_c==="+day_c);
			wv_day.notifyDataSetChanged();

			wv_day.setOnItemListener(new WheelNewView.OnItemListener() {
				@Override
				public void onItemClick(Object data) {
					Log.e("time","day==="+data.toString());
					day_c = Integer.valueOf(data.toString().replace("日",""));
				}
			});
		}
	}

	/**
	 * 更新月
	 */
	private void setCalendarMonth(String timestamp){
		//默认非闰月
		leapMonth = false;
		if(Build.VERSION.SDK_INT >=24){
			int patch_month = 0;
			//1、月
			if(isLunarCalendar){
				// When month_c is already set after a year change, only the new year's leap month
				// is looked up and month_c is kept. On the first fill, the solar date is converted
				// to a lunar month string, where a 闰 prefix marks a leap month.
				if(month_c>0){
					patch_month = LunarUtils.leapMonth(year_c);
				}else {
					int year = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"yyyy"));
					int month = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"MM"));
					int day = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"dd"));
					String lunarDateStr = new LunarUtils().getLunarMonth(year,month,day);
					int lunarYear = new LunarUtils().getLunarYear(year,month,day);
					if(lunarDateStr.contains("闰")){
						leapMonth = true;
						month_c = Integer.valueOf(lunarDateStr.replace("闰",""));
					}else{
						month_c = Integer.valueOf(lunarDateStr);
					}
					patch_month = LunarUtils.leapMonth(lunarYear);
				}
			}else {
				month_c = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"MM"));
			}

			wv_month.clearData();
			if(isLunarCalendar){
				// The leap month is inserted right after its regular month, so a leap year lists
				// 13 entries.
				for (int i = 1; i < 13; i++) {
					wv_month.addData(i+"月");
					if (patch_month == i){
						wv_month.addData("闰"+i+"月");
					}
				}
			}else{
				for (int i = 1; i < 13; i++) {
					wv_month.addData(i+"月");
				}
			}
			// The leap entry shifts every later index by one. With patch_month 4 the list is
			// 1,2,3,4,闰4,5…, so month 5 is at index 5, 闰4 at index 4 and month 3 at index 2.
			wv_month.setCenterItem(patch_month > 0 && (month_c > patch_month || leapMonth) ? month_c : month_c - 1);
			wv_month.notifyDataSetChanged();

			wv_month.setOnItemListener(new WheelNewView.OnItemListener() {
				@Override
				public void onItemClick(Object data) {
					Log.e("time","month==="+data.toString());
					String month_s = data.toString();
					//如果是闰月
					leapMonth = month_s.contains("闰");
					//取到月份
					if(leapMonth){
						month_s = month_s.replace("闰","");
					}
					//月份转数
					month_c = Integer.valueOf(month_s.replace("月",""));
					// The captured timestamp only matters here if day_c is 0; otherwise the
					// current day_c is kept or clamped.
					setCalendarDay(timestamp);
				}
			});
			setCalendarDay(timestamp);
		}
	}

	/**
	 * 获取公历时间
	 */
	public String getCenterTime(){
		// lunarToSolar returns year, month and day in that order. Hour and minute are left out of
		// this string.
		String strTime = "";
		if(isLunarCalendar){
			int solar[] = LunarUtils.lunarToSolar(year_c, month_c, day_c, leapMonth);
			strTime =  solar[0]+"年"+solar[1]+"月"+solar[2]+"日";
		}else{
			strTime =  year_c
					+ "年"+month_c+"月"+day_c+"日";
		}
		return strTime;
	}

	/**
	 * 返回显示的日期
	 */
	public String getDisplayCenterTime(){
		// Fields are not zero-padded and a leap month gets a 闰 prefix, for example 2024年闰4月3日9:5.
		if(leapMonth == true){
			String month = null;
			if(leapMonth == true){
				month = "闰"+month_c;
				return year_c
						+ "年"+month+"月"+day_c+"日"+hour_c+":"+minute_c;
			}else{
				month = month_c+"";
				return year_c
						+ "年"+month+"月"+day_c+"日"+hour_c+":"+minute_c;
			}
		}else{
			return year_c
					+ "年"+month_c+"月"+day_c+"日"+hour_c+":"+minute_c;
		}
	}

	// 将实际时间转时间戳
	public Long getLongTime(){
		String strTime = "";
		if(isLunarCalendar)
		{
			int solarDate[] = LunarUtils.lunarToSolar(year_c, month_c, day_c, leapMonth);
			strTime =  solarDate[0]+"年"+solarDate[1]+"月"+solarDate[2]+"日 "+hour_c+":"+minute_c;
		}
		else
		{
			strTime =  year_c
					+ "年"+month_c+"月"+day_c+"日 "+hour_c+":"+minute_c;
		}
		// The solar date-time string is handed to TimeTool with this pattern, and its result is
		// parsed with Long.valueOf, which throws if the result is not numeric.
		return Long.valueOf(new TimeTool().getTimestamp(strTime,"yyyy年MM月dd日 HH:mm"));
	}

	
	/**
	 * timestamp is a decimal count of seconds.
	 */
	public void setCurrentTime(String timestamp){
		start_time = timestamp;
		if(Build.VERSION.SDK_INT >=24){
			//0、年
			if(isLunarCalendar){
				int year_s = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"yyyy"));
				int month_s = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"MM"));
				int day_s = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"dd"));
				// The lunar year can differ from the solar year near the start of a solar year.
				year_c = new LunarUtils().getLunarYear(year_s,month_s,day_s);
			}else {
				year_c = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp, "yyyy"));
			}
			// The year wheel starts at the current year, or at year_c when that is earlier, and lists
			// 30 years, so the center index is year_c minus the first year.
			String s = String.valueOf(System.currentTimeMillis()/1000);
			int year = Math.min(year_c, Integer.valueOf(TimeWheelTool.timestampToTime(s, "yyyy")));
			wv_year.clearData();
			for (int i = 0; i < 30; i++) {
				wv_year.addData((year + i) + "年");
			}
			wv_year.setCenterItem(year_c - year);
			wv_year.setOnItemListener(new WheelNewView.OnItemListener() {
				@Override
				public void onItemClick(Object data) {
					Log.e("time","year==="+data.toString());
					// A year change keeps month_c because it is nonzero, rebuilds the months for
					// the new leap layout, and through them rebuilds the days.
					year_c = Integer.valueOf(data.toString().replace("年", ""));
					// Used only for logging.
					int days = LunarUtils.yearDays(year_c);
					Log.e("time","yearDays==="+days);
					setCalendarMonth(timestamp);
				}
			});
			// Months and days are built after year_c is set because both read it.
			setCalendarMonth(timestamp);
		}
		//2、小时
		if(Build.VERSION.SDK_INT >=24){
			hour_c = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"HH"));
			wv_hour.clearData();
			for (int i = 0; i < 24; i++) {
				wv_hour.addData(i+"点");
			}

			// The list starts at 0, so the hour value is also its index; the minute wheel works
			// the same way.
			wv_hour.setCenterItem(hour_c);
			wv_hour.setOnItemListener(new WheelNewView.OnItemListener() {
				@Override
				public void onItemClick(Object data) {
					Log.e("time","hour==="+data.toString());
					hour_c = Integer.valueOf(data.toString().replace("点",""));
				}
			});
		}

		//3、分钟
		if(Build.VERSION.SDK_INT >=24){
			minute_c = Integer.valueOf(TimeWheelTool.timestampToTime(timestamp,"mm"));
			wv_minute.clearData();
			for (int i = 0; i < 60; i++) {
				wv_minute.addData(i+"分");
			}

			wv_minute.setCenterItem(minute_c);
			wv_minute.setOnItemListener(new WheelNewView.OnItemListener() {
				@Override
				public void onItemClick(Object data) {
					Log.e("time","wv_minute==="+data.toString());
					minute_c = Integer.valueOf(data.toString().replace("分",""));
				}
			});
		}
	}
	/**
	 * 切换阴历/公历并重新加载时间
	 */
    public void setIsLunarCalendar(boolean isLunarCalendar){
		this.isLunarCalendar = isLunarCalendar;
		// Zeroing forces setCalendarMonth and setCalendarDay to take month and day from the
		// timestamp again, instead of reusing values from the other calendar.
		year_c = 0;
		month_c = 0;
		day_c = 0;
		hour_c = 0;
		minute_c = 0;
		// Falls back to the current time when setCurrentTime has never been called.
		if(start_time == null || start_time.isEmpty()){
			setCurrentTime(String.valueOf(System.currentTimeMillis()/1000));
		}else {
			setCurrentTime(start_time);
		}
    }
}
