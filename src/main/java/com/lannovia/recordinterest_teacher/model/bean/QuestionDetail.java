/*
 * Holds one question with its asker fields, teacher header and name, order data, a main answer,
 * further answers and share data. answer is a single AnswerBean while childAnswer is a list of the
 * same type. Through AnswerBean's setter, showtimes can be changed in place on any of them.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 问题详情
 */
public class QuestionDetail implements Serializable {

    private String qname;
    private String info;
    /**
     * Left null when the question has no pictures, so check it before iterating.
     */
    private List<String> pics;
    private String created;
    /**
     * price, urgent, ordernumber and ordertimes are strings, so amounts and times need parsing
     * where they are used.
     */
    private String price;
    private String questiontype;
    private String urgent;
    private String ordernumber;
    private String ordertimes;
    private String uheader;
    private String unickname;
    private String teacherheader;
    private String teachername;
    private AnswerBean answer;
    /**
     * Left null when not filled; treat null like an empty list before looping.
     */
    private List<AnswerBean> childAnswer;
    private ShareInfo share;

    public String getQname() {
        return qname;
    }

    public String getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getCreated() {
        return created;
    }

    public String getPrice() {
        return price;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getUrgent() {
        return urgent;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getOrdertimes() {
        return ordertimes;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getTeacherheader() {
        return teacherheader;
    }

    public String getTeachername() {
        return teachername;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public List<AnswerBean> getChildAnswer() {
        return childAnswer;
    }

    public ShareInfo getShare() {
        return share;
    }
}
