/*
 * Holds the data of one personal page: profile basics, picture and text, position and info,
 * several flags, and the label and service city lists of TextBean. Every scalar is a string,
 * including sign and islike, which the sample shows as false. Callers therefore compare text such
 * as "false" rather than booleans. Both lists are stored and returned by reference and stay null
 * until set.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.util.List;

public class PersonalPageInfo {

    /**
     * imgtext : 好喜欢~
     * tposition : 中级
     * uinfo : 她好喜欢~
     * sign : false
     * islike : false
     */

    private String uheader;
    private String uprov;
    private String ucity;
    private String uid;
    private String unickname;
    private String pic;
    private String imgtext;
    private String tposition;
    private String uinfo;
    /**
     * sign and islike hold text, so any check on them must compare strings.
     */
    private String sign;
    private String islike;
    private String is_dredge;
    /**
     * label and servercity share the TextBean element type, and both are set and read by
     * reference.
     */
    private List<TextBean> label;
    private List<TextBean> servercity;
    /**
     * tprice, isbuy and turgent are kept as text, with no number or flag parsing.
     */
    private String tprice;
    private String isbuy;
    private String turgent;

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUprov() {
        return uprov;
    }

    public void setUprov(String uprov) {
        this.uprov = uprov;
    }

    public String getUcity() {
        return ucity;
    }

    public void setUcity(String ucity) {
        this.ucity = ucity;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImgtext() {
        return imgtext;
    }

    public void setImgtext(String imgtext) {
        this.imgtext = imgtext;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIs_dredge() {
        return is_dredge;
    }

    public void setIs_dredge(String is_dredge) {
        this.is_dredge = is_dredge;
    }

    public List<TextBean> getLabel() {
        return label;
    }

    public void setLabel(List<TextBean> label) {
        this.label = label;
    }

    public List<TextBean> getServercity() {
        return servercity;
    }

    public void setServercity(List<TextBean> servercity) {
        this.servercity = servercity;
    }
}
