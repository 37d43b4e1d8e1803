/*
 * Gson-filled result holding authTeacher, isRecommendUser and recommendUserLevel as raw strings.
 * Nothing here parses or checks them, so callers compare the strings themselves, and absent JSON
 * keys leave them null.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class CheckRecommendUser {

    private String authTeacher;
    private String isRecommendUser;
    private String recommendUserLevel;

    public String getAuthTeacher() {
        return authTeacher;
    }

    public void setAuthTeacher(String authTeacher) {
        this.authTeacher = authTeacher;
    }

    public String getIsRecommendUser() {
        return isRecommendUser;
    }

    public void setIsRecommendUser(String isRecommendUser) {
        this.isRecommendUser = isRecommendUser;
    }

    public String getRecommendUserLevel() {
        return recommendUserLevel;
    }

    public void setRecommendUserLevel(String recommendUserLevel) {
        this.recommendUserLevel = recommendUserLevel;
    }
}
