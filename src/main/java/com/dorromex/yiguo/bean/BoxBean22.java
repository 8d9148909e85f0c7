/*
 * Plain data holder with the same fields and accessors as BoxBean, minus is_abnormal_text. It has
 * sixteen fields: strings, three ints, and is_vip as an untyped Object. The accessors only store
 * and return values, with no checks or conversion.
 */
package com.dorromex.yiguo.bean;

public class BoxBean22 {

    private String nick_name;
    private String photo_path;
    private String birthday;
    /**
     * Typed Object, so it keeps any value that is set, and readers must check its runtime type
     * before casting.
     */
    private Object is_vip;
    private String is_state;
    private String sex;
    private String work;
    /**
     * Primitive ints, so each reads as 0 rather than null when never set, unlike the String fields
     * around them.
     */
    private int is_unlock;
    private int is_black;
    private int is_black_he;
    private String my_photo_path;
    private String city_name;
    private String member_diamond_num;
    private String object_id;
    private String dialog_box;
    /**
     * Last field; there is no is_abnormal_text here, unlike BoxBean.
     */
    private String is_abnormal;

    public String getDialog_box() {
        return dialog_box;
    }

    public void setDialog_box(String dialog_box) {
        this.dialog_box = dialog_box;
    }


    public String getIs_abnormal() {
        return is_abnormal;
    }

    public void setIs_abnormal(String is_abnormal) {
        this.is_abnormal = is_abnormal;
    }

    public String getMy_photo_path() {
        return my_photo_path;
    }

    public void setMy_photo_path(String my_photo_path) {
        this.my_photo_path = my_photo_path;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getMember_diamond_num() {
        return member_diamond_num;
    }

    public void setMember_diamond_num(String member_diamond_num) {
        this.member_diamond_num = member_diamond_num;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public int getIs_black_he() {
        return is_black_he;
    }

    public void setIs_black_he(int is_black_he) {
        this.is_black_he = is_black_he;
    }

    public int getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Object getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(Object is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_state() {
        return is_state;
    }

    public void setIs_state(String is_state) {
        this.is_state = is_state;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }
}
