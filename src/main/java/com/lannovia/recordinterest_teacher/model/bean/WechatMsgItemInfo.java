/*
 * Carries one received chat message as string fields that match the keys of the sample JSON, plus
 * a display flag and a read state. Content is stored as given and Base64-decoded when read,
 * falling back to the stored text when decoding throws. The setHasTime overload that takes the
 * previous message decides whether a timestamp is shown by comparing sxb_ctime values. Callers
 * therefore walk a list in order and pass each item its predecessor. toString prints the raw,
 * undecoded content.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

/**
 *接收到的消息的数据bean
 */

public class WechatMsgItemInfo {


    public static final long serialVersionUID = 1L;

    // {"lq_consulting_cid":"ffbf27b06dce14b9f9e5a6bb236de390",
    // "groupid":"489236475990724608",
    // "uid":"f7541e2cd92a12748c7284bdf78296b6",
    // "aid":"accd2b6df7880e41cd5d60b127b3f2af",
    // "acid":"",
    // "sxb_ccontent":"2323",
    // "sxb_ctype":"3",
    // "sxb_csource":"1",
    // "sxb_ckind":"1",
    // "duration":"0",
    // "msgseq":"3",
    // "sxb_ctime":"1517840127759"}

    private String lq_consulting_cid;
    private String groupid;
    private String uid;
    private String aid;
    private String acid;
    // 要发送的消息内容 type为1的时候为纯文本 2为带连接的文本 3为语音
    private String sxb_ccontent;
    // 消息类型1=文本,2=图片,3=语音,4=视频
    private String sxb_ctype;
    // 消息来源0=客户,1=律师
    private String sxb_csource;
    private String sxb_ckind;
    // 语音时长
    private String duration;
    // 消息流水号
    private String msgseq;
    // 发送的时间戳
    private String sxb_ctime;

    private String unickname;
    private String uheader;
    // 操作类型（4：同意，5：拒绝，8：超时）为8的时候时展示为一个大的px的立刻拖动界面，6请求关闭，7同意关闭
    private String inserttype;
    private String lq_consulting_id;
    private boolean hasTime;
    private String isRead;
    /**
     * Copies every argument as given with no checks; here hasTime is a plain value, unlike the
     * overload that derives it from a previous message.
     */
    public WechatMsgItemInfo(String lq_consulting_cid, String groupid, String uid, String aid, String acid,
                             String sxb_ccontent, String sxb_ctype, String sxb_csource, String sxb_ckind, String duration,
                             String msgseq, String sxb_ctime, String unickname, String uheader, String inserttype, String lq_consulting_id, boolean hasTime,String isRead) {
        super();
        this.lq_consulting_cid = lq_consulting_cid;
        this.groupid = groupid;
        this.uid = uid;
        this.aid = aid;
        this.acid = acid;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_csource = sxb_csource;
        this.sxb_ckind = sxb_ckind;
        this.duration = duration;
        this.msgseq = msgseq;
        this.sxb_ctime = sxb_ctime;
        this.unickname = unickname;
        this.uheader = uheader;
        this.inserttype = inserttype;
        this.lq_consulting_id = lq_consulting_id;
        this.hasTime = hasTime;
        this.isRead=isRead;
    }

    /**
     * Leaves all strings null and hasTime false until setters fill them.
     */
    public WechatMsgItemInfo() {
        super();
    }

    public String getLq_consulting_cid() {
        return lq_consulting_cid;
    }

    public void setLq_consulting_cid(String lq_consulting_cid) {
        this.lq_consulting_cid = lq_consulting_cid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    /**
     * 内容按base64解码，解码失败时返回原内容
     */
    public String getSxb_ccontent() {
        try {
            // Any decoding failure throws, and the catch turns that into returning the stored
            // value; the decoded bytes become a String in the platform default charset.
            String s = new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; returns the raw stored value, which may be null.
        return sxb_ccontent;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }

    public String getSxb_ctime() {
        return sxb_ctime;
    }

    public void setSxb_ctime(String sxb_ctime) {
        this.sxb_ctime = sxb_ctime;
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

    public String getInserttype() {
        return inserttype;
    }

    public void setInserttype(String inserttype) {
        this.inserttype = inserttype;
    }

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public void setLq_consulting_id(String lq_consulting_id) {
        this.lq_consulting_id = lq_consulting_id;
    }

    /**
     * Returns the flag as last set by either setHasTime overload; gives the same value as
     * isHasTime.
     */
    public boolean getHasTime() {
        return hasTime;
    }

    // 与上一条消息的时间差超过300时显示时间
    public void setHasTime(WechatMsgItemInfo lastItem) {
        // The first message in a list has no predecessor, so it always shows a time.
        if (lastItem == null) {
            hasTime = true;
        } else {
            try {
                // If either timestamp is null or empty, this branch is skipped and hasTime keeps
                // whatever value it had before.
                if (!TextUtils.isEmpty(getSxb_ctime()) && !TextUtils.isEmpty(lastItem.getSxb_ctime())) {
                    // The gap must be greater than 5 * 60 = 300 in the units of sxb_ctime. For
                    // example, 1000 then 1300 gives 300, which is not greater, so the result is
                    // false, while 1301 gives true. An earlier or equal time gives a gap of zero
                    // or less and also false.
                    hasTime = ((Long.valueOf(getSxb_ctime()) - Long
                            .valueOf(lastItem.getSxb_ctime())) > 5 * 60) ? true
                            : false;
                }
            } catch (NumberFormatException e) {
                // A non-numeric timestamp hides the time instead of letting the parse error
                // escape.
                hasTime = false;
            }
        }
    }

    public boolean isHasTime() {
        return hasTime;
    }

    /**
     * Sets the flag directly, bypassing the timestamp comparison.
     */
    public void setHasTime(boolean hasTime) {
        this.hasTime = hasTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Uses the sxb_ccontent field, not its getter, so the output shows the stored encoded form
        // rather than the decoded text.
        return "WechatMsgItemInfo{" +
                "lq_consulting_cid='" + lq_consulting_cid + '\'' +
                ", groupid='" + groupid + '\'' +
                ", uid='" + uid + '\'' +
                ", aid='" + aid + '\'' +
                ", acid='" + acid + '\'' +
                ", sxb_ccontent='" + sxb_ccontent + '\'' +
                ", sxb_ctype='" + sxb_ctype + '\'' +
                ", sxb_csource='" + sxb_csource + '\'' +
                ", sxb_ckind='" + sxb_ckind + '\'' +
                ", duration='" + duration + '\'' +
                ", msgseq='" + msgseq + '\'' +
                ", sxb_ctime='" + sxb_ctime + '\'' +
                ", unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                ", inserttype='" + inserttype + '\'' +
                ", lq_consulting_id='" + lq_consulting_id + '\'' +
                ", hasTime=" + hasTime +
                ", isRead='" + isRead + '\'' +
                '}';
    }
}
