/*
 * Plain data holder for fifteen string fields. They form five groups, sys, money, show, apply and
 * comment, and each group has a _number, a _text and a _time field. Every field has a getter and
 * setter that store and return the value unchanged, with no parsing.
 */
package com.dorromex.yiguo.bean;

public class SystemMessageBean {


    /**
     * The first five pairs give each group's _number and _text. The numbers are Strings, so a
     * count such as "3" must be parsed before any arithmetic.
     */
    private String sys_number;
    private String sys_text;
    private String money_number;
    private String money_text;
    private String show_number;
    private String show_text;
    private String apply_number;
    private String apply_text;
    private String comment_number;
    private String comment_text;

    /**
     * One time per group, using the same prefixes as the pairs above. Reading a whole group means
     * combining, for example, getSys_number, getSys_text and getSys_time.
     */
    private String sys_time;
    private String money_time;
    private String show_time;
    private String apply_time;
    private String comment_time;

    /**
     * The time accessors come first, and the number and text accessors follow in the order the
     * fields are declared.
     */
    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public String getMoney_time() {
        return money_time;
    }

    public void setMoney_time(String money_time) {
        this.money_time = money_time;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getSys_number() {
        return sys_number;
    }

    public void setSys_number(String sys_number) {
        this.sys_number = sys_number;
    }

    public String getSys_text() {
        return sys_text;
    }

    public void setSys_text(String sys_text) {
        this.sys_text = sys_text;
    }

    public String getMoney_number() {
        return money_number;
    }

    public void setMoney_number(String money_number) {
        this.money_number = money_number;
    }

    public String getMoney_text() {
        return money_text;
    }

    public void setMoney_text(String money_text) {
        this.money_text = money_text;
    }

    public String getShow_number() {
        return show_number;
    }

    public void setShow_number(String show_number) {
        this.show_number = show_number;
    }

    public String getShow_text() {
        return show_text;
    }

    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    public String getApply_number() {
        return apply_number;
    }

    public void setApply_number(String apply_number) {
        this.apply_number = apply_number;
    }

    public String getApply_text() {
        return apply_text;
    }

    public void setApply_text(String apply_text) {
        this.apply_text = apply_text;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }
}
