package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计: the screens report their own resume and pause, and log-in is reported with the uid.
 */
public class UmengUtils {

    public static void initUmeng() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    public static void onLogin(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    public static void onResumeToActivity(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseToActivity(Context context) {
        MobclickAgent.onPause(context);
    }
}
