/*
 * Serializable model for one chat message, filled either through the all-argument constructor or
 * through the no-argument one plus setters. Most accessors store and return values unchanged. The
 * content getter may decode Base64 on read, and setHasTime(GroupMsgBean) derives the hasTime flag
 * by comparing this message's sxb_ctime with the previous one's. CustomMessage serializes this
 * class to JSON for transport inside a custom element and parses it back for display.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest_teacher.utils.UnicodeUtil;

import java.io.Serializable;
import java.util.regex.Pattern;

public class GroupMsgBean implements Serializable{

    /**
     * Fixed at 1L so that Java serialization does not derive a new id from the class shape
     * whenever fields change.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 群频道id
     */
    private String sxb_cid;

    /**
     * 群组id
     */
    private String groupid;

    /**
     * 语音message语音时长
     */
    private int duration;

    /**
     * 发送者id
     */
    private String uid;

    /**
     * 被回复者id
     */
    private String aid;

    /**
     * 被回复者昵称
     */
    private String anickname;

    /**
     * 消息内容
     */
    private String sxb_ccontent;

    /**
     * 消息种类
     */
    private String sxb_ctype;

    /**
     * 消息来源
     */
    private String sxb_csource;

    /**
     * 消息类型
     */
    private String sxb_ckind;

    private String unickname;
    private String uheader;


    /**
     * 消息时间
     */
    private String sxb_ctime;

    /**
     * 消息是否已读
     */
    private String isRead;

    private String unKnownStringOne;
    private String unKnownStringTwo;

    private String acid;

    /**
     * 消息id
     */
    private String msgseq;

    /**
     * Held by reference, and Java serialization of this object also requires ChatAnswerBean to be
     * serializable whenever this field is non-null.
     */
    private ChatAnswerBean answer;

    /**
     * 当前节点距离上一个节点是否有新的时间
     */
    private boolean hasTime;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getUnKnownStringOne() {
        return unKnownStringOne;
    }

    public void setUnKnownStringOne(String unKnownStringOne) {
        this.unKnownStringOne = unKnownStringOne;
    }

    public String getUnKnownStringTwo() {
        return unKnownStringTwo;
    }

    public void setUnKnownStringTwo(String unKnownStringTwo) {
        this.unKnownStringTwo = unKnownStringTwo;
    }

    /**
     * isHasTime and getHasTime return the same field.
     */
    public boolean isHasTime() {
        return hasTime;
    }

    public String getSxb_ctime() {
        return sxb_ctime;
    }

    public void setSxb_ctime(String sxb_ctime) {
        this.sxb_ctime = sxb_ctime;
    }

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * Accepts text made of whole four-character groups drawn from A-Z, a-z, 0-9, + and /, where
     * the last group may end in one or two = signs: "abcd" and "ab==" match, "abc" does not. The
     * empty string also fails, because the pattern needs at least one final group. The content
     * getter below calls UnicodeUtil.isBase64 instead of this method.
     */
    private static boolean isBase64(String msg) {
        String regex = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(regex, msg);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSxb_cid() {
        return sxb_cid;
    }

    public void setSxb_cid(String sxb_cid) {
        this.sxb_cid = sxb_cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAnickname() {
        return anickname;
    }

    public void setAnickname(String anickname) {
        this.anickname = anickname;
    }

    /**
     * Same rule as in GroupBean: a non-empty value that UnicodeUtil.isBase64 accepts is decoded
     * with NO_WRAP and turned into text with the default charset, while anything else, or any
     * exception, yields the raw stored value. The setter never encodes, so plain text is read back
     * unchanged unless it happens to pass the Base64 check.
     */
    public String getSxb_ccontent() {
        try {
            if (!TextUtils.isEmpty(sxb_ccontent)) {
                if (UnicodeUtil.isBase64(sxb_ccontent)) {
                    return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
                } else {
                    return sxb_ccontent;
                }
            } else {
                return sxb_ccontent;
            }
        } catch (Exception e) {
            return sxb_ccontent;
        }
    }

    public void setSxb_ccontent(String sxb_ccontent) {
        this.sxb_ccontent = sxb_ccontent;
    }

    public String getSxb_ctype() {
        return sxb_ctype;
    }

    public void setSxb_ctype(String sxb_ctype) {
        this.sxb_ctype = sxb_ctype;
    }

    public String getSxb_csource() {
        return sxb_csource;
    }

    public void setSxb_csource(String sxb_csource) {
        this.sxb_csource = sxb_csource;
    }

    public String getSxb_ckind() {
        return sxb_ckind;
    }

    public void setSxb_ckind(String sxb_ckind) {
        this.sxb_ckind = sxb_ckind;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public ChatAnswerBean getAnswer() {
        return answer;
    }

    public void setAnswer(ChatAnswerBean answer) {
        this.answer = answer;
    }

    /**
     * Assigns every field directly, including hasTime, which is taken as given rather than
     * computed from an earlier message.
     */
    public GroupMsgBean(String sxb_cid, String groupid, int duration, String uid, String aid, String anickname, String sxb_ccontent, String sxb_ctype, String sxb_csource, String sxb_ckind, String unickname, String uheader, String sxb_ctime, String isRead, String unKnownStringOne, String unKnownStringTwo, String acid, String msgseq, ChatAnswerBean answer, boolean hasTime) {
        this.sxb_cid = sxb_cid;
        this.groupid = groupid;
        this.duration = duration;
        this.uid = uid;
        this.aid = aid;
        this.anickname = anickname;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_csource = sxb_csource;
        this.sxb_ckind = sxb_ckind;
        this.unickname = unickname;
        this.uheader = uheader;
        this.sxb_ctime = sxb_ctime;
        this.isRead = isRead;
        this.unKnownStringOne = unKnownStringOne;
        this.unKnownStringTwo = unKnownStringTwo;
        this.acid = acid;
        this.msgseq = msgseq;
        this.answer = answer;
        this.hasTime = hasTime;
    }

    /**
     * Leaves the Strings null, duration 0 and hasTime false until setters run.
     */
    public GroupMsgBean() {
    }

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * Decides whether this message is far enough after lastMsg to show a time. With no previous
     * message the flag is true. When both sxb_ctime values are non-empty, they are parsed as longs
     * and the flag is true only if the gap exceeds 300 (60 * 5): 1000 after 600 gives 400, so
     * true, while 900 after 700 gives 200, so false. If either time is empty the flag keeps its
     * earlier value, and unparsable text sets it false.
     */
    public void setHasTime(GroupMsgBean lastMsg) {
        if (lastMsg == null) {
            this.hasTime = true;
            return;
        }
        try {
            if (!TextUtils.isEmpty(getSxb_ctime()) && !TextUtils.isEmpty(lastMsg.getSxb_ctime())) {
                this.hasTime = (Long.valueOf(getSxb_ctime()) - Long.valueOf(lastMsg.getSxb_ctime()) > 60 * 5);
            }
        } catch (NumberFormatException e) {
            this.hasTime = false;
        }
    }

    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }
}
