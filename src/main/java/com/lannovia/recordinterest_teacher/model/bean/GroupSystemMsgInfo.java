/*
 * Carries only the event_type of a group system message, kept as a String rather than a number or
 * enum.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 群系统消息
 */
public class GroupSystemMsgInfo implements Serializable {

    private String event_type;

    public String getEvent_type() {
        return event_type;
    }
}
