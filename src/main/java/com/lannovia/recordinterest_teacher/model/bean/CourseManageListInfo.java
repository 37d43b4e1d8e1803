/*
 * Plain holder for one row of a course listing: every field is a String that reads null until its
 * setter runs, and each getter returns the stored value unchanged. It carries the same twelve
 * fields as CourseInfo, declared in a different order, which has no effect on the accessors. The
 * class does not implement Serializable.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class CourseManageListInfo {

    /**
     * count is a String, so callers that need a number must parse it and cope with null or
     * non-numeric text.
     */
    private String count;
    private String cover_pic;
    private String release_time;
    private String unickname;
    private String tid;
    /**
     * lq_course_id has the same field name as in CourseDetail and CourseInfo, so a row can be
     * matched to those objects by this value.
     */
    private String lq_course_id;
    private String course_name;
    private String groupid;
    private String price;
    private String release_status;
    private String oprice;
    /**
     * earnings, like price and oprice, stays a String, so this class does no rounding or currency
     * handling.
     */
    private String earnings;

    public void setLq_course_id(String lq_course_id) {
        this.lq_course_id = lq_course_id;
    }
    public String getLq_course_id() {
        return lq_course_id;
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

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }
    public String getRelease_time() {
        return release_time;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }
    public String getUnickname() {
        return unickname;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setCount(String count) {
        this.count = count;
    }
    public String getCount() {
        return count;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getTid() {
        return tid;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }
    public String getEarnings() {
        return earnings;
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
