/*
 * Receives an updated UserInfo with a type string, or a cancel signal.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.UserInfo;

public interface UserUpdateCallback {

    void onUserUpdated(UserInfo userInfo, String type);

    void onCancel();
}
