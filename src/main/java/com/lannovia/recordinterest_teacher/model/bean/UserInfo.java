/*
 * Holds one user's profile, account and service settings as a mutable, serializable bean whose
 * every value is a String or a List of String, all null until a setter runs. Nothing here
 * validates, converts or defaults a value: numbers, flags and money amounts stay as text, so
 * callers compare flags as strings such as "1" and parse amounts themselves. The getters and
 * setters only read and assign fields, so the bean shares list references with whoever supplies or
 * reads them.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field therefore makes instances serialized before the change fail
 * to deserialize. Every field must also be serializable for writeObject to succeed, so the List
 * fields need a serializable implementation such as ArrayList at runtime.
 */
public class UserInfo implements Serializable {

    private String id;
    private String utoken;
    /**
     * The codes are compared as text. A null here means the value was never set, which is distinct
     * from either code.
     */
    private String status;  //0 正常 1拉黑
    private String uid;
    private String uheader;
    private String unickname;
    private String uprov;
    private String ucity;
    private String ucityid;
    private String uprovid;
    private String uarea;
    private String uphone;
    private String uaddress;
    private String uinfo;
    /**
     * The balance is kept as text exactly as supplied. Parse it with a decimal type such as
     * BigDecimal before doing arithmetic, since parsing it as a float or double can round the
     * amount.
     */
    private String umoney;  //用户余额
    private String utype;
    private String name;
    private String sex;
    private String numbers;
    /**
     * The four states are the strings "0" to "3", so checks must use equals rather than a numeric
     * comparison. Any other text, or null, matches none of them.
     */
    private String idstatus;//实名认证  0未认证，1认真中，2认证成功，3认证失败
    /**
     * Each list field holds whatever list instance its setter received, without copying. Null and
     * empty are both possible, so a caller that only checks size must test for null first.
     */
    private List<String> types;//擅长分类
    private List<String> server_prov_list;//服务地区
    private String tlive;//; 服务开播地址
    private String lucoin;//; 累计收益
    private String turgent;//; 急速状态 1接收  0拒绝
    private String groupstatus;//; 声圈服务状态 1正常 2暂停
    private String tcontract;//; 声圈合约状态0非客户 1正常 2 暂停
    /**
     * Like the balance, this fee is unparsed text.
     */
    private String tprice;//; 服务费用
    private String tstatus;//; 加急费用
    private String tposition;//; 职位
    private List<String> typelist;//; 合约服务
    private String tqcode;//; 生活照
    private String tinfo;//; 个人介绍
    private String hasWx;
    private String rtoken;
    private String commNum;//评论总数
    /**
     * The average rating is text. Parse it before displaying stars, and handle null when no value
     * was set.
     */
    private String commstar;//; 评论平均星极数

    public String getTlive() {
        return tlive;
    }

    public void setTlive(String tlive) {
        this.tlive = tlive;
    }

    public String getCommNum() {
        return commNum;
    }

    public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public String getCommstar() {
        return commstar;
    }

    public void setCommstar(String commstar) {
        this.commstar = commstar;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getLucoin() {
        return lucoin;
    }

    public void setLucoin(String lucoin) {
        this.lucoin = lucoin;
    }


    public String getUmoney() {
        return umoney;
    }

    public void setUmoney(String umoney) {
        this.umoney = umoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this bean's
     * contents.
     */
    public List<String> getTypelist() {
        return typelist;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also
     * appear here.
     */
    public void setTypelist(List<String> typelist) {
        this.typelist = typelist;
    }

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getGroupstatus() {
        return groupstatus;
    }

    public void setGroupstatus(String groupstatus) {
        this.groupstatus = groupstatus;
    }

    public String getTinfo() {
        return tinfo;
    }

    public void setTinfo(String tinfo) {
        this.tinfo = tinfo;
    }

    public String getTqcode() {
        return tqcode;
    }

    public void setTqcode(String tqcode) {
        this.tqcode = tqcode;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUphone() {
        return uphone;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public String getUheader() {
        return uheader;
    }

    public void setUheader(String uheader) {
        this.uheader = uheader;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getUarea() {
        return uarea;
    }

    public void setUarea(String uarea) {
        this.uarea = uarea;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getUinfo() {
        return uinfo;
    }

    public void setUinfo(String uinfo) {
        this.uinfo = uinfo;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getIdstatus() {
        return idstatus;
    }

    public void setIdstatus(String idstatus) {
        this.idstatus = idstatus;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getTstatus() {
        return tstatus;
    }

    public void setTstatus(String tstatus) {
        this.tstatus = tstatus;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getUprovid() {
        return uprovid;
    }

    public void setUprovid(String uprovid) {
        this.uprovid = uprovid;
    }

    public String getUcityid() {
        return ucityid;
    }

    public void setUcityid(String ucityid) {
        this.ucityid = ucityid;
    }

    /**
     * Returns the raw code. A null-safe check for the blocked state is "1".equals(getStatus()),
     * because calling equals on a null result would throw.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasWx() {
        return hasWx;
    }

    public void setHasWx(String hasWx) {
        this.hasWx = hasWx;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    /**
     * Shares the list with the caller, the same way getTypelist does.
     */
    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getServer_prov_list() {
        return server_prov_list;
    }

    /**
     * Stores the given reference directly, following the same shared-list rule as the other list
     * setters.
     */
    public void setServer_prov_list(List<String> server_prov_list) {
        this.server_prov_list = server_prov_list;
    }

    /**
     * These three flags are declared after the accessors but are still part of the serialized
     * state, like the fields above.
     */
    private String commentsstate;//评论利润  1 转换完成 0未转换
    private String likestate;//点赞利润  1 转换完成 0未转换
    private String readstate;//按阅读利润  1 转换完成 0未转换

    public String getCommentsstate() {
        return commentsstate;
    }

    public void setCommentsstate(String commentsstate) {
        this.commentsstate = commentsstate;
    }

    public String getLikestate() {
        return likestate;
    }

    public void setLikestate(String likestate) {
        this.likestate = likestate;
    }

    public String getReadstate() {
        return readstate;
    }

    public void setReadstate(String readstate) {
        this.readstate = readstate;
    }
}
