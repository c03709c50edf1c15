/*
 * Response holder whose data list takes MainFourBean.DataBean elements rather than its own nested
 * class. Each entry therefore carries img_src and status as well.
 */
package cn.calnolor.peanut.bean;

import java.util.List;

public class H5AllBean extends Bean {

    private List<MainFourBean.DataBean> data;

    public List<MainFourBean.DataBean> getData() {
        return data;
    }

    public void setData(List<MainFourBean.DataBean> data) {
        this.data = data;
    }

    /**
     * A separate type from the elements of data, with activity_name, h5_url, id and uv, which is
     * MainFourBean.DataBean without img_src and status; the data list cannot hold it.
     */
    public static class DataBean {
        private String activity_name;
        private String h5_url;
        private int id;
        private String uv;

        public String getActivity_name() {
            return activity_name;
        }

        public String getH5_url() {
            return h5_url;
        }

        public int getId() {
            return id;
        }

        public String getUv() {
            return uv;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUv(String uv) {
            this.uv = uv;
        }
    }
}
