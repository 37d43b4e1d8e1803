/*
 * Holds the details of one room as string fields named after the keys in the sample, each with a
 * plain getter and setter. Values that look numeric, such as start_time, is_teacher and
 * consulting_status, stay as text. Callers must therefore parse them or compare them as strings.
 * Nothing is validated, and unset fields are null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

/**
 * 室内详情
 */

public class WechatRoomDetail {


    /**
     * start_time : 1513237852
     * end_time : 0
     * onlookers_number : 0
     * tid : 47c6dfe497a40c4197fbfcd28a951c16
     * is_teacher : 0
     * type : 0
     * consulting_status : 1
     * groupid : 485055752597676032
     * unickname : abcd
     */

    private String start_time;
    /**
     * In the sample, end_time is 0 while start_time has ten digits; both are kept unparsed, so a
     * caller must handle 0 itself.
     */
    private String end_time;
    private String onlookers_number;
    private String tid;
    /**
     * The sample value is the string 0, so a flag test has to compare text rather than read a
     * boolean.
     */
    private String is_teacher;
    private String type;
    private String consulting_status;
    private String groupid;
    private String unickname;
    /**
     * Not in the sample block above; it stays null when the source leaves it out.
     */
    private String is_summary;

    public String getIs_summary() {
        return is_summary;
    }

    public void setIs_summary(String is_summary) {
        this.is_summary = is_summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOnlookers_number() {
        return onlookers_number;
    }

    public void setOnlookers_number(String onlookers_number) {
        this.onlookers_number = onlookers_number;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getIs_teacher() {
        return is_teacher;
    }

    public void setIs_teacher(String is_teacher) {
        this.is_teacher = is_teacher;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getConsulting_status() {
        return consulting_status;
    }

    public void setConsulting_status(String consulting_status) {
        this.consulting_status = consulting_status;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
