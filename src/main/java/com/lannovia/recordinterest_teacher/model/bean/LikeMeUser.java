/*
 * Holds one user entry with id, nickname, avatar, info text and a created value. All are strings,
 * set and read through plain accessors and never checked.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class LikeMeUser {

    private String uid;
    private String unickname;
    private String uheader;
    private String uinfo;
    /**
     * created is kept as text and is not parsed into a time here.
     */
    private String created;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
