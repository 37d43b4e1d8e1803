/*
 * One guest entry with uid, header, nickname and a status string; both guestList requests in
 * ResourceApi return lists of these.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 嘉宾
 */
public class GuestsInfo implements Serializable {

    private String uid;
    private String uheader;
    private String unickname;
    private String status;

    public String getUid() {
        return uid;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getStatus() {
        return status;
    }
}
