/*
 * Holds one entry in the list of circles that can be recommended: owner uid, name, picture, price,
 * likes, creation time, owner nickname and a recommendation flag.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 可推荐的圈子
 */
public class SearchRecommendInfo implements Serializable {

    private String uid;
    private String name;
    private String pic;
    private String price;
    private String likes;
    private String created;
    private String unickname;
    /**
     * Kept as a String as received, so callers test it by string comparison rather than as a
     * boolean.
     */
    private String is_recommend;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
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

    public String getIs_recommend() {
        return is_recommend;
    }
}
