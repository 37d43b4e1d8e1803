package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 文本标签
 */
public class TextBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
