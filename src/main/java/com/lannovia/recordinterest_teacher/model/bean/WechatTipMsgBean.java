/*
 * Holds one consultation tip message: an int type, title, content, time text and an optional
 * picture list. type is the only numeric field, so it can be switched on directly, while pics may
 * be null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询提示消息
 */
public class WechatTipMsgBean implements Serializable {

    private int type;
    private String title;
    private String content;
    private String time;
    private List<String> pics;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPics() {
        return pics;
    }
}
