/*
 * Holds a single DataBean, not a list, on top of Bean, with a requestId string, an int result and
 * a verification_key string. All values are stored as given, and data stays null until setData is
 * called.
 */
package cn.calnolor.peanut.bean;

public class PhoneCodeBean extends Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String requestId;
        private int result;
        private String verification_key;

        public String getRequestId() {
            return requestId;
        }

        public int getResult() {
            return result;
        }

        public String getVerification_key() {
            return verification_key;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setVerification_key(String verification_key) {
            this.verification_key = verification_key;
        }
    }
}
