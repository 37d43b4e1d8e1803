/*
 * Holds one system notice record. Every value is kept as a string, including mid, mread and
 * mcreated, which look numeric in the sample, so callers compare or parse the text themselves.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class MessageInfo {

    /**
     * mid : 1
     * muid : 1
     * mcontent : 系统维护完毕。+抖音体验平台正式上线了！
     * mread : 0
     * mcreated : 1543903760
     * mtype : 0
     */

    private String mid;
    private String muid;
    private String mcontent;
    private String mread;
    private String mcreated;
    /**
     * mtype is a string code; the sample shows 0, and this class fixes no meaning for it.
     */
    private String mtype;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getMcontent() {
        return mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
    }

    public String getMread() {
        return mread;
    }

    public void setMread(String mread) {
        this.mread = mread;
    }

    public String getMcreated() {
        return mcreated;
    }

    public void setMcreated(String mcreated) {
        this.mcreated = mcreated;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
