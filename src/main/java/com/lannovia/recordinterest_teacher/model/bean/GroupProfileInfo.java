/*
 * Holds the profile of a group chat. It has a teacher section and a member section, and each
 * section is a count plus a list of ChatProfileInfo. Title, notice and push text sit beside them.
 * The class and its nested classes implement Serializable. Values are only stored and returned:
 * nothing ties a count to its list size, and nothing checks for null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;
import java.util.List;

public class GroupProfileInfo implements Serializable {
    /**
     * The teacher and member sections have the same shape but are separate types, so each toString
     * prints its own class name.
     */
    private TeacherBean teacher;
    private MemberBean member;
    private String title;
    private NoticeBean notice;
    /**
     * push is held as text, and this class gives its value no meaning.
     */
    private String push;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /**
     * Member section. count is a stored int and is not derived from list, so the two can disagree.
     */
    public static class MemberBean implements Serializable {
        @Override
        public String toString() {
            // Prints the list through each element's own toString, and prints null when no list
            // has been set.
            return "MemberBean{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }

        /**
         * Defaults to 0 when setCount is never called.
         */
        private int count;
        /**
         * Holds ChatProfileInfo entries, not instances of the nested ListBeanX type.
         */
        private List<ChatProfileInfo> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ChatProfileInfo> getList() {
            return list;
        }

        public void setList(List<ChatProfileInfo> list) {
            this.list = list;
        }

        /**
         * Carries nickname, avatar and uid as strings. Its toString wraps each value in single
         * quotes.
         */
        public static class ListBeanX implements Serializable {
            @Override
            public String toString() {
                return "ListBeanX{" +
                        "unickname='" + unickname + '\'' +
                        ", uheader='" + uheader + '\'' +
                        ", uid='" + uid + '\'' +
                        '}';
            }

            private String unickname;
            private String uheader;
            private String uid;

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

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }

    /**
     * Teacher section. It follows the same rules as MemberBean: the count is stored apart from the
     * list and never checked against it.
     */
    public static class TeacherBean implements Serializable {
        @Override
        public String toString() {
            return "TeacherBean{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }

        private int count;
        /**
         * Null until setList runs.
         */
        private List<ChatProfileInfo> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ChatProfileInfo> getList() {
            return list;
        }

        public void setList(List<ChatProfileInfo> list) {
            this.list = list;
        }

        /**
         * Same string fields as ListBeanX, plus an isgroup string.
         */
        public static class ListBean implements Serializable {
            @Override
            public String toString() {
                return "ListBean{" +
                        "unickname='" + unickname + '\'' +
                        ", uheader='" + uheader + '\'' +
                        ", uid='" + uid + '\'' +
                        ", isgroup='" + isgroup + '\'' +
                        '}';
            }

            private String unickname;
            private String uheader;
            private String uid;
            /**
             * isgroup is stored as text, and no set of allowed values is enforced here.
             */
            private String isgroup;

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

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getIsgroup() {
                return isgroup;
            }

            public void setIsgroup(String isgroup) {
                this.isgroup = isgroup;
            }
        }
    }
}
