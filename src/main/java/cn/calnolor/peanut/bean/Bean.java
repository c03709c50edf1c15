/*
 * Common reply envelope: every server reply has a text message and a numeric status, and the reply
 * beans extend it to add their payload.
 */
package cn.calnolor.peanut.bean;

public class Bean {
    protected String msg;
    protected int status;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
