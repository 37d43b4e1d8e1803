/*
 * One top-level comment with its own fields plus its replies as a list of CommentChild. This gives
 * a two-level tree, since CommentChild holds no further list.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class CommentGroup implements Serializable {

    private String id;
    private String info;
    private String created;
    private String status;
    private String uheader;
    private String unickname;
    /**
     * Stays null when no replies were filled in, so treat null like an empty list before looping.
     */
    private List<CommentChild> childList;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public List<CommentChild> getChildList() {
        return childList;
    }
}
