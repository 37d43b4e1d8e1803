/*
 * One reply under a comment, holding its id, text and the nicknames unickname and beihuifuname as
 * read-only strings; CommentGroup keeps these in its childList.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 评论的回复
 */
public class CommentChild implements Serializable {

    private String id;
    private String info;
    private String unickname;
    private String beihuifuname;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getBeihuifuname() {
        return beihuifuname;
    }
}
