/*
 * Holds three setting values as Strings that stay null until set. is_consulting is a String, not a
 * boolean, so callers compare it against the source's value instead of testing it directly. Not
 * Serializable.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class WechatTeacherSettingInfo {

    private String is_consulting;
    private String consulting_number;
    private String consulting_price;

    public String getIs_consulting() {
        return is_consulting;
    }

    public void setIs_consulting(String is_consulting) {
        this.is_consulting = is_consulting;
    }

    public String getConsulting_number() {
        return consulting_number;
    }

    public void setConsulting_number(String consulting_number) {
        this.consulting_number = consulting_number;
    }

    public String getConsulting_price() {
        return consulting_price;
    }

    public void setConsulting_price(String consulting_price) {
        this.consulting_price = consulting_price;
    }
}
