/*
 * Reply holding a list of withdrawal records. Each record has an amount, an add_time and a state,
 * all kept as text. TimeTool.timestampToTime2 turns such second values into display time.
 */
package cn.calnolor.peanut.bean;

import java.util.List;

public class WithdrawalRecordBean extends Bean {
    /**
     * Null when the reply has no data key, since Gson leaves unmatched fields at their default. An
     * empty array gives an empty list instead.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String money;
        /**
         * Unix seconds as text.
         */
        private String add_time;
        private String state;

        public String getMoney() {
            return money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getState() {
            return state;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
