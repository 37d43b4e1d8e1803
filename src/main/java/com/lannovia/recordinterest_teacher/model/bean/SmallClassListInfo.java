/*
 * Holds one small-class list entry: an id, flag strings such as ischoice, status, isend and
 * isopen, count, start, types, pic, name, unickname, teacherstatus, price and a list of GuestsInfo
 * guests. It implements Serializable, so instances can be written through Java serialization. Each
 * accessor reads or overwrites a single field without checks.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

public class SmallClassListInfo implements Serializable {

    private String id;
    /**
     * These flag fields are Strings, so checks against them are text comparisons; no boolean
     * conversion happens in this class.
     */
    private String ischoice;
    private String status;
    private String count;
    /**
     * stime is the only primitive field, so it reads as 0 when never set while every String field
     * reads as null; a zero here can mean either unset or an actual zero.
     */
    private int stime;
    private String start;
    private String types;
    private String pic;
    private String name;
    private String unickname;
    private String teacherstatus;
    private String isend;
    private String price;
    private String isopen;
    /**
     * The guest list is stored and returned by reference; the getter gives back the same list, or
     * null if it was never set.
     */
    private List<GuestsInfo> guestslist;

    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String getTeacherstatus() {
        return teacherstatus;
    }

    public void setTeacherstatus(String teacherstatus) {
        this.teacherstatus = teacherstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIschoice() {
        return ischoice;
    }

    public void setIschoice(String ischoice) {
        this.ischoice = ischoice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getStime() {
        return stime;
    }

    public void setStime(int stime) {
        this.stime = stime;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public List<GuestsInfo> getGuestslist() {
        return guestslist;
    }

    public void setGuestslist(List<GuestsInfo> guestslist) {
        this.guestslist = guestslist;
    }
}
