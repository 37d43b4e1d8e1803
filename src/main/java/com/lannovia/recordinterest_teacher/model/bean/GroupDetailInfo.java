/*
 * Holds the group detail page data: a title, an isgroup flag kept as a string, a notice and a
 * teacher block.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群详情首页
 */
public class GroupDetailInfo implements Serializable {

    private String title;
    private String isgroup;
    private NoticeBean notice;
    private TeacherBean teacher;

    public String getTitle() {
        return title;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public static class TeacherBean implements Serializable {

        /**
         * count is stored apart from list, so it need not equal list.size(); an empty or null list
         * can still come with a nonzero count.
         */
        private int count;
        private List<TeacherInfo> list;

        public int getCount() {
            return count;
        }

        public List<TeacherInfo> getList() {
            return list;
        }
    }
}
