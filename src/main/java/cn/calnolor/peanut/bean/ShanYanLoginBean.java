/*
 * Reply envelope with one extra token string.
 */
package cn.calnolor.peanut.bean;

public class ShanYanLoginBean extends Bean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
