/*
 * Holds one detail record as parsed by Gson. It has scalar fields about the item and its owner, a
 * ShareInfo block, and a nested GroupBean with a chat entry and a teacher list. The nested static
 * classes mirror the nested JSON objects, so renaming a field breaks parsing unless the JSON key
 * changes too. Nearly every value is a String, including prices and likes, so callers convert them
 * themselves. Only GroupBean's count and role are ints.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.lannovia.recordinterest_teacher.base.ShareInfo;
import com.lannovia.recordinterest_teacher.utils.UnicodeUtil;

import java.util.List;

public class CircleDetail {

    private String id;
    /**
     * created is kept exactly as received, and no date parsing or formatting happens in this
     * class.
     */
    private String created;
    private String pic;
    private String info;
    private String voicesecond;
    private String voiceinfo;
    private String uid;
    private String name;
    /**
     * price and tprice are both text; turning them into numbers is up to the caller, and a missing
     * key leaves null, not zero.
     */
    private String price;
    private String tprice;
    private String tcontract;
    private String tposition;
    private String turgent;
    private String uheader;
    private String unickname;
    private String likes;
    /**
     * has, like the other flag-style fields here, is a raw string that this class never
     * interprets.
     */
    private String has;
    private String codeurl;
    private String courseArrange;
    /**
     * Stays null when the JSON has no group object, so callers must check it before reading the
     * group's members.
     */
    private GroupBean group;
    /**
     * Filled by Gson from the share object of the same response, using ShareInfo from the base
     * package.
     */
    private ShareInfo share;

    public String getCourseArrange() {
        return courseArrange;
    }

    public void setCourseArrange(String courseArrange) {
        this.courseArrange = courseArrange;
    }

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVoicesecond() {
        return voicesecond;
    }

    public void setVoicesecond(String voicesecond) {
        this.voicesecond = voicesecond;
    }

    public String getTcontract() {
        return tcontract;
    }

    public void setTcontract(String tcontract) {
        this.tcontract = tcontract;
    }

    public String getTposition() {
        return tposition;
    }

    public void setTposition(String tposition) {
        this.tposition = tposition;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTprice() {
        return tprice;
    }

    public void setTprice(String tprice) {
        this.tprice = tprice;
    }

    public String getTurgent() {
        return turgent;
    }

    public void setTurgent(String turgent) {
        this.turgent = turgent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVoiceinfo() {
        return voiceinfo;
    }

    public void setVoiceinfo(String voiceinfo) {
        this.voiceinfo = voiceinfo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }

    public String getCodeurl() {
        return codeurl;
    }

    public void setCodeurl(String codeurl) {
        this.codeurl = codeurl;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public static class GroupBean {

        /**
         * count and role are ints, so an absent key leaves 0. Gson accepts a numeric string here
         * but throws and fails the whole parse on non-numeric text.
         */
        private int count;
        private String groupid;
        private ChatBean chat;
        private int role;
        /**
         * Null when the key is missing, and possibly empty when the JSON array has no entries.
         */
        private List<TeacherBean> teacher;
        private String sxb_gtitle;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getSxb_gtitle() {
            return sxb_gtitle;
        }

        public void setSxb_gtitle(String sxb_gtitle) {
            this.sxb_gtitle = sxb_gtitle;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public ChatBean getChat() {
            return chat;
        }

        public void setChat(ChatBean chat) {
            this.chat = chat;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
        }

        /**
         * One chat entry of the group: sequence, sender nickname, type, content and time, all kept
         * as strings.
         */
        public static class ChatBean {

            private String msgseq;
            private String unickname;
            private String sxb_ctype;
            private String sxb_ccontent;
            /**
             * sxb_ctime is stored as received; no time conversion happens here.
             */
            private String sxb_ctime;

            public String getSxb_ctime() {
                return sxb_ctime;
            }

            public void setSxb_ctime(String sxb_ctime) {
                this.sxb_ctime = sxb_ctime;
            }

            public String getUnickname() {
                return unickname;
            }

            public void setUnickname(String unickname) {
                this.unickname = unickname;
            }

            // 内容为Base64编码时先解码，失败则返回原文
            public String getSxb_ccontent() {
                // Follows ChatAnswerBean.getSxb_ccontent exactly, with NO_WRAP decoding into the
                // platform default charset and pass-through of null or empty content. Changing one
                // copy without the other makes the two beans show the same message differently.
                try {
                    if(!TextUtils.isEmpty(sxb_ccontent)){
                        if(UnicodeUtil.isBase64(sxb_ccontent)) {
                            return new String(Base64.decode(sxb_ccontent, Base64.NO_WRAP));
                        }else {
                            return sxb_ccontent;
                        }
                    }
                }catch (Exception e){
                    return sxb_ccontent;
                }
                return sxb_ccontent;
            }

            public void setSxb_ccontent(String sxb_ccontent) {
                this.sxb_ccontent = sxb_ccontent;
            }

            public String getSxb_ctype() {
                return sxb_ctype;
            }

            public void setSxb_ctype(String sxb_ctype) {
                this.sxb_ctype = sxb_ctype;
            }

            public String getMsgseq() {
                return msgseq;
            }

            public void setMsgseq(String msgseq) {
                this.msgseq = msgseq;
            }
        }

        /**
         * Minimal teacher entry with uid, nickname and header, all strings filled from each
         * element of the teacher array.
         */
        public static class TeacherBean {

            private String uid;
            private String unickname;
            private String uheader;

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
}
