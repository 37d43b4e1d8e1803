/*
 * Logout outcome for a view, with no payload on success or on failure.
 */
package com.lannovia.recordinterest_teacher.callback;

/**
 * V 退出登录
 */
public interface LogoutView extends BaseView {

    void logoutSucc();

    void logoutFail();

}
