/*
 * Holds one answer: its text, an optional picture list, voice, price and teacher fields, all
 * strings except the list. Only showtimes has a setter, so it is the one value a caller can change
 * after the object is built; every other field stays as delivered.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 回答
 */
public class AnswerBean implements Serializable {

    private String id;
    private String info;
    /**
     * Left null unless filled, so check it before iterating.
     */
    private List<String> pics;
    private String voice;
    /**
     * second and price are strings, so any arithmetic on them needs parsing and a guard for empty
     * or non-numeric text.
     */
    private String second;
    private String price;
    private String star;
    private String users;
    private String isbuy;
    private String showtimes;
    private String mustpostsee;
    private String teacherheader;
    private String teachername;
    private String tposition;
    private String tcontract;
    private String tercherinfo;
    private String addreason;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getVoice() {
        return voice;
    }

    public String getSecond() {
        return second;
    }

    public String getPrice() {
        return price;
    }

    public String getStar() {
        return star;
    }

    public String getUsers() {
        return users;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getShowtimes() {
        return showtimes;
    }

    /**
     * The only mutator in this bean: it replaces showtimes in place, and every holder of the same
     * instance sees the new value.
     */
    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getMustpostsee() {
        return mustpostsee;
    }

    public String getTeacherheader() {
        return teacherheader;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTposition() {
        return tposition;
    }

    public String getTcontract() {
        return tcontract;
    }

    public String getTercherinfo() {
        return tercherinfo;
    }

    public String getAddreason() {
        return addreason;
    }
}
