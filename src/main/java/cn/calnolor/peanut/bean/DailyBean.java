/*
 * Holds two ints on top of Bean: days and isSign, where isSign is an int rather than a boolean and
 * is stored unchecked.
 */
package cn.calnolor.peanut.bean;

public class DailyBean extends Bean {
    private int days;
    private int isSign;

    public int getDays() {
        return days;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
