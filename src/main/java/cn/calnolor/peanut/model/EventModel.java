/*
 * Holds one event as a plain mutable bean. It stores an owner phone number, an event time and a
 * creation time as long values, a name, a content text, and sign-in and completion flags. Nothing
 * is validated or derived, and each getter returns what the constructor or the matching setter
 * last stored.
 */
package cn.calnolor.peanut.model;

public class EventModel {
    /**
     * A boxed Long, so it can be null, unlike the primitive times and flags, which default to 0
     * and false.
     */
    private Long id;
    //手机号
    private String phone;
    //事件时间
    private long eventTime;
    //创建时间
    private long createTime;
    //事件名称
    private String eventName;
    //事件内容
    private String eventContent;
    //是否签到
    private boolean isSign;
    //是否完成
    private boolean isComplete;

    public EventModel(Long id, String phone, long eventTime, long createTime, String eventName, String eventContent, boolean isSign, boolean isComplete) {
        this.id = id;
        this.phone = phone;
        this.eventTime = eventTime;
        this.createTime = createTime;
        this.eventName = eventName;
        this.eventContent = eventContent;
        this.isSign = isSign;
        this.isComplete = isComplete;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getEventContent() {
        return this.eventContent;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The boolean accessors use a get/set prefix on the Is name, so bean introspection sees
     * properties named isComplete and isSign.
     */
    public boolean getIsComplete() {
        return this.isComplete;
    }

    public boolean getIsSign() {
        return this.isSign;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Leaves every field at its default: a null id and null strings, zero times and false flags.
     */
    public EventModel() {
    }

}
