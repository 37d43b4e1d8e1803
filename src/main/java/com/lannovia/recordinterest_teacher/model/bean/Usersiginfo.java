/*
 * Wraps the live-login result. The token sits under data, so callers go through getData, which may
 * be null, before calling getToken.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 直播登录结果
 */
public class Usersiginfo implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
