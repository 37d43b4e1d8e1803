/*
 * Holds one entry of a question order list: identifiers, question name and type, several price and
 * status strings, users, asker nickname and header, pictures and a ShareInfo. Each accessor reads
 * or overwrites a single field with no validation or conversion. Unset fields are null, and every
 * scalar, including price, allprice and orderstatus, arrives as text that callers must interpret.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.util.List;

public class QuestionOrderListInfo {

    private ShareInfo share;
    private String created;
    private String id;
    private String qname;
    /**
     * price and allprice are independent fields; allprice is not computed from price or users
     * here.
     */
    private String price;
    private String questiontype;
    private String urgent;
    private String info;
    private String star;
    private String users;
    private String allprice;
    private String orderstatus;
    /**
     * The list is kept and returned by reference, so edits through the getter's result change this
     * object's list.
     */
    private List<String> pics;
    /**
     * orderstime and created are both plain strings; no date parsing or ordering happens in this
     * class.
     */
    private String orderstime;

    public String getOrderstime() {
        return orderstime;
    }

    public void setOrderstime(String orderstime) {
        this.orderstime = orderstime;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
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

    /**
     * These two fields are declared after their accessors; their position does not affect how the
     * getters and setters above use them.
     */
    private String unickname;
    private String uheader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}
