/*
 * Static helpers over private-mode SharedPreferences: open a named file, write a boolean with
 * commit, which writes synchronously, and read a boolean that defaults to false when the key is
 * absent.
 */
package com.lannovia.recordinterest_teacher.ui.video;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储小工具
 */

public class PrefsUtil {

    public static final SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static final void putBoolean2(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static final boolean getBoolean(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }
}
