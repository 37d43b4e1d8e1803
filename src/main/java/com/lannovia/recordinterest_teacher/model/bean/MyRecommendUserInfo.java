/*
 * Holds one recommended user entry as strings: id, avatar, nickname, vipCardNum and online.
 * Nothing is checked or converted.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class MyRecommendUserInfo {

    private String uid;
    private String uheader;
    private String unickname;
    private String vipCardNum;
    /**
     * online is kept as text, so a caller compares strings rather than reading a boolean.
     */
    private String online;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getVipCardNum() {
        return vipCardNum;
    }

    public void setVipCardNum(String vipCardNum) {
        this.vipCardNum = vipCardNum;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
