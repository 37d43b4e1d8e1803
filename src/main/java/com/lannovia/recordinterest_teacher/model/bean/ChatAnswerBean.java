/*
 * Plain Gson-filled holder for one chat answer with the sender's nickname and header, which
 * AnswerBeanConverter also serialises into a database column. Gson reads and writes the fields
 * directly, so stored and persisted content stays the raw, possibly Base64, text. Only
 * getSxb_ccontent decodes it.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest_teacher.utils.UnicodeUtil;

public class ChatAnswerBean {

    private String sxb_cid;
    private String uid;
    private String sxb_ccontent;
    private String sxb_ctype;
    private String sxb_csource;
    private String sxb_ckind;
    private String unickname;
    private String uheader;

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

    // 内容为Base64编码时先解码，失败则返回原文
    public String getSxb_ccontent() {
        try {
            // Null or empty content skips decoding and falls through to the final return, which
            // gives back the stored value unchanged.
            if(!TextUtils.isEmpty(sxb_ccontent)){
                if(UnicodeUtil.isBase64(sxb_ccontent)) {
                    // NO_WRAP expects input without line breaks, and the decoded bytes become text
                    // in the platform default charset. Base64.decode throws
                    // IllegalArgumentException on malformed input, and the catch turns that into
                    // returning the raw text.
                    return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
                }else {
                    return sxb_ccontent;
                }
            }
        }catch (Exception e){
            return sxb_ccontent;
        }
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

    @Override
    public String toString() {
        // Prints the stored sxb_ccontent, not the decoded form the getter returns, so logged
        // content may appear as Base64.
        return "AnswerBean{" +
                "sxb_cid='" + sxb_cid + '\'' +
                ", uid='" + uid + '\'' +
                ", sxb_ccontent='" + sxb_ccontent + '\'' +
                ", sxb_ctype='" + sxb_ctype + '\'' +
                ", sxb_csource='" + sxb_csource + '\'' +
                ", sxb_ckind='" + sxb_ckind + '\'' +
                ", unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                '}';
    }
}
