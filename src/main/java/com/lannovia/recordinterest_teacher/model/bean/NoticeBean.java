/*
 * Holds one group notice as strings. It implements Serializable, which lets it sit in the
 * Serializable GroupProfileInfo. Values are stored as given, and the sample lists null for several
 * keys, so getters may return null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    /**
     * sxb_nid : 1
     * uid : 84
     * aid : 9
     * sxb_ntitle : qowe
     * sxb_ncontent : wwei
     * sxb_ntime : 1541749107
     * is_del : 0
     * sxb_gtitle : null
     * sxb_gtime : null
     * tid : null
     * groupid : 84
     */

    private String sxb_nid;
    /**
     * sxb_gid is not among the sample keys while groupid is. Both fields exist side by side and
     * are set independently.
     */
    private String sxb_gid;

    /**
     * The sample's aid key has no matching field here; only uid is kept.
     */
    private String uid;
    private String sxb_ntitle;
    private String sxb_ncontent;
    private String sxb_ntime;
    /**
     * is_del is text; the sample shows 0, and this class never checks it.
     */
    private String is_del;
    private String sxb_gtitle;
    private String sxb_gtime;
    private String tid;
    private String groupid;

    public String getSxb_nid() {
        return sxb_nid;
    }

    public void setSxb_nid(String sxb_nid) {
        this.sxb_nid = sxb_nid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSxb_gid() {
        return sxb_gid;
    }

    public void setSxb_gid(String sxb_gid) {
        this.sxb_gid = sxb_gid;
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

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getSxb_gtitle() {
        return sxb_gtitle;
    }

    public void setSxb_gtitle(String sxb_gtitle) {
        this.sxb_gtitle = sxb_gtitle;
    }

    public String getSxb_gtime() {
        return sxb_gtime;
    }

    public void setSxb_gtime(String sxb_gtime) {
        this.sxb_gtime = sxb_gtime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
