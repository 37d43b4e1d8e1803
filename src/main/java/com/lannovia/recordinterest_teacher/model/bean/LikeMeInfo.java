/*
 * Holds a count string and a list of LikeMeUser; the count is given separately and is not taken
 * from the list size.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 谁给我点赞/买单
 */
public class LikeMeInfo implements Serializable {

    private String count;
    private List<LikeMeUser> list;

    public String getCount() {
        return count;
    }

    public List<LikeMeUser> getList() {
        return list;
    }
}
