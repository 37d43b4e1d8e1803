/*
 * Holds one group member's header, nicknames, city and time fields, all as read-only strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 群成员信息
 */
public class GroupMemInfo implements Serializable {

    private String uheader;
    private String unickname;
    private String name;
    private String city;
    /**
     * day, endtime and banned_time are raw strings and sxb_banned_state is a text flag, so any
     * date math or state check parses or compares them where it is used.
     */
    private String day;
    private String endtime;
    private String banned_time;
    private String sxb_banned_state;

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getDay() {
        return day;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getBanned_time() {
        return banned_time;
    }

    public String getSxb_banned_state() {
        return sxb_banned_state;
    }
}
