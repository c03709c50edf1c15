/*
 * Converts between Gregorian dates and the Chinese lunar calendar by counting days from solar
 * 1900-01-31. LUNAR_INFO packs one int per year. leapMonth, monthDays and yearDays unpack it. The
 * two converters walk those lengths year by year, then month by month, and count a leap month
 * right after its regular month. Every solar date goes through solar(), so day differences are
 * whole multiples of DAY. Years outside the table throw ArrayIndexOutOfBoundsException.
 */
package cn.calnolor.peanut.tool.time;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900 to 2100. Each year's entry: bits 0-3 the leap month (0 for none),
 * bits 4-15 months 12..1 (set = 30 days, clear = 29), bit 16 the leap month's length (set = 30).
 * Lunar 1900-01-01 is solar 1900-01-31.
 */
public class LunarUtils {

    /**
     * Indexed by year - 1900 and read only through leapMonth, monthDays and yearDays; its 201
     * entries cover 1900 to 2100.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final long DAY = 24L * 60 * 60 * 1000;

    // 阴历年
    public int getLunarYear(int y, int m, int d) {
        // Each getter runs a full solarToLunar conversion and keeps one slot of the result.
        return solarToLunar(y, m, d)[0];
    }

    // 阴历月, 闰月带"闰"前缀
    public String getLunarMonth(int y, int m, int d) {
        int[] lunar = solarToLunar(y, m, d);
        // Slot 3 is 1 for a leap month, so a leap fourth month gives "闰4" and an ordinary one
        // gives "4".
        return (lunar[3] == 1 ? "闰" : "") + lunar[1];
    }

    // 阴历日
    public int getLunarDay(int y, int m, int d) {
        return solarToLunar(y, m, d)[2];
    }

    // 闰哪个月, 没有闰月为0
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    // 阴历某月天数
    public static int monthDays(int year, int month, boolean leap) {
        // A leap request reads bit 16 only when month really is this year's leap month. Otherwise
        // it falls through to the regular month's bit.
        if (leap && leapMonth(year) == month) {
            return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
        }
        // Month m is bit 16 - m, so month 1 tests 0x8000 and month 12 tests 0x10.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    // 阴历年总天数
    public static int yearDays(int year) {
        int leap = leapMonth(year);
        // 348 is twelve 29-day months, and each set bit among the twelve month bits adds one day.
        // The leap month's own length is then added. For example, seven long months and no leap
        // month give 355.
        return 348 + Integer.bitCount(LUNAR_INFO[year - 1900] & 0xfff0)
                + (leap == 0 ? 0 : monthDays(year, leap, true));
    }

    // 公历某月天数
    public static int monthDays2(int year, int month) {
        // getActualMaximum gives the month's real length, such as 29 for February 2000.
        return solar(year, month, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    // 阴历转公历, 返回{年, 月, 日}
    public static int[] lunarToSolar(int year, int month, int day, boolean leap) {
        int offset = day - 1;
        for (int y = 1900; y < year; y++) {
            offset += yearDays(y);
        }
        int leapM = leapMonth(year);
        for (int m = 1; m < month; m++) {
            // A leap month follows its regular month, so it is added only when its number is below
            // the target month.
            offset += monthDays(year, m, false) + (leapM == m ? monthDays(year, m, true) : 0);
        }
        if (leap && leapM == month) {
            // Asking for the leap month first skips past the regular month of the same number.
            offset += monthDays(year, month, false);
        }
        // Counts offset days forward from solar 1900-01-31. For example, lunar 1900-01-02 has
        // offset 1 and gives solar 1900-02-01.
        GregorianCalendar c = solar(1900, 1, 31);
        c.add(GregorianCalendar.DAY_OF_MONTH, offset);
        return new int[]{c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH) + 1,
                c.get(GregorianCalendar.DAY_OF_MONTH)};
    }

    // 公历转阴历, 返回{年, 月, 日, 是否闰月(1/0)}
    private static int[] solarToLunar(int y, int m, int d) {
        // Both instants are UTC midnights, so the division is exact and there is no
        // daylight-saving hour to round away.
        int offset = (int) ((solar(y, m, d).getTimeInMillis() - solar(1900, 1, 31).getTimeInMillis()) / DAY);
        int year = 1900;
        // Whole lunar years are removed until offset fits inside year. offset is then the 0-based
        // day within that year.
        while (offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leapM = leapMonth(year);
        int month = 1;
        int leap = 0;
        while (true) {
            if (offset < monthDays(year, month, false)) {
                break;
            }
            offset -= monthDays(year, month, false);
            // After the regular month, the leap month of the same number is tried before month
            // moves on; landing in it sets leap to 1.
            if (leapM == month) {
                if (offset < monthDays(year, month, true)) {
                    leap = 1;
                    break;
                }
                offset -= monthDays(year, month, true);
            }
            month++;
        }
        // offset + 1 turns the 0-based remainder into the day of the month.
        return new int[]{year, month, offset + 1, leap};
    }

    private static GregorianCalendar solar(int y, int m, int d) {
        // UTC plus clear() give midnight with zero milliseconds. m is 1-based, while Calendar
        // months are 0-based.
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }
}
