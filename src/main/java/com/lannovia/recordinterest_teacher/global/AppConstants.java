/*
 * Holds app-wide constants and mutable static flags shared across screens: SharedPreferences key
 * names, intent extra keys, IM and third-party SDK settings, and selection and location state. The
 * non-final fields are plain statics with no synchronization, so they act as global state that is
 * read and written directly. They start out empty, false or null.
 */
package com.lannovia.recordinterest_teacher.global;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {

    /**
     * Debug判断
     */
    public static final boolean IS_DEBUG = false;

    public static final String LUQU_APP = "luquapp";

    public static final String ACCESS_KEY = "accessKey";

    public static final String SECRET_KEY = "screctKey";

    public static final String SECURITY_TOKEN = "SecurityToken";

    public static final String LAST_TIME = "last_time";

    public static final String ONLY_NUMBER = "only_number";

    public static final String OSS_BASE_URL = "ossbaseurl";

    public static final String LAST_TIME_TWO = "last_time_two";


    public static final int SDK_APP_ID = 1400095935;    // 腾讯云通信SDKAPPID

    public static final int SDK_ACCOUNT_TYPE = 30054;   // 腾讯云通信账号类型

    /**
     * MyApplication.loadSavedUser reads the saved login from the "user_teacher" preferences under
     * these key names. KEY_TOKEN must be non-empty before the rest are read.
     */
    public static final String KEY_TOKEN = "user_token";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NICKNAME = "user_nickname";
    public static final String KEY_HEADER = "user_header";
    public static final String KEY_INFO = "user_info";
    public static final String KEY_RTOKEN = "user_rtoken";
    public static final String KEY_TSTATUS = "user_tstatus";
    public static final String USER_SIG = "user_sig";
    public static final String USER_TXTOKEN = "user_txtoken";

    public static final String SP_USER = "user";
    public static final String PLATFORM_ANDROID = "Android";
    public static boolean isEnabled = false;

    //---intent----------------------
    public static final String EXTRA_TITLE = "intent_title";
    public static final String EXTRA_URL = "intent_url";
    public static final String EXTRA_PARAMS_KEY = "intent_params_key";
    public static final String EXTRA_PARAMS_VALUE = "intent_params_value";

    public static String selectedProvinceName = "";
    public static String selectedProvinceId = "";
    public static String selectedCityName = "";
    public static String selectedCityId = "";
    // id of the small course last opened (set by StayOpenFragment / InvitingFragment)
    public static String openCourseId;

    /**
     * Passed to PlatformConfig.setWeixin in MyApplication's instance initializer.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /**
     * Mutable lists shared by reference, so a change made through one screen is seen by every
     * other.
     */
    public static List<String> selectedAreaNames = new ArrayList<>();
    public static List<String> selectedAreaIds = new ArrayList<>();
    /**
     * isX5ViewInited and isX5CoreInited start false and are set true by the X5 init callbacks in
     * MyApplication.
     */
    public static boolean isX5ViewInited;
    public static boolean IS_PENDING = false;
    public static boolean isX5CoreInited;
    public static String locationProvince = "";
    public static String locationCity = "";
    public static String defaultText = "";
    public static boolean isFlagged = false;
    // 群聊记录已清空：群聊、课程讨论下次显示时清空列表
    public static boolean cachedFlagN;
    public static boolean needClearMessages;
    public static boolean isEnabledM;
    public static boolean groupMsgLoaded;
}
