/*
 * A Serializable holder of step and money values: several int step counters, today's display and
 * reduce money, a phone string, a long last_time, and a list of DataBean items with id, left, top,
 * money, reduce_money and sta. Every field is a plain getter/setter pair, so whatever a setter
 * receives is stored as is, with no checks or derived values. It does not extend Bean.
 */
package cn.calnolor.peanut.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a JBBean be written through Java serialization as one object graph, and
 * writing it also writes the data list and each element in it.
 */
public class JBBean implements Serializable {
    private int add_step;
    /**
     * The list instance assigned here must itself be serializable; a null list is written as null.
     */
    private List<DataBean> data;
    private int last_system_step;
    /**
     * last_time is the only long field, while the other counters are int and top out at
     * 2147483647.
     */
    private long last_time;
    private String phone;
    private int today_display_money;
    private int today_reduce_money;
    private int today_step;

    public int getAdd_step() {
        return add_step;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getLast_system_step() {
        return last_system_step;
    }

    public long getLast_time() {
        return last_time;
    }

    public String getPhone() {
        return phone;
    }

    public int getToday_display_money() {
        return today_display_money;
    }

    public int getToday_reduce_money() {
        return today_reduce_money;
    }

    public int getToday_step() {
        return today_step;
    }

    public void setAdd_step(int add_step) {
        this.add_step = add_step;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setLast_system_step(int last_system_step) {
        this.last_system_step = last_system_step;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToday_display_money(int today_display_money) {
        this.today_display_money = today_display_money;
    }

    public void setToday_reduce_money(int today_reduce_money) {
        this.today_reduce_money = today_reduce_money;
    }

    public void setToday_step(int today_step) {
        this.today_step = today_step;
    }

    /**
     * DataBean must implement Serializable too, because it is reachable from JBBean.data;
     * otherwise writing a JBBean with a non-empty list throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int left;
        private int money;
        /**
         * Unlike FraMoneyBean, each item also carries reduce_money next to money.
         */
        private int reduce_money;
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

        public int getReduce_money() {
            return reduce_money;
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

        public void setReduce_money(int reduce_money) {
            this.reduce_money = reduce_money;
        }

        public void setSta(int sta) {
            this.sta = sta;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }
}
