/*
 * Login outcome; a failure carries the account identifier, a numeric code and error text.
 */
package com.lannovia.recordinterest_teacher.callback;

/**
 * 登录回调
 */
public interface LoginCallback {

    void loginSucc();
    void loginFail(String identifier,int code,String error);

}
