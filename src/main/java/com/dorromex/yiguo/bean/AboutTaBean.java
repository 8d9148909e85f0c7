/*
 * Plain data holder with getters and setters for seven string values. None of the accessors checks
 * or converts anything, so each value comes back exactly as it was set, or null if it never was.
 */
package com.dorromex.yiguo.bean;

public class AboutTaBean {

    /**
     * Counts and flags, such as second, diamond_num, is_identity and is_tip, are all typed String.
     * Callers must parse them or compare them as text, for example "1" rather than 1.
     */
    private String show_time;
    private String second;
    private String diamond_num;
    private String is_identity;
    private String show_diamond;
    private String tip_text;
    private String is_tip;


    public String getDiamond_num() {
        return diamond_num;
    }

    public void setDiamond_num(String diamond_num) {
        this.diamond_num = diamond_num;
    }

    public String getIs_identity() {
        return is_identity;
    }

    public void setIs_identity(String is_identity) {
        this.is_identity = is_identity;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getTip_text() {
        return tip_text;
    }

    public void setTip_text(String tip_text) {
        this.tip_text = tip_text;
    }

    public String getShow_diamond() {
        return show_diamond;
    }

    public void setShow_diamond(String show_diamond) {
        this.show_diamond = show_diamond;
    }

    public String getIs_tip() {
        return is_tip;
    }

    public void setIs_tip(String is_tip) {
        this.is_tip = is_tip;
    }
}
