/*
 * Represents a two-level tutor label tree: each LabelInfo has an id, a name and a list of
 * ChildListBean leaves, and the leaves have no children of their own.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 导师标签
 */
public class LabelInfo implements Serializable {

    private String id;
    private String name;
    private List<ChildListBean> childList;

    public String getId() {
        return id;
    }

    /**
     * id and name have setters while childList does not, so a caller can rename or re-key a
     * top-level label but cannot replace its children.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
