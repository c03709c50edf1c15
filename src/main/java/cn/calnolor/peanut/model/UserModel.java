/*
 * Holds one user's display preferences as a plain mutable bean, keyed by a phone number. It stores
 * a list of theme states, the shown and not-shown backgrounds, a warning flag with its type, an
 * event sort type and a list of background images. The constructor and setters store what they
 * receive, and the getters hand it back with no checks or defaults.
 */
package cn.calnolor.peanut.model;

import java.util.List;

public class UserModel {
    private Long id;
    //手机号
    private String phone;
    //主题状态
    private List<String> themeList;
    //显示的背景
    private String displayBg;
    //不显示背景
    private String noDisplayBg;
    //是否预警
    private boolean isWarn;
    //预警类型
    private String warnType;
    //事件排列方式
    private String sortType;

    //图片列表
    private List<String> bgList;

    /**
     * Both lists are kept by reference, not copied, so later changes made through the caller's
     * list, getThemeList or getBgList show up in this object.
     */
    public UserModel(Long id, String phone, List<String> themeList, String displayBg, String noDisplayBg, boolean isWarn, String warnType, String sortType, List<String> bgList) {
        this.id = id;
        this.phone = phone;
        this.themeList = themeList;
        this.displayBg = displayBg;
        this.noDisplayBg = noDisplayBg;
        this.isWarn = isWarn;
        this.warnType = warnType;
        this.sortType = sortType;
        this.bgList = bgList;
    }

    public List<String> getBgList() {
        return this.bgList;
    }

    public String getDisplayBg() {
        return this.displayBg;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Named getIsWarn rather than isWarn, so bean introspection reports the property as isWarn.
     */
    public boolean getIsWarn() {
        return this.isWarn;
    }

    public String getNoDisplayBg() {
        return this.noDisplayBg;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getSortType() {
        return this.sortType;
    }

    public List<String> getThemeList() {
        return this.themeList;
    }

    public String getWarnType() {
        return this.warnType;
    }

    public void setBgList(List<String> bgList) {
        this.bgList = bgList;
    }

    public void setDisplayBg(String displayBg) {
        this.displayBg = displayBg;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsWarn(boolean isWarn) {
        this.isWarn = isWarn;
    }

    public void setNoDisplayBg(String noDisplayBg) {
        this.noDisplayBg = noDisplayBg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setThemeList(List<String> themeList) {
        this.themeList = themeList;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    /**
     * Leaves both lists and all strings null and isWarn false, so iterating getThemeList or
     * getBgList on such an object throws NullPointerException.
     */
    public UserModel() {
    }


}
