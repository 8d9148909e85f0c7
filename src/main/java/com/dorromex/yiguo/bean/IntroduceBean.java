/*
 * Plain data holder for five string values with getters and setters. Each value is stored and
 * returned unchanged, and reads as null until set.
 */
package com.dorromex.yiguo.bean;

public class IntroduceBean {

    private String woman_auth;
    private String woman_people_auth;
    private String woman_unlock;

    /**
     * good and bad are separate from the three woman_ fields but follow the same rule: Strings
     * with no default value.
     */
    private String good;
    private String bad;

    public String getWoman_people_auth() {
        return woman_people_auth;
    }

    public void setWoman_people_auth(String woman_people_auth) {
        this.woman_people_auth = woman_people_auth;
    }

    public String getWoman_auth() {
        return woman_auth;
    }

    public void setWoman_auth(String woman_auth) {
        this.woman_auth = woman_auth;
    }

    public String getWoman_unlock() {
        return woman_unlock;
    }

    public void setWoman_unlock(String woman_unlock) {
        this.woman_unlock = woman_unlock;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }
}
