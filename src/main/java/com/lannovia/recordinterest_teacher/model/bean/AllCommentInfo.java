/*
 * Carries one comment entry as plain strings, with read-only getters and no setters, so callers
 * cannot change it once it is filled.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 全部评论
 */
public class AllCommentInfo implements Serializable {

    /**
     * Every field, including created, is kept as a String, so any date or number parsing is left
     * to the caller.
     */
    private String id;
    private String uheader;
    private String unickname;
    private String myheader;
    private String dynamic;
    private String info;
    private String created;

    public String getId() {
        return id;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getMyheader() {
        return myheader;
    }

    public String getDynamic() {
        return dynamic;
    }

    public String getInfo() {
        return info;
    }

    public String getCreated() {
        return created;
    }
}
