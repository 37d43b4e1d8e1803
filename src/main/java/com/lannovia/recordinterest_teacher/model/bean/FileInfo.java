/*
 * Describes one circle file by its location, name, size, type, upload time and uploader nickname.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 圈子文件
 */
public class FileInfo implements Serializable {

    private String file;
    private String filename;
    /**
     * filesize and filetype are strings, so showing or comparing sizes needs parsing and a guard
     * against empty values.
     */
    private String filesize;
    private String filetype;
    private String created;
    private String unickname;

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

    public String getUnickname() {
        return unickname;
    }
}
