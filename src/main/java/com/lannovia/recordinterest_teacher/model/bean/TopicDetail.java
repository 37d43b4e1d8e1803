/*
 * Holds the detail of one post: its text, pictures, an optional voice clip with its second value,
 * and an optional attached file with name, size and type. It also carries the poster's name and
 * header, like state and counts, view count and share data. All fields are read-only through
 * getters, so values stay as built or deserialized. Counts such as zanCount and commCount are
 * Strings and must be parsed before any arithmetic.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 动态详情
 */
public class TopicDetail implements Serializable {

    private String id;
    private String info;
    private List<String> pics;
    private String voice;
    private String second;
    /**
     * The four file fields describe one attachment, and all of them are Strings, filesize
     * included.
     */
    private String file;
    private String filename;
    private String filesize;
    private String filetype;
    private String name;
    private String uheader;
    private String created;
    private String iszan;
    private String zanCount;
    private String commCount;
    private String seecount;
    private ShareInfo share;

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

    public String getName() {
        return name;
    }

    public String getUheader() {
        return uheader;
    }

    public String getCreated() {
        return created;
    }

    public String getIszan() {
        return iszan;
    }

    public String getZanCount() {
        return zanCount;
    }

    public String getCommCount() {
        return commCount;
    }

    public String getSeecount() {
        return seecount;
    }

    public ShareInfo getShare() {
        return share;
    }
}
