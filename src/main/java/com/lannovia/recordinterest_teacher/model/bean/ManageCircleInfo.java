/*
 * Describes one managed circle with its uid, name, picture, likes, creation time and nickname as
 * read-only strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 我管理的圈子
 */
public class ManageCircleInfo implements Serializable {

    private String uid;
    private String name;
    private String pic;
    /**
     * likes is a String, so sorting or adding to it needs parsing first.
     */
    private String likes;
    private String created;
    private String unickname;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getLikes() {
        return likes;
    }

    public String getCreated() {
        return created;
    }

    public String getUnickname() {
        return unickname;
    }
}
