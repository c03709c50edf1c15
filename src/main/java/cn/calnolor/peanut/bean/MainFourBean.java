/*
 * Holds a list of DataBean entries on top of Bean, each with id, img_src, h5_url, activity_name,
 * status and uv. The two toString methods render the whole tree as text: the outer one prints data
 * through List.toString, which in turn calls each entry's toString.
 */
package cn.calnolor.peanut.bean;

import java.util.List;

public class MainFourBean extends Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * H5AllBean also stores its data as a list of this type, so changing its fields affects both
     * beans.
     */
    public static class DataBean {
        private String activity_name;
        private String h5_url;
        private int id;
        private String img_src;
        private int status;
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

        public String getImg_src() {
            return img_src;
        }

        public int getStatus() {
            return status;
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

        public void setImg_src(String img_src) {
            this.img_src = img_src;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUv(String uv) {
            this.uv = uv;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", img_src='" + img_src + '\'' +
                    ", h5_url='" + h5_url + '\'' +
                    ", activity_name='" + activity_name + '\'' +
                    ", status=" + status +
                    ", uv='" + uv + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MainFourBean{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}';
    }
}
