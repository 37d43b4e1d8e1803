/*
 * Wraps version-update data: the teacher part holds the online version, the list of change notes,
 * the must-update flag and two status strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新
 */
public class UpDateInfo implements Serializable {

    private TeacherBean teacher;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public static class TeacherBean implements Serializable {

        private String online;
        private String version;
        /**
         * May be null when absent, so check it before showing the notes.
         */
        private List<String> content;
        /**
         * The flags here, mustup included, are Strings, so callers compare text values rather than
         * booleans.
         */
        private String mustup;
        private String idstatus;
        private String tstatus;

        public String getOnline() {
            return online;
        }

        public String getVersion() {
            return version;
        }

        public List<String> getContent() {
            return content;
        }

        public String getMustup() {
            return mustup;
        }

        public String getIdstatus() {
            return idstatus;
        }

        public String getTstatus() {
            return tstatus;
        }
    }
}
