/*
 * Serializable holder with role, sxb_nid, sxb_ntitle, sxb_ncontent, sxb_ntime, uheader, unickname
 * and uid fields, all Strings that read null until set and are returned exactly as stored.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

public class GroupBulletinInfo implements Serializable {

    /**
     * role sits apart from the other fields and, like them, is an unchecked String; nothing here
     * limits its values.
     */
    private String role;

    private String sxb_nid;
    private String sxb_ntitle;
    private String sxb_ncontent;
    /**
     * sxb_ntime is kept as text, so any ordering or formatting of entries by time needs parsing
     * outside this class.
     */
    private String sxb_ntime;
    private String uheader;
    private String unickname;
    private String uid;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSxb_nid() {
        return sxb_nid;
    }

    public void setSxb_nid(String sxb_nid) {
        this.sxb_nid = sxb_nid;
    }

    public String getSxb_ntitle() {
        return sxb_ntitle;
    }

    public void setSxb_ntitle(String sxb_ntitle) {
        this.sxb_ntitle = sxb_ntitle;
    }

    public String getSxb_ncontent() {
        return sxb_ncontent;
    }

    public void setSxb_ncontent(String sxb_ncontent) {
        this.sxb_ncontent = sxb_ncontent;
    }

    public String getSxb_ntime() {
        return sxb_ntime;
    }

    public void setSxb_ntime(String sxb_ntime) {
        this.sxb_ntime = sxb_ntime;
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
}
