/*
 * Serializable record holding groupid, sxb_ctime, unickname, sxb_ccontent, sxb_ctype and msgseq,
 * all as Strings behind plain accessors. The one exception is the content getter, which may decode
 * Base64 on read, while its setter stores the raw value.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest_teacher.utils.UnicodeUtil;

import java.io.Serializable;

public class GroupBean implements Serializable {

    private String groupid;
    private String sxb_ctime;
    private String unickname;
    private String sxb_ccontent;
    private String sxb_ctype;
    private String msgseq;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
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

    /**
     * Returns decoded text when the stored value is non-empty and UnicodeUtil.isBase64 accepts it,
     * decoding with NO_WRAP and turning the bytes into text with the default charset. Null, empty
     * or non-matching values come back unchanged. Any exception during the check or the decode
     * also falls back to the raw value, so this getter does not throw.
     */
    public String getSxb_ccontent() {
        try {
            if (!TextUtils.isEmpty(sxb_ccontent)) {
                if (UnicodeUtil.isBase64(sxb_ccontent))
                    return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
                else
                    return sxb_ccontent;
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

    public String getMsgseq() {
        return msgseq;
    }

    public void setMsgseq(String msgseq) {
        this.msgseq = msgseq;
    }
}
