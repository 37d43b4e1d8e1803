/*
 * Holds one search result entry: a uid, nickname and header, plus myRecommend and recommendStatus
 * strings. Each accessor reads or replaces one field without checks, so unset values are null and
 * any status must be compared as text.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class SearchTeacherInfo {

    /**
     * myRecommend and recommendStatus are independent; setting one never changes the other.
     */
    private String myRecommend;
    private String recommendStatus;


    private String uid;
    private String unickname;
    private String uheader;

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

    public String getMyRecommend() {
        return myRecommend;
    }

    public void setMyRecommend(String myRecommend) {
        this.myRecommend = myRecommend;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }
}
