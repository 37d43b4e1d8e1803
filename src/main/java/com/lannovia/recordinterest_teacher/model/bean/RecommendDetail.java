/*
 * Holds a detail record made of four count strings, a nested InfoBean with the main item's
 * descriptive and price fields, a ShareInfo and a list of TopicInfo entries. Callers read the
 * counts directly, the item details through getInfo() and the list through getDyList(). All of it
 * is stored and returned by reference, without copies or checks. The counts are Strings, so
 * summing or comparing them needs parsing first.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.base.ShareInfo;

import java.util.List;

public class RecommendDetail {

    /**
     * coursecount is all lower case while the other counts use camel case; each accessor pair
     * follows its field name as written.
     */
    private String coursecount;
    private String dynamicCount;
    private String questionCount;
    private String classCount;
    private InfoBean info;
    private ShareInfo share;
    /**
     * dyList stays null until set, so iterating it without a null check throws
     * NullPointerException.
     */
    private List<TopicInfo> dyList;

    public String getCoursecount() {
        return coursecount;
    }

    public void setCoursecount(String coursecount) {
        this.coursecount = coursecount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getClassCount() {
        return classCount;
    }

    public void setClassCount(String classCount) {
        this.classCount = classCount;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<TopicInfo> getDyList() {
        return dyList;
    }

    public void setDyList(List<TopicInfo> dyList) {
        this.dyList = dyList;
    }

    /**
     * The accessor pair for the share field is named getShareInfo and setShareInfo rather than
     * after the field, so code that goes through accessors must use these names to reach it.
     */
    public ShareInfo getShareInfo() {
        return share;
    }

    public void setShareInfo(ShareInfo share) {
        this.share = share;
    }

    /**
     * Static nested class, so an InfoBean can be created and filled without any RecommendDetail
     * instance; it holds only strings, each null until set.
     */
    public static class InfoBean {

        private String name;
        private String pic;
        /**
         * price and tprice are separate fields with their own accessors; neither is derived from
         * the other.
         */
        private String price;
        private String voiceinfo;
        /**
         * voicesecond is text, so a caller wanting a number must parse it and handle null or
         * non-numeric values.
         */
        private String voicesecond;
        private String tcontract;
        private String tposition;
        private String created;
        private String info;
        private String likes;
        private String tprice;
        private String uheader;
        private String unickname;
        private String turgent;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVoiceinfo() {
            return voiceinfo;
        }

        public void setVoiceinfo(String voiceinfo) {
            this.voiceinfo = voiceinfo;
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
    }
}
