/*
 * A serializable holder for nine optional appearance settings of the liveness screen. Each value
 * is read and written through a plain getter and setter pair that stores exactly what it is given,
 * null included. No check or parsing happens here, so whatever code reads these values decides how
 * a bad one is treated.
 */
package com.torsatra.liveness.utils;

import java.io.Serializable;

/**
 * Look of the liveness screen, passed in the "liveness" Bundle under "uiConfig" and kept by
 * Config.setUiConfig. Every value is a String as the caller gives it: colours are hex RGB with or
 * without a leading '#' (e.g. "76B5E8"), sizes are sp (e.g. "22"). A null or unparsable value keeps
 * the layout's own look.
 */
public class UIConfig implements Serializable {
    /**
     * Fixed at 1 so that an instance serialized into a Bundle and read back by this same class
     * matches the declared version instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String bottomAreaBgColor;
    private String noticeTextColor;
    /**
     * Kept as text like the colours. A value such as "22" is only turned into a number where it is
     * read.
     */
    private String noticeTextSize;
    private String navTitleColor;
    private String navBgColor;
    /**
     * The one value that is display text rather than a colour or a size.
     */
    private String navTitle;
    private String navTitleSize;
    private String roundBgColor;
    private String roundProgressColor;

    /**
     * Leaves every field null, so a caller sets only the values it wants to change and the rest
     * keep the layout's look.
     */
    public UIConfig() {
    }

    public String getBottomAreaBgColor() {
        return bottomAreaBgColor;
    }

    /**
     * Setters keep the string as given, with no trimming and no handling of the leading '#'.
     */
    public void setBottomAreaBgColor(String bottomAreaBgColor) {
        this.bottomAreaBgColor = bottomAreaBgColor;
    }

    public String getNoticeTextColor() {
        return noticeTextColor;
    }

    public void setNoticeTextColor(String noticeTextColor) {
        this.noticeTextColor = noticeTextColor;
    }

    public String getNoticeTextSize() {
        return noticeTextSize;
    }

    public void setNoticeTextSize(String noticeTextSize) {
        this.noticeTextSize = noticeTextSize;
    }

    public String getNavTitleColor() {
        return navTitleColor;
    }

    public void setNavTitleColor(String navTitleColor) {
        this.navTitleColor = navTitleColor;
    }

    public String getNavBgColor() {
        return navBgColor;
    }

    public void setNavBgColor(String navBgColor) {
        this.navBgColor = navBgColor;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getNavTitleSize() {
        return navTitleSize;
    }

    public void setNavTitleSize(String navTitleSize) {
        this.navTitleSize = navTitleSize;
    }

    public String getRoundBgColor() {
        return roundBgColor;
    }

    public void setRoundBgColor(String roundBgColor) {
        this.roundBgColor = roundBgColor;
    }

    public String getRoundProgressColor() {
        return roundProgressColor;
    }

    public void setRoundProgressColor(String roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }
}
