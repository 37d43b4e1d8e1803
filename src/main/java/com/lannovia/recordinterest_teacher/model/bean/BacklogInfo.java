/*
 * Describes one to-do item that can carry question, class and user fields side by side. This class
 * does not decide which of them are filled, and any that are not filled stay null. type,
 * questiontype and the flags ischoice, iszhiding and urgent are all strings, so callers compare
 * them as text.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待办事项
 */
public class BacklogInfo implements Serializable {

    private String pid;
    private String type;
    private String name;
    private String qname;
    private String info;
    private String questioninfo;
    /**
     * pics is a list while pic is a single string; both exist side by side, and neither is derived
     * from the other.
     */
    private List<String> pics;
    private String pic;
    private String price;
    private String urgent;
    /**
     * times, start, endTime and created are raw strings, and nothing here parses them or checks
     * that start comes before endTime.
     */
    private String times;
    private String start;
    private String endTime;
    private String created;
    private String ischoice;
    private String iszhiding;
    private String questiontype;
    private String classname;
    private String zhujiangname;
    private String uheader;
    private String unickname;

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getQname() {
        return qname;
    }

    public String getInfo() {
        return info;
    }

    public String getQuestioninfo() {
        return questioninfo;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getUrgent() {
        return urgent;
    }

    public String getTimes() {
        return times;
    }

    public String getStart() {
        return start;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreated() {
        return created;
    }

    public String getIschoice() {
        return ischoice;
    }

    public String getIszhiding() {
        return iszhiding;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getClassname() {
        return classname;
    }

    public String getZhujiangname() {
        return zhujiangname;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }
}
