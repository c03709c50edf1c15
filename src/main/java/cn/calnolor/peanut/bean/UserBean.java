/*
 * Reply carrying one user record in data. The record has an id, a phone, add_time and a head image
 * address, all kept as strings. The field names are used as the JSON keys by Gson's default
 * mapping, so renaming a field stops it from being filled.
 */
package cn.calnolor.peanut.bean;

public class UserBean extends Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String phone;
        /**
         * Unix seconds as text.
         */
        private String add_time;
        /**
         * Stays null when the reply lacks this key, because Gson leaves unmatched fields at their
         * default.
         */
        private String headimgurl;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }
}
