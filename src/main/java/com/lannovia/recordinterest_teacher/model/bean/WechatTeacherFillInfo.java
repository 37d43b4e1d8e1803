/*
 * Flat holder for a teacher's fields, including prices, position, status and a consulting id; each
 * field is a String that starts null and is stored and returned unchanged, with no validation or
 * conversion. Unlike the beans in WechatTadeDetail, it does not implement Serializable, so it
 * cannot be written with ObjectOutputStream as is.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class WechatTeacherFillInfo {

    private String unickname;
    private String uheader;
    private String tcontract;
    private String uid;
    /**
     * Both price fields are Strings, so callers must parse them and handle null or empty values;
     * nothing here checks that they are numeric.
     */
    private String consulting_price;
    private String private_price;
    private String tposition;
    private String consulting_sum;
    private String consulting_today_number;
    /**
     * status and type are free-form Strings; any comparison against expected codes happens outside
     * this class.
     */
    private String status;
    private String lq_consulting_id;
    private String type;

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

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getConsulting_price() {
        return consulting_price;
    }

    public void setConsulting_price(String consulting_price) {
        this.consulting_price = consulting_price;
    }

    public String getPrivate_price() {
        return private_price;
    }

    public void setPrivate_price(String private_price) {
        this.private_price = private_price;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getConsulting_sum() {
        return consulting_sum;
    }

    public void setConsulting_sum(String consulting_sum) {
        this.consulting_sum = consulting_sum;
    }

    public String getConsulting_today_number() {
        return consulting_today_number;
    }

    public void setConsulting_today_number(String consulting_today_number) {
        this.consulting_today_number = consulting_today_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLq_consulting_id() {
        return lq_consulting_id;
    }

    public void setLq_consulting_id(String lq_consulting_id) {
        this.lq_consulting_id = lq_consulting_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
