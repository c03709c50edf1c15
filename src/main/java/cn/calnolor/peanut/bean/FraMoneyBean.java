/*
 * A Serializable record of one money item, with id, money, sta, left and top as plain ints that
 * the setters store unchecked. It has the same fields as JBBean.DataBean except reduce_money, and
 * it does not extend Bean.
 */
package cn.calnolor.peanut.bean;

import java.io.Serializable;

public class FraMoneyBean implements Serializable {

    private int id;
    private int left;
    private int money;
    private int sta;
    private int top;

    public int getId() {
        return id;
    }

    public int getLeft() {
        return left;
    }

    public int getMoney() {
        return money;
    }

    public int getSta() {
        return sta;
    }

    public int getTop() {
        return top;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setSta(int sta) {
        this.sta = sta;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
