/*
 * Holds one teacher's detail record plus a list of consulting entries, each of which may carry one
 * chat message. Every field is a String or a nested bean, and nothing here validates, parses or
 * links values: accessors store and return them as given, so callers must interpret prices,
 * counts, times and status codes. The only logic is in the chat content getter, which
 * Base64-decodes the stored text on each read and falls back to the raw value. All classes
 * implement Serializable, so the whole tree can be written with Java serialization as one object
 * graph.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container; both fields stay null until set, so getTeacher and getConsulting can return
 * null when the source supplied neither.
 */
public class WechatTadeDetail implements Serializable {

    private TeacherBean teacher;
    /**
     * Java serialization writes this list with whatever List implementation was set; if that
     * implementation is not serializable (ArrayList is), serializing the container throws
     * NotSerializableException.
     */
    private List<ConsultingBean> consulting;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public void setTeacher(TeacherBean teacher) {
        this.teacher = teacher;
    }

    public List<ConsultingBean> getConsulting() {
        // Returns the same list instance passed to the setter, or null. The setter assigns the
        // reference without copying, so changes made through the caller's reference appear here
        // too.
        return consulting;
    }

    public void setConsulting(List<ConsultingBean> consulting) {
        this.consulting = consulting;
    }

    /**
     * Teacher summary whose fields overlap with WechatTeacherFillInfo, but the two classes are
     * unrelated, so moving data between them means copying field by field.
     */
    public static class TeacherBean implements Serializable {

        private String unickname;
        private String uheader;
        private String tcontract;
        private String uid;
        private String consulting_score_rate;
        private String consulting_sum;
        private String consulting_today_number;
        /**
         * Prices and counts in this bean are Strings, so a value such as "12.50" must be parsed by
         * the caller, and null or empty values are possible.
         */
        private String private_price;
        private String consulting_price;
        private String consulting_number;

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

        public String getTcontract() {
            return tcontract;
        }

        public void setTcontract(String tcontract) {
            this.tcontract = tcontract;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getConsulting_score_rate() {
            return consulting_score_rate;
        }

        public void setConsulting_score_rate(String consulting_score_rate) {
            this.consulting_score_rate = consulting_score_rate;
        }

        public String getConsulting_sum() {
            return consulting_sum;
        }

        public void setConsulting_sum(String consulting_sum) {
            this.consulting_sum = consulting_sum;
        }

        public String getConsulting_price() {
            return consulting_price;
        }

        public void setConsulting_price(String consulting_price) {
            this.consulting_price = consulting_price;
        }

        public String getConsulting_today_number() {
            return consulting_today_number;
        }

        public void setConsulting_today_number(String consulting_today_number) {
            this.consulting_today_number = consulting_today_number;
        }

        public String getPrivate_price() {
            return private_price;
        }

        public void setPrivate_price(String private_price) {
            this.private_price = private_price;
        }

        public String getConsulting_number() {
            return consulting_number;
        }

        public void setConsulting_number(String consulting_number) {
            this.consulting_number = consulting_number;
        }
    }

    /**
     * One consulting entry. Its consulting_price and groupid are separate from the teacher's
     * consulting_price and the nested chat's groupid; no setter here updates the others, so they
     * can disagree.
     */
    public static class ConsultingBean implements Serializable {

        private String user_header;
        private String user_nickname;
        private String tid;
        private String consulting_status;
        private String consulting_type;
        private String end_time;
        private String consulting_content;

        private String consulting_unickname;
        private String consulting_uheader;

        /**
         * Onlooker count and price are also plain Strings with no numeric check.
         */
        private String onlookers_number;
        private String onlookers_price;

        private String create_time;
        private String consulting_price;
        /**
         * A single nested chat message, not a list; it is null when the entry has none, so check
         * getChat() for null before calling its getters.
         */
        private ChatBean chat;
        private String consulting_title;
        private String groupid;
        private String user_id;
        private String status;
        private String type;
        private String lq_consulting_id;

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getUser_header() {
            return user_header;
        }

        public void setUser_header(String user_header) {
            this.user_header = user_header;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLq_consulting_id() {
            return lq_consulting_id;
        }

        public void setLq_consulting_id(String lq_consulting_id) {
            this.lq_consulting_id = lq_consulting_id;
        }

        public String getConsulting_price() {
            return consulting_price;
        }

        public void setConsulting_price(String consulting_price) {
            this.consulting_price = consulting_price;
        }

        public String getConsulting_title() {
            return consulting_title;
        }

        public void setConsulting_title(String consulting_title) {
            this.consulting_title = consulting_title;
        }

        public String getConsulting_content() {
            return consulting_content;
        }

        public void setConsulting_content(String consulting_content) {
            this.consulting_content = consulting_content;
        }

        public String getOnlookers_number() {
            return onlookers_number;
        }

        public void setOnlookers_number(String onlookers_number) {
            this.onlookers_number = onlookers_number;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getConsulting_status() {
            return consulting_status;
        }

        public void setConsulting_status(String consulting_status) {
            this.consulting_status = consulting_status;
        }

        public String getConsulting_type() {
            return consulting_type;
        }

        public void setConsulting_type(String consulting_type) {
            this.consulting_type = consulting_type;
        }

        public String getOnlookers_price() {
            return onlookers_price;
        }

        public void setOnlookers_price(String onlookers_price) {
            this.onlookers_price = onlookers_price;
        }

        public String getConsulting_unickname() {
            return consulting_unickname;
        }

        public void setConsulting_unickname(String consulting_unickname) {
            this.consulting_unickname = consulting_unickname;
        }

        public String getConsulting_uheader() {
            return consulting_uheader;
        }

        public void setConsulting_uheader(String consulting_uheader) {
            this.consulting_uheader = consulting_uheader;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public ChatBean getChat() {
            return chat;
        }

        public void setChat(ChatBean chat) {
            this.chat = chat;
        }

        /**
         * Chat message attached to a consulting entry; every accessor except getSxb_ccontent
         * returns its field unchanged.
         */
        public static class ChatBean implements Serializable {

            private String lq_consulting_cid;
            private String sxb_ctype;
            /**
             * Holds the content exactly as set, in encoded form; reads go through the decoding
             * getter below rather than returning this field directly.
             */
            private String sxb_ccontent;
            private String sxb_ctime;
            private String inserttype;
            private String msgseq;
            private String unickname;
            private String groupid;

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getMsgseq() {
                return msgseq;
            }

            public void setMsgseq(String msgseq) {
                this.msgseq = msgseq;
            }

            public String getInserttype() {
                return inserttype;
            }

            public void setInserttype(String inserttype) {
                this.inserttype = inserttype;
            }

            // Content arrives Base64-encoded; the raw value is returned if it cannot be decoded.
            public String getSxb_ccontent() {
                // The try wraps only the decode step. When the decoder rejects the input it throws
                // IllegalArgumentException; that is caught and the stored text is returned
                // unchanged instead of the error propagating to the caller.
                try {
                    // Null or "" skips decoding and reaches the final return, so null stays null
                    // and "" stays "".
                    if (!TextUtils.isEmpty(sxb_ccontent)) {
                        // Example: a stored value of "aGk=" decodes to the two bytes of "hi".
                        byte[] decode = Base64.decode(sxb_ccontent, Base64.NO_WRAP);
                        // new String(byte[]) uses the platform default charset, which is UTF-8 on
                        // Android; text encoded in another charset before Base64 would not come
                        // back as the same characters.
                        return new String(decode);
                    }
                } catch (Exception ex) {
                    return sxb_ccontent;
                }
                // Reached only for null or empty content. The decoded result is recomputed on
                // every call and never cached.
                return sxb_ccontent;
            }

            /**
             * Stores the argument unchanged. If the getter's decoded result is passed back in, the
             * next read tries to decode it again, and plain text that happens to be valid Base64
             * would then be altered.
             */
            public void setSxb_ccontent(String sxb_ccontent) {
                this.sxb_ccontent = sxb_ccontent;
            }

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

            public String getLq_consulting_cid() {
                return lq_consulting_cid;
            }

            public void setLq_consulting_cid(String lq_consulting_cid) {
                this.lq_consulting_cid = lq_consulting_cid;
            }

            public String getSxb_ctype() {
                return sxb_ctype;
            }

            public void setSxb_ctype(String sxb_ctype) {
                this.sxb_ctype = sxb_ctype;
            }
        }
    }
}
