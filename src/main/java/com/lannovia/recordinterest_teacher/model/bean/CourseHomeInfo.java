/*
 * Holds two String values, zhibo and zanshang, behind plain accessors; unlike CourseDetail it is
 * not Serializable.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class CourseHomeInfo {
    private String zhibo;
    private String zanshang;

    public String getZhibo() {
        return zhibo;
    }

    public void setZhibo(String zhibo) {
        this.zhibo = zhibo;
    }

    public String getZanshang() {
        return zanshang;
    }

    public void setZanshang(String zanshang) {
        this.zanshang = zanshang;
    }
}
