/*
 * Holds the detail of one consultation order in three parts: the consultation itself, its comment
 * grade and its summary. Each part is a nested bean reached through its getter and may be null
 * when the data lacks it, so callers check before reading inside. Only the summary part has
 * setters, so it is the one piece that can be filled or changed after loading.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询订单详情
 */
public class WechatOrderDetail implements Serializable {

    private ConsultingBean consulting;
    private CommentBean comment;
    private SummaryBean summary;

    public ConsultingBean getConsulting() {
        return consulting;
    }

    public CommentBean getComment() {
        return comment;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public static class ConsultingBean implements Serializable {

        private String lq_consulting_id;
        private String consulting_title;
        private String consulting_content;
        private String consulting_status;
        private String create_time;
        private String end_time;
        private String groupid;
        /**
         * is_comment and is_summary are String flags. The comment and summary parts are separate
         * fields, and nothing in this class keeps a flag and its part in step.
         */
        private String is_comment;
        private String is_summary;
        /**
         * May be null, as may the summary's own pics list.
         */
        private List<String> pics;
        private String price;
        private String user_header;
        private String user_nickname;

        public String getLq_consulting_id() {
            return lq_consulting_id;
        }

        public String getConsulting_title() {
            return consulting_title;
        }

        public String getConsulting_content() {
            return consulting_content;
        }

        public String getConsulting_status() {
            return consulting_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGroupid() {
            return groupid;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getIs_summary() {
            return is_summary;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPrice() {
            return price;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }

    public static class CommentBean implements Serializable {

        /**
         * The only field of the comment part. The grade is a String, so a score of 4 arrives as
         * "4" and must be parsed for arithmetic.
         */
        private String comment_grade;

        public String getComment_grade() {
            return comment_grade;
        }
    }

    public static class SummaryBean implements Serializable {

        /**
         * Unlike the other parts, the summary has setters for every field, so a caller can build
         * or edit a summary locally; setPics stores the given list reference without copying it.
         */
        private String summary_title;
        private String summary_content;
        private String create_time;
        private List<String> pics;

        public String getSummary_title() {
            return summary_title;
        }

        public void setSummary_title(String summary_title) {
            this.summary_title = summary_title;
        }

        public String getSummary_content() {
            return summary_content;
        }

        public void setSummary_content(String summary_content) {
            this.summary_content = summary_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
