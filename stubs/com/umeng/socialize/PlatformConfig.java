/*
 * Stand-in for Umeng share's PlatformConfig (share and sign-in service, com.umeng.socialize), which
 * can't be had here. It keeps the WeChat app keys; UMShareAPI refuses WeChat sign-in without them.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    static boolean isWeixinConfigured() {
        return weixinAppId != null && !weixinAppId.isEmpty()
                && weixinAppSecret != null && !weixinAppSecret.isEmpty();
    }
}
