/*
 * Holds a list of DataBean entries on top of Bean, each with convert_time, fname and gname strings
 * and an int lid. convert_time is kept as a String, so no date parsing or ordering happens here.
 */
package cn.calnolor.peanut.bean;

import java.util.List;

public class JBRewordsBean extends Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so an entry can be built on its own without an enclosing JBRewordsBean instance.
     */
    public static class DataBean {
        private String convert_time;
        private String fname;
        private String gname;
        private int lid;

        public String getConvert_time() {
            return convert_time;
        }

        public String getFname() {
            return fname;
        }

        public String getGname() {
            return gname;
        }

        public int getLid() {
            return lid;
        }

        public void setConvert_time(String convert_time) {
            this.convert_time = convert_time;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public void setLid(int lid) {
            this.lid = lid;
        }
    }
}
