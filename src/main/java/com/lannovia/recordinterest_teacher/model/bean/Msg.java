/*
 * Plain record of one group chat message row, with every column held as a string. It can be filled
 * all at once through the ten-argument constructor, or field by field through the setters after
 * the empty constructor. Nothing is validated, so null and empty values pass through unchanged.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class Msg {
    private String sxb_cid; //消息表id

    private String sxb_gid; //消息所属群组

    /**
     * uid and aid are meant to be read together with sxb_ckind, but this class does not check
     * which of them is set.
     */
    private String uid;  //根据ckind的值不同用来记录消息所属对象的uid

    private String aid; //根据ckind的值不同用来记录消息所属对象的aid

    private String sxb_ccontent;  //群聊内容

    private String sxb_ctype;  //群聊文字性质

    private String sxb_csource;  //群聊来源

    private String sxb_ckind;  //群聊性质

    private String sxb_cstate; //消息状态

    private String sxb_ctime;  //发送时间
    /**
     * Arguments follow field order exactly: cid, gid, uid, aid, content, type, source, kind,
     * state, time. All ten are strings, so swapping two still compiles; match positions with care.
     */
    public  Msg(String sxb_cid, String sxb_gid, String uid, String aid, String sxb_ccontent, String sxb_ctype
            , String sxb_csource, String sxb_ckind, String sxb_cstate, String sxb_ctime){
        this.sxb_cid = sxb_cid;
        this.sxb_gid = sxb_gid;
        this.uid = uid;
        this.aid = aid;
        this.sxb_ccontent = sxb_ccontent;
        this.sxb_ctype = sxb_ctype;
        this.sxb_csource = sxb_csource;
        this.sxb_ckind = sxb_ckind;
        this.sxb_cstate = sxb_cstate;
        this.sxb_ctime = sxb_ctime;
    }
    /**
     * Leaves every field null until the setters run.
     */
    public Msg(){
    }
    //设置 消息表id
    public void setSxb_cid(String sxb_cid){
        this.sxb_cid = sxb_cid;
    }
    //获取 消息表id
    public String getSxb_cid(){
        return this.sxb_cid;
    }
    //设置 消息所属群组
    public void setSxb_gid(String sxb_gid){
        this.sxb_gid = sxb_gid;
    }
    //获取 消息所属群组
    public String getSxb_gid(){
        return this.sxb_gid;
    }
    //设置 根据ckind的值不同用来记录消息所属对象的uid
    public void setUid(String uid){
        this.uid = uid;
    }
    //获取 根据ckind的值不同用来记录消息所属对象的uid
    public String getUid(){
        return this.uid;
    }
    //设置 根据ckind的值不同用来记录消息所属对象的aid
    public void setAid(String aid){
        this.aid = aid;
    }
    //获取 根据ckind的值不同用来记录消息所属对象的aid
    public String getAid(){
        return this.aid;
    }
    //设置 群聊内容
    public void setSxb_ccontent(String sxb_ccontent){
        this.sxb_ccontent = sxb_ccontent;
    }
    //获取 群聊内容
    public String getSxb_ccontent(){
        return this.sxb_ccontent;
    }
    //设置 群聊文字性质
    public void setSxb_ctype(String sxb_ctype){
        this.sxb_ctype = sxb_ctype;
    }
    //获取 群聊文字性质
    public String getSxb_ctype(){
        return this.sxb_ctype;
    }
    //设置 群聊来源
    public void setSxb_csource(String sxb_csource){
        this.sxb_csource = sxb_csource;
    }
    //获取 群聊来源
    public String getSxb_csource(){
        return this.sxb_csource;
    }
    //设置 群聊性质
    public void setSxb_ckind(String sxb_ckind){
        this.sxb_ckind = sxb_ckind;
    }
    //获取 群聊性质
    public String getSxb_ckind(){
        return this.sxb_ckind;
    }
    //设置 消息状态
    public void setSxb_cstate(String sxb_cstate){
        this.sxb_cstate = sxb_cstate;
    }
    //获取 消息状态
    public String getSxb_cstate(){
        return this.sxb_cstate;
    }
    //设置 发送时间
    public void setSxb_ctime(String sxb_ctime){
        this.sxb_ctime = sxb_ctime;
    }
    //获取 发送时间
    public String getSxb_ctime(){
        return this.sxb_ctime;
    }
}
