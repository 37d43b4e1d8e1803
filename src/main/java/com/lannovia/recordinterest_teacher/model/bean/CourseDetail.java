/*
 * Serializable holder for a single course's detail, with each field written and read through its
 * own getter and setter, with no validation, parsing or defaults beyond Java's. The two int
 * fields, paystates and groupstate, read 0 until set, and every String field reads null until set.
 * No serialVersionUID is declared, so Java derives one from the class shape. Any change to its
 * fields or members therefore changes that id, and copies serialized before the change can no
 * longer be read back.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

public class CourseDetail implements Serializable{

    private String lq_course_id;
    private String course_style;
    /**
     * Kept as an int, unlike the String fields, so an unset value reads 0 rather than null, and
     * callers cannot tell an explicit 0 from a value that was never assigned.
     */
    private int paystates;
    /**
     * Same int handling as paystates: it defaults to 0 when never assigned.
     */
    private int groupstate;

    private String unickname;
    private String uheader;
    private String info;
    /**
     * Both price and oprice are held as Strings, so any arithmetic or comparison must parse them
     * first and handle text that is not a number.
     */
    private String price;
    private String oprice;
    private String course_url;
    private String release_time;
    /**
     * groupid is also a String field on CourseInfo, CourseManageListInfo, GroupBean and
     * GroupMsgBean, so the value passes between these classes without conversion.
     */
    private String groupid;
    private String cover_pic;
    private String course_name;
    private String tcontract;
    private String tid;
    private String tposition;
    private String name;
    private String release_status;

    public String getCourse_style() {
        return course_style;
    }

    public void setCourse_style(String course_style) {
        this.course_style = course_style;
    }

    public int getPaystates() {
        return paystates;
    }

    public void setPaystates(int paystates) {
        this.paystates = paystates;
    }

    public int getGroupstate() {
        return groupstate;
    }

    public void setGroupstate(int groupstate) {
        this.groupstate = groupstate;
    }

    public void setLq_course_id(String lq_course_id) {
        this.lq_course_id = lq_course_id;
    }
    public String getLq_course_id() {
        return lq_course_id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getTid() {
        return tid;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public String getCourse_name() {
        return course_name;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }
    public String getCover_pic() {
        return cover_pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
    }
    public String getCourse_url() {
        return course_url;
    }

    public void setInfo(String info) {
        this.info = info;
    }
    public String getInfo() {
        return info;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }
    public String getTcontract() {
        return tcontract;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }
    public String getUheader() {
        return uheader;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }
    public String getTposition() {
        return tposition;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }
    public String getUnickname() {
        return unickname;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }
    public String getRelease_time() {
        return release_time;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getRelease_status() {
        return release_status;
    }

    public void setRelease_status(String release_status) {
        this.release_status = release_status;
    }
}
