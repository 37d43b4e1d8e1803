/*
 * Holds the OSS credential set, appkey, appsecret, token and lasttime, as read-only strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * OSS凭证
 */
public class OSSInfo implements Serializable {

    private String appkey;
    /**
     * Because the class is Serializable, anything that serializes an instance also writes
     * appsecret and token.
     */
    private String appsecret;
    private String token;
    private String lasttime;

    public String getAppkey() {
        return appkey;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public String getToken() {
        return token;
    }

    public String getLasttime() {
        return lasttime;
    }
}
