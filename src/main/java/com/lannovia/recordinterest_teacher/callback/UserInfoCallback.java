/*
 * Delivers the fetched UserInfo object, or a failure that carries no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

/**
 * 获取用户信息回调
 */
public interface UserInfoCallback {

    void getUserInfoSuccess(UserInfo userInfo);

    void getUserInfoError();
}
