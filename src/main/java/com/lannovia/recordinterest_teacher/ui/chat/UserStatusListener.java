/*
 * Both IM status events lead to the same logout. It uses the application context, so it can run no
 * matter which screen is showing.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Context;
import android.content.Intent;

import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.tencent.TIMUserStatusListener;

/**
 * IM 用户状态监听: when the IM login ends (the user logged in elsewhere, or the signature expired),
 * the saved user is cleared and the log-in screen opens in a new task with offline=true, as
 * BaseActivity does for the live SDK's offline codes.
 */
public class UserStatusListener implements TIMUserStatusListener {

    @Override
    public void onForceOffline() {
        logout();
    }

    @Override
    public void onUserSigExpired() {
        logout();
    }

    /**
     * The saved login, the in-memory user and the UserCache preferences are all cleared before the
     * login screen opens, so that screen starts with no user.
     */
    private void logout() {
        Context context = MyApplication.getContext();
        SpUtil.clearData("user_teacher");
        MyApplication.getInstance().setUserInfo(null);
        UserCache.getInstance().clearPreferences(context);//清空缓存
        Intent in = new Intent();
        // The target is named by a class string, so renaming the login activity breaks this only
        // at run time.
        in.setClassName(context, "com.lannovia.recordinterest_teacher.ui.login.LoginActivity");
        // NEW_TASK is required because startActivity is called on the application context, not on
        // an activity.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("offline", true);
        context.startActivity(in);
    }
}
