/*
 * Holds a chat peer's nickname, header, uid, isgroup and sxb_banned_state, all strings as
 * received. Being Serializable, it can be carried in an Intent or Bundle.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

public class ChatProfileInfo implements Serializable {

    private String unickname;
    private String uheader;
    private String uid;
    /**
     * isgroup is kept as a raw string, and nothing in this class interprets its value.
     */
    private String isgroup;
    private String sxb_banned_state;

    public String getSxb_banned_state() {
        return sxb_banned_state;
    }

    public void setSxb_banned_state(String sxb_banned_state) {
        this.sxb_banned_state = sxb_banned_state;
    }

    /**
     * Leaves out sxb_banned_state, so log output built from this method never shows that field.
     */
    @Override
    public String toString() {
        return "ChatProfileInfo{" +
                "unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                ", uid='" + uid + '\'' +
                ", isgroup='" + isgroup + '\'' +
                '}';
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }
}
