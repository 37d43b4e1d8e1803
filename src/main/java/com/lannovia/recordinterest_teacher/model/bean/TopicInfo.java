/*
 * Holds one post as it appears in a list: its content with pictures, voice and file attachment,
 * the poster, likes with the list of likers, comments as CommentChild items, view count, and
 * purchase and host flags. Only the like state and like count have setters, so a like or unlike
 * can update the item in place without reloading it.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class TopicInfo implements Serializable {

    private String id;
    private String info;
    private List<String> pics;
    private String voice;
    private String second;
    private String file;
    private String filename;
    private String filesize;
    private String filetype;
    private String created;
    private String name;
    private String uheader;
    private String unickname;
    private String iszan;
    /**
     * A String count, so to add a like the caller parses it, e.g. "3" becomes 3, and stores "4"
     * through setZancount.
     */
    private String zancount;
    /**
     * Not changed by setIszan or setZancount, so after a local update the liker list stays as it
     * was loaded.
     */
    private List<String> zanlist;
    private List<CommentChild> commlist;
    private String seecount;
    private String isbuy;
    private String ishost;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getVoice() {
        return voice;
    }

    public String getSecond() {
        return second;
    }

    public String getFile() {
        return file;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getCreated() {
        return created;
    }

    public String getName() {
        return name;
    }

    public String getUheader() {
        return uheader;
    }

    public String getUnickname() {
        return unickname;
    }

    public String getIszan() {
        return iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    public String getZancount() {
        return zancount;
    }

    public void setZancount(String zancount) {
        this.zancount = zancount;
    }

    public List<String> getZanlist() {
        return zanlist;
    }

    public List<CommentChild> getCommlist() {
        return commlist;
    }

    public String getSeecount() {
        return seecount;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getIshost() {
        return ishost;
    }
}
