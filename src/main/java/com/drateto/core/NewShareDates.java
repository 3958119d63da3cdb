package com.drateto.core;

/**
 * New share events of a day: the day and the codes to subscribe, of listing, winning and so on.
 */
public class NewShareDates {
    private String normalDay;
    private String sg;
    private String ss;
    private String wss;
    private String jjfx;
    private String zq;

    public String getNormalDay() {
        return normalDay;
    }

    public void setNormalDay(String normalDay) {
        this.normalDay = normalDay;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getWss() {
        return wss;
    }

    public void setWss(String wss) {
        this.wss = wss;
    }

    public String getJjfx() {
        return jjfx;
    }

    public void setJjfx(String jjfx) {
        this.jjfx = jjfx;
    }

    public String getZq() {
        return zq;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }
}
