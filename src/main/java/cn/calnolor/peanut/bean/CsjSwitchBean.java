/*
 * Reply whose data object holds its own integer status, separate from the status the envelope
 * inherits from Bean.
 */
package cn.calnolor.peanut.bean;

public class CsjSwitchBean extends Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
