/*
 * Holds one question record as plain state: text fields for pricing, teacher details, voice,
 * purchase flags, asker details and rating, plus a picture list and a ShareInfo. Each getter
 * returns its field exactly as last stored and each setter overwrites it without checks, so any
 * field never set reads as null. Every scalar is a String, so numeric or flag values arrive as
 * text and callers must parse or compare them themselves.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.util.List;

public class QuestionInfoNew {

    /**
     * qprice, price and nowprice are three independent String fields; no method here derives one
     * from another, so each has to be set on its own.
     */
    private String qprice;
    private String teachername;
    private String teacherheader;
    private String tposition;
    private String tercherinfo;
    private String voice;
    /**
     * showtimes and second are kept as text; a caller wanting a number must parse it and handle
     * null or non-numeric values.
     */
    private String showtimes;
    private String second;
    private String price;
    /**
     * isbuy and isbu are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String isbuy;
    private String isbu;
    /**
     * The list reference is stored and handed back as is, so changes made through a returned list
     * show up in this object, and a list never set stays null.
     */
    private List<String> pics;
    private ShareInfo share;
    private String mustpostsee;
    private String id;
    private String created;
    private String unickname;
    private String uheader;
    private String star;
    private String teacher;
    private String info;
    private String aid;
    private String nowprice;

    public String getQprice() {
        return qprice;
    }

    public void setQprice(String qprice) {
        this.qprice = qprice;
    }

    public String getNowprice() {
        return nowprice;
    }

    public void setNowprice(String nowprice) {
        this.nowprice = nowprice;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getMustpostsee() {
        return mustpostsee;
    }

    public void setMustpostsee(String mustpostsee) {
        this.mustpostsee = mustpostsee;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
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

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherheader() {
        return teacherheader;
    }

    public void setTeacherheader(String teacherheader) {
        this.teacherheader = teacherheader;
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

    /**
     * Declared after its accessors; Java resolves fields regardless of position, so tcontract
     * behaves like the fields above and is null until set.
     */
    private String tcontract;

    public String getTercherinfo() {
        return tercherinfo;
    }

    public void setTercherinfo(String tercherinfo) {
        this.tercherinfo = tercherinfo;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getIsbu() {
        return isbu;
    }

    public void setIsbu(String isbu) {
        this.isbu = isbu;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(String isbuy) {
        this.isbuy = isbuy;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
