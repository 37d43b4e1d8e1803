/*
 * Holds one evaluation record as two Serializable nested beans: a teacher profile and the comment
 * details. Each is a set of plain string fields with getters and setters. Nothing is checked or
 * converted, so any value, including null, is stored and returned as given. Because the nested
 * types also implement Serializable, the whole object graph can be written by Java serialization.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

public class WechatEvaluationDetail implements Serializable {


    /**
     * Teacher part of the record; stays null until setTeacher is called.
     */
    private TeacherBean teacher;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Comment part of the record; it is declared after its accessors, which Java allows because
     * field order does not affect access.
     */
    private InfoBean info;

    /**
     * Static, so it can be built without an outer instance; it must stay Serializable or
     * serializing the outer object throws NotSerializableException whenever teacher is non-null.
     */
    public static class TeacherBean implements Serializable{
        /**
         * tposition : 职位
         * tcontract : 这是个人简介
         */

        private String unickname;
        private String uheader;
        private String tposition;
        private String tcontract;

        public String getUnickname() {
            return unickname;
        }

        public void setUnickname(String unickname) {
            this.unickname = unickname;
        }

        public String getUheader() {
            return uheader;
        }

        public void setUheader(String uheader) {
            this.uheader = uheader;
        }

        public String getTposition() {
            return tposition;
        }

        public void setTposition(String tposition) {
            this.tposition = tposition;
        }

        public String getTcontract() {
            return tcontract;
        }

        public void setTcontract(String tcontract) {
            this.tcontract = tcontract;
        }
    }

    /**
     * Same rule as the teacher bean: if it were not Serializable, writing an outer object whose
     * info is set would fail.
     */
    public static class InfoBean implements Serializable{


        private String lq_consulting_comment_id;
        public String getLq_consulting_comment_id() {
            return lq_consulting_comment_id;
        }

        public void setLq_consulting_comment_id(String lq_consulting_comment_id) {
            this.lq_consulting_comment_id = lq_consulting_comment_id;
        }

        /**
         * Returns the grade unparsed, like the sample value 5, so a caller that needs a number
         * must parse it and handle null or non-numeric text.
         */
        public String getComment_grade() {
            return comment_grade;
        }

        public void setComment_grade(String comment_grade) {
            this.comment_grade = comment_grade;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getLq_consulting_id() {
            return lq_consulting_id;
        }

        public void setLq_consulting_id(String lq_consulting_id) {
            this.lq_consulting_id = lq_consulting_id;
        }

        /**
         * Raw string; the sample value 1 shows that no time format is enforced here.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUnickname() {
            return unickname;
        }

        public void setUnickname(String unickname) {
            this.unickname = unickname;
        }

        public String getUheader() {
            return uheader;
        }

        public void setUheader(String uheader) {
            this.uheader = uheader;
        }

        /**
         * comment_grade : 5
         * comment_content : 很好,非常好,超级赞
         * create_time : 1
         */

        private String comment_grade;
        /**
         * These fields sit after the accessors that use them; moving them does not change
         * behaviour.
         */
        private String comment_content;
        private String lq_consulting_id;
        private String create_time;
        private String unickname;
        private String uheader;
    }
}
