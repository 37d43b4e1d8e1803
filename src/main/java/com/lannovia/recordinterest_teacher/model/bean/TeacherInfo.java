/*
 * Holds one teacher profile: text fields for identity, position, pricing, tags and purchase state,
 * plus two String lists and a prov string. It implements Serializable, and toString renders every
 * field as one line of text. Accessors read or overwrite one field each with no validation, so
 * unset values are null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherInfo implements Serializable {

    private String uinfo;
    private String unickname;
    private String uheader;
    private String tposition;
    private String tcontract;
    private String turgent;
    private String uid;
    private String tprice;
    private String biaoqian;
    private String isbuy;
    private String discount;
    /**
     * tprice, discount and price are separate fields; nothing here applies discount to either
     * price, so any final amount must be computed by the caller.
     */
    private String price; // 问题优惠价格 /采纳费用
    /**
     * typelist and serprov are both String lists kept by reference; prov below is a single String,
     * separate from serprov.
     */
    private List<String> typelist;
    private List<String> serprov;
    private String prov;

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public List<String> getSerprov() {
        return serprov;
    }

    public void setSerprov(List<String> serprov) {
        this.serprov = serprov;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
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

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<String> typelist) {
        this.typelist = typelist;
    }

    /**
     * Builds the text by concatenation, so a null String field prints as null inside quotes, e.g.
     * uid null gives uid='null', while lists print through their own toString without quotes, e.g.
     * typelist=[a, b] or typelist=null. All fifteen fields appear, in declaration order.
     */
    @Override
    public String toString() {
        return "TeacherInfo{" +
                "uinfo='" + uinfo + '\'' +
                ", unickname='" + unickname + '\'' +
                ", uheader='" + uheader + '\'' +
                ", tposition='" + tposition + '\'' +
                ", tcontract='" + tcontract + '\'' +
                ", turgent='" + turgent + '\'' +
                ", uid='" + uid + '\'' +
                ", tprice='" + tprice + '\'' +
                ", biaoqian='" + biaoqian + '\'' +
                ", isbuy='" + isbuy + '\'' +
                ", discount='" + discount + '\'' +
                ", price='" + price + '\'' +
                ", typelist=" + typelist +
                ", serprov=" + serprov +
                ", prov='" + prov + '\'' +
                '}';
    }
}
