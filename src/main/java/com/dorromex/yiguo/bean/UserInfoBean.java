/*
 * Holds one member's profile page as a single bean: about forty text and int properties, plus
 * album_list of AlbumListBean media and comment_list of CommentListBean tags. AdapterViewpager
 * hands each AlbumListBean object itself to the page factory. State written on an item is
 * therefore seen by every holder of that same object.
 */
package com.dorromex.yiguo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's home page as the server sends it (field names are its keys). Text fields start as ""
 * and lists as empty, so a key the server leaves out reads as empty rather than null. The flags
 * read as numbers (unlock_num, the *_status fields, is_black) are ints; the rest, counts included,
 * are text.
 */
public class UserInfoBean {

    /**
     * Like every text field here it defaults to "", so no getter returns null unless its setter
     * was given null.
     */
    private String id = "";
    private String nick_name = "";
    private String photo_path = "";
    private String sex = "";
    private String age = "";
    private String constellation = "";
    private String height = "";
    private String weight = "";
    private String body = "";
    private String work = "";
    private String city_name = "";
    private String location_city = "";
    private String distance_text = "";
    private String online_text = "";
    /**
     * slogan, program_type and expected_object are free text as the server sends it; this bean
     * neither checks nor trims them.
     */
    private String slogan = "";
    private String program_type = "";
    private String expected_object = "";
    private String show_id = "";
    private String show_type_name = "";
    /**
     * A separate key from id; the bean keeps each as sent and does not relate them.
     */
    private String emchat_username = "";
    /**
     * is_vip and user_is_vip are two keys held side by side, as are certification_type and
     * member_certification_type. Each getter returns only its own key, so a screen must read the
     * one it means.
     */
    private String is_vip = "";
    private String user_is_vip = "";
    private String certification_type = "";
    private String member_certification_type = "";
    /**
     * A text flag like is_vip, so it is compared as a string.
     */
    private String is_first = "";
    /**
     * like_num through dynamic_count are counts or amounts kept as text. They must be parsed
     * before arithmetic, and the "" default makes Integer.parseInt throw NumberFormatException, so
     * an absent key needs its own check.
     */
    private String like_num = "";
    private String like_diamond = "";
    private String diamond_num = "";
    private String integral_num = "";
    private String month_unlock_num = "";
    /**
     * album_price, album_number and album_text sit beside album_list; the pager's page count comes
     * from the list's size, not from album_number.
     */
    private String album_price = "";
    private String album_number = "";
    private String album_text = "";
    private String dynamic_count = "";
    /**
     * Amounts and times in this group stay as the server's text; nothing in this bean parses or
     * formats them.
     */
    private String unlock_comment_money = "";
    private String unlock_comment_time = "";
    private String apply_view_time = "";
    /**
     * The int fields stay 0 when a key is absent, so a read of 0 cannot tell a value sent as 0
     * from one not sent.
     */
    private int unlock_num;
    private int chat_status;
    /**
     * Unlike is_vip, is_black is read as a number, so it is checked with int comparison.
     */
    private int is_black;
    private int comment_status;
    /**
     * apply_status, like_status, follow_status and album_status are ints, so a screen updating one
     * after a request writes it back through its int setter.
     */
    private int apply_status;
    private int like_status;
    private int follow_status;
    private int album_status;
    /**
     * Both lists start empty, so a profile without an album builds a pager with zero pages rather
     * than failing on null.
     */
    private List<AlbumListBean> album_list = new ArrayList<>();
    private List<CommentListBean> comment_list = new ArrayList<>();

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

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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

    public String getOnline_text() {
        return online_text;
    }

    public void setOnline_text(String online_text) {
        this.online_text = online_text;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getExpected_object() {
        return expected_object;
    }

    public void setExpected_object(String expected_object) {
        this.expected_object = expected_object;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getShow_type_name() {
        return show_type_name;
    }

    public void setShow_type_name(String show_type_name) {
        this.show_type_name = show_type_name;
    }

    public String getEmchat_username() {
        return emchat_username;
    }

    public void setEmchat_username(String emchat_username) {
        this.emchat_username = emchat_username;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getUser_is_vip() {
        return user_is_vip;
    }

    public void setUser_is_vip(String user_is_vip) {
        this.user_is_vip = user_is_vip;
    }

    public String getCertification_type() {
        return certification_type;
    }

    public void setCertification_type(String certification_type) {
        this.certification_type = certification_type;
    }

    public String getMember_certification_type() {
        return member_certification_type;
    }

    public void setMember_certification_type(String member_certification_type) {
        this.member_certification_type = member_certification_type;
    }

    public String getIs_first() {
        return is_first;
    }

    public void setIs_first(String is_first) {
        this.is_first = is_first;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getLike_diamond() {
        return like_diamond;
    }

    public void setLike_diamond(String like_diamond) {
        this.like_diamond = like_diamond;
    }

    public String getDiamond_num() {
        return diamond_num;
    }

    /**
     * A balance change must be written back as text, like the value it replaces.
     */
    public void setDiamond_num(String diamond_num) {
        this.diamond_num = diamond_num;
    }

    public String getIntegral_num() {
        return integral_num;
    }

    public void setIntegral_num(String integral_num) {
        this.integral_num = integral_num;
    }

    public String getMonth_unlock_num() {
        return month_unlock_num;
    }

    public void setMonth_unlock_num(String month_unlock_num) {
        this.month_unlock_num = month_unlock_num;
    }

    public String getAlbum_price() {
        return album_price;
    }

    public void setAlbum_price(String album_price) {
        this.album_price = album_price;
    }

    public String getAlbum_number() {
        return album_number;
    }

    public void setAlbum_number(String album_number) {
        this.album_number = album_number;
    }

    public String getAlbum_text() {
        return album_text;
    }

    public void setAlbum_text(String album_text) {
        this.album_text = album_text;
    }

    public String getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(String dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public String getUnlock_comment_money() {
        return unlock_comment_money;
    }

    public void setUnlock_comment_money(String unlock_comment_money) {
        this.unlock_comment_money = unlock_comment_money;
    }

    public String getUnlock_comment_time() {
        return unlock_comment_time;
    }

    public void setUnlock_comment_time(String unlock_comment_time) {
        this.unlock_comment_time = unlock_comment_time;
    }

    public String getApply_view_time() {
        return apply_view_time;
    }

    public void setApply_view_time(String apply_view_time) {
        this.apply_view_time = apply_view_time;
    }

    public int getUnlock_num() {
        return unlock_num;
    }

    public void setUnlock_num(int unlock_num) {
        this.unlock_num = unlock_num;
    }

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public int getLike_status() {
        return like_status;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public int getFollow_status() {
        return follow_status;
    }

    /**
     * Changes only this bean; nothing here sends the new value anywhere.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public int getAlbum_status() {
        return album_status;
    }

    public void setAlbum_status(int album_status) {
        this.album_status = album_status;
    }

    public List<AlbumListBean> getAlbum_list() {
        return album_list;
    }

    /**
     * Stores the list itself, so pages already built from it keep the same item objects; a null
     * here replaces the empty default.
     */
    public void setAlbum_list(List<AlbumListBean> album_list) {
        this.album_list = album_list;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    /**
     * Stored as given, like album_list, so a null here replaces the empty default.
     */
    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * One photo or video of the album. item_type "1" is a photo, anything else a video.
     * img_status is "0" viewable, "1" burn after reading, "2" burnt, "3" behind a red packet and
     * "4" red packet paid; the viewers change it in place. burn_time is the viewing time in
     * seconds.
     */
    public static class AlbumListBean {

        /**
         * All text fields default to "" and burn_time to 0, so an item sent without a status reads
         * img_status "", which matches none of the five states.
         */
        private String id = "";
        private String img_url = "";
        private String img_url_thumb = "";
        /**
         * Kept as text and compared as strings. A viewer that moves an item to another state calls
         * setImg_status on this object, and every holder of it sees the change.
         */
        private String img_status = "";
        /**
         * is_show, label and type are text passed through unchanged.
         */
        private String is_show = "";
        /**
         * Decides photo or video: any value other than "1", the "" default included, counts as a
         * video.
         */
        private String item_type = "";
        private String label = "";
        private String type = "";
        /**
         * burn_time is an int of seconds, while vip_burn_time is text. Comparing them needs a
         * parse first: burn_time 5 against vip_burn_time "10" means Integer.parseInt("10") before
         * testing 5 < 10.
         */
        private int burn_time;
        private String vip_burn_time = "";
        /**
         * Kept as text like the profile's other amounts, so it must be parsed before any sum.
         */
        private String red_packet_money = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getImg_status() {
            return img_status;
        }

        public void setImg_status(String img_status) {
            this.img_status = img_status;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getBurn_time() {
            return burn_time;
        }

        /**
         * Takes seconds; a missing key leaves the default 0.
         */
        public void setBurn_time(int burn_time) {
            this.burn_time = burn_time;
        }

        public String getVip_burn_time() {
            return vip_burn_time;
        }

        public void setVip_burn_time(String vip_burn_time) {
            this.vip_burn_time = vip_burn_time;
        }

        public String getRed_packet_money() {
            return red_packet_money;
        }

        public void setRed_packet_money(String red_packet_money) {
            this.red_packet_money = red_packet_money;
        }
    }

    /**
     * One impression tag on the profile: its name, how often it was given, and its group
     * (tag_type "0" is shown in the first, highlighted style).
     */
    public static class CommentListBean {

        /**
         * All three fields are text. tag_num is a count held as a string, and only a tag_type of
         * exactly "0" gets the first style, so the "" default falls into the other group.
         */
        private String tag_name = "";
        private String tag_num = "";
        private String tag_type = "";

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_num() {
            // Returned as text and "" when absent, so showing a count needs a fallback for the
            // empty case.
            return tag_num;
        }

        public void setTag_num(String tag_num) {
            this.tag_num = tag_num;
        }

        public String getTag_type() {
            return tag_type;
        }

        public void setTag_type(String tag_type) {
            this.tag_type = tag_type;
        }
    }
}
