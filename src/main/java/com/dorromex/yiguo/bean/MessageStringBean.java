/*
 * Plain data holder for nine string fields: an id, a member_id and seven per-category _chat
 * values, each with a getter and setter. The accessors only store and return values, so every
 * field is null until set.
 */
package com.dorromex.yiguo.bean;

public class MessageStringBean {


    /**
     * Identifiers are held as Strings, not numbers.
     */
    private String id;
    private String member_id;
    /**
     * Each of the seven _chat fields is a separate String with its own getter and setter. Nothing
     * ties them together or validates their values, so code that needs every category must read
     * each one in turn.
     */
    private String private_chat;
    private String program_sign_chat;
    private String program_square_chat;
    private String appointment_chat;
    private String like_chat;
    private String comment_chat;
    private String follow_chat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPrivate_chat() {
        return private_chat;
    }

    public void setPrivate_chat(String private_chat) {
        this.private_chat = private_chat;
    }

    public String getProgram_sign_chat() {
        return program_sign_chat;
    }

    public void setProgram_sign_chat(String program_sign_chat) {
        this.program_sign_chat = program_sign_chat;
    }

    public String getProgram_square_chat() {
        return program_square_chat;
    }

    public void setProgram_square_chat(String program_square_chat) {
        this.program_square_chat = program_square_chat;
    }

    public String getAppointment_chat() {
        return appointment_chat;
    }

    public void setAppointment_chat(String appointment_chat) {
        this.appointment_chat = appointment_chat;
    }

    public String getLike_chat() {
        return like_chat;
    }

    public void setLike_chat(String like_chat) {
        this.like_chat = like_chat;
    }

    public String getComment_chat() {
        return comment_chat;
    }

    public void setComment_chat(String comment_chat) {
        this.comment_chat = comment_chat;
    }

    public String getFollow_chat() {
        return follow_chat;
    }

    public void setFollow_chat(String follow_chat) {
        this.follow_chat = follow_chat;
    }
}
