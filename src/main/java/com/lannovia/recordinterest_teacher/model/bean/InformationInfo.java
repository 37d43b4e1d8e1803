/*
 * Holds one information article with its title, cover, source, time, label and content, plus
 * collection and like status strings and the data used to share it.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.io.Serializable;

/**
 * 资讯
 */
public class InformationInfo implements Serializable {

    private String id;
    private String title;
    private String cover;
    private String source;
    private String addtime;
    private String label;
    private String content;
    /**
     * collectionstatus and laudStatus are strings, so a flag check is a text comparison; this
     * class has no setters, so it never updates them itself.
     */
    private String collectionstatus;
    private String laudStatus;
    /**
     * Left null when not filled; check it before building a share.
     */
    private ShareInfo shareInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getSource() {
        return source;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    public String getCollectionstatus() {
        return collectionstatus;
    }

    public String getLaudStatus() {
        return laudStatus;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
