/*
 * Holds one card's data as plain bean properties: text fields about the member, an int
 * album_level, and the recent-post media as DynamicListBean items. The nested items are
 * Serializable so the list can travel in an Intent; the card class itself does not implement
 * Serializable.
 */
package com.dorromex.yiguo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One member card of the home list and of the search results. Text fields start as "" and the
 * list as empty, so a key the server leaves out reads as empty rather than null. album_level is a
 * number: 0 none, 1 paid album, 2 certified video, 3 apply to view, 4 in a program.
 */
public class HomeChildBean {

    private String id = "";
    private String nick_name = "";
    private String photo_path = "";
    private String sex = "";
    private String age = "";
    private String work = "";
    private String location_city = "";
    private String distance_text = "";
    /**
     * online and online_text are separate keys, both kept as text, so each getter returns only its
     * own key.
     */
    private String online = "";
    private String online_text = "";
    /**
     * is_vip and is_new are text here, unlike HomeChildBean2.ListBean where is_vip is an int, so
     * flag checks on this card compare strings.
     */
    private String is_vip = "";
    private String is_new = "";
    private String certification_type = "";
    /**
     * integral_num and album_num are counts kept as text; the "" default must be handled before
     * parsing, because Integer.parseInt("") throws NumberFormatException.
     */
    private String integral_num = "";
    private String album_num = "";
    /**
     * An int, so an absent key leaves it at 0, which reads as level none.
     */
    private int album_level;
    /**
     * Empty by default, so a card without posts iterates nothing.
     */
    private List<DynamicListBean> dynamic_list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getLocation_city() {
        return location_city;
    }

    public void setLocation_city(String location_city) {
        this.location_city = location_city;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOnline_text() {
        return online_text;
    }

    public void setOnline_text(String online_text) {
        this.online_text = online_text;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getCertification_type() {
        return certification_type;
    }

    public void setCertification_type(String certification_type) {
        this.certification_type = certification_type;
    }

    public String getIntegral_num() {
        return integral_num;
    }

    public void setIntegral_num(String integral_num) {
        this.integral_num = integral_num;
    }

    public String getAlbum_num() {
        return album_num;
    }

    public void setAlbum_num(String album_num) {
        this.album_num = album_num;
    }

    public int getAlbum_level() {
        return album_level;
    }

    public void setAlbum_level(int album_level) {
        this.album_level = album_level;
    }

    public List<DynamicListBean> getDynamic_list() {
        return dynamic_list;
    }

    public void setDynamic_list(List<DynamicListBean> dynamic_list) {
        // Stores the list as given, so a null passed here replaces the empty default.
        this.dynamic_list = dynamic_list;
    }

    /**
     * A picture or video of the card's recent posts: type "1" is a picture at img_url, anything
     * else a video at img_url with its cover at img_url_thumb. Serializable because the list is
     * handed to the viewer screen as an Intent extra.
     */
    public static class DynamicListBean implements Serializable {

        /**
         * A static nested class, so serializing an item does not pull in the HomeChildBean holding
         * it; all three fields are Strings, which serialize as they are.
         */
        private String type = "";
        private String img_url = "";
        private String img_url_thumb = "";

        /**
         * Compared as text: any value other than "1", the "" default included, is treated as a
         * video.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_url_thumb() {
            return img_url_thumb;
        }

        public void setImg_url_thumb(String img_url_thumb) {
            this.img_url_thumb = img_url_thumb;
        }
    }
}
