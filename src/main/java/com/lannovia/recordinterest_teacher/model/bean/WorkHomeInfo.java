/*
 * Holds three values, likes, dingyue and shouyi, as Strings that stay null until set. The class
 * only stores and returns them, so callers must do any numeric parsing or formatting.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class WorkHomeInfo {
    private String likes;
    private String dingyue;
    private String shouyi;

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDingyue() {
        return dingyue;
    }

    public void setDingyue(String dingyue) {
        this.dingyue = dingyue;
    }

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }
}
