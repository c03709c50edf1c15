/*
 * Converts between formatted date strings and Unix timestamps in whole seconds, using android.icu
 * patterns with the China locale. timeToTime chains getTimestamp and timestampToTime to re-format
 * a date string from one pattern to another. timestampToTime2 differs only in taking milliseconds.
 */
package cn.calnolor.peanut.tool.time;

import android.icu.text.SimpleDateFormat;

import java.util.Date;
import java.util.Locale;

public class TimeWheelTool {

    public static String getTimestamp(String msg, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date2 = null;
        String time = null;
        try {
            date2 = sdf.parse(msg);
            // Dividing by 1000 drops the milliseconds, so the result is whole seconds; a parse
            // failure is caught and leaves time null.
            long ts = date2.getTime() / 1000;
            time = String.valueOf(ts);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    // 将时间字符串从旧格式转换为新格式
    public static String timeToTime(String msg, String old_format,String new_format) {
        /**
         * 将时间转换为时间戳
         */
        String time0 = getTimestamp(msg, old_format);
        /**
         * 将时间戳转换为时间
         */
        String time = timestampToTime(time0,new_format);
        return time;
    }

    /**
     * 将时间戳转换为时间
     * s是时间戳（秒）
     */
    public static String timestampToTime(String s, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // s must be a decimal count of seconds, for example "1" becomes 1000 ms; a null s, such as
        // a failed getTimestamp result, makes Long.valueOf throw NumberFormatException.
        String time = sdf.format(new Date(Long.valueOf(s) * 1000));
        return time;
    }

    public static String timestampToTime2(String s, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // Here s is already milliseconds, so there is no multiplication.
        String time = sdf.format(new Date(Long.valueOf(s)));
        return time;
    }
}
