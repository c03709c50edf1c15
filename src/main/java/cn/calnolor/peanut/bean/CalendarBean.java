/*
 * Plain holder for one calendar cell: its label, a time value and whether the day belongs to the
 * shown month. getStatus and isStatus return the same flag.
 */
package cn.calnolor.peanut.bean;

/**
 * One day cell of the month grid; status is false for days of the previous or next month.
 */
public class CalendarBean {
    private String displayTime;
    private long time;
    private boolean status;

    public String getDisplayTime() {
        return displayTime;
    }

    public long getTime() {
        return time;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
