/*
 * Plain data holder for eleven string fields and one int status, with getters and setters that
 * store values unchanged. toString prints every field in declaration order and is the only method
 * that does more than get or set.
 */
package com.dorromex.yiguo.bean;

public class EvaluationFBean {


    /**
     * Builds a single line such as EvaluationFBean{id='7', ..., comment_status=0}. Each String
     * field is wrapped in single quotes. A null String shows as 'null', because string
     * concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "EvaluationFBean{" +
                "id='" + id + '\'' +
                ", unlock_member_id='" + unlock_member_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", add_time='" + add_time + '\'' +
                ", is_invite='" + is_invite + '\'' +
                ", comment_time='" + comment_time + '\'' +
                ", is_comment='" + is_comment + '\'' +
                ", photo_path='" + photo_path + '\'' +
                ", format_time='" + format_time + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", comment_money='" + comment_money + '\'' +
                ", comment_status=" + comment_status +
                '}';
    }

    /**
     * Every field except comment_status is a String, including times, money and flags such as
     * is_invite and is_comment. Callers parse or compare these as text.
     */
    private String id;
    private String unlock_member_id;
    private String member_id;
    private String add_time;
    private String is_invite;
    private String comment_time;
    private String is_comment;
    private String photo_path;
    private String format_time;
    private String nick_name;
    private String comment_money;
    /**
     * Primitive int, so it defaults to 0 rather than null when never set.
     */
    private int comment_status;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getComment_money() {
        return comment_money;
    }

    public void setComment_money(String comment_money) {
        this.comment_money = comment_money;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnlock_member_id() {
        return unlock_member_id;
    }

    public void setUnlock_member_id(String unlock_member_id) {
        this.unlock_member_id = unlock_member_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(String is_invite) {
        this.is_invite = is_invite;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getFormat_time() {
        return format_time;
    }

    public void setFormat_time(String format_time) {
        this.format_time = format_time;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }
}
