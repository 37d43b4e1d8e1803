package com.lannovia.recordinterest_teacher.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneUtils {

    /**
     * The device's ANDROID_ID, sent as "devicetoken"; "" if the system has none.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
