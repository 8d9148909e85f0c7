/*
 * A flat bean of text fields plus an int status and a boolean selection, each with a getter and
 * setter. Every text field starts as "", so a key the server leaves out reads as empty.
 */
package com.dorromex.yiguo.bean;

/**
 * A gift from the gift lists, also used for the reply to sending one (status 1 sent, 2 balance too
 * low; diamond_num then holds the new balance). photo_album, take_photo and take_video are "1"
 * when the gift may be offered for that kind of date. ischeck is the local selection, read as
 * isIscheck and written as ischeck or setIscheck.
 */
public class GiftBean {

    private String id = "";
    private String name = "";
    private String pic = "";
    /**
     * Held as text, so arithmetic needs parsing first, and the "" default is not a number.
     */
    private String diamond_num = "";
    private String photo_album = "";
    private String take_photo = "";
    private String take_video = "";
    /**
     * Stays 0 when the reply carries no status, which matches neither outcome, 1 or 2.
     */
    private int status;
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDiamond_num() {
        return diamond_num;
    }

    public void setDiamond_num(String diamond_num) {
        this.diamond_num = diamond_num;
    }

    public String getPhoto_album() {
        return photo_album;
    }

    public void setPhoto_album(String photo_album) {
        this.photo_album = photo_album;
    }

    public String getTake_photo() {
        return take_photo;
    }

    public void setTake_photo(String take_photo) {
        this.take_photo = take_photo;
    }

    public String getTake_video() {
        return take_video;
    }

    public void setTake_video(String take_video) {
        this.take_video = take_video;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * isIscheck and getIscheck return the same field; the selection lives only on this object.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
