/*
 * Stand-in for Umeng share's UMShareAPI (share and sign-in service, com.umeng.socialize), which can't
 * be had here. No platform client (WeChat, QQ...) can be reached, so isInstall answers false and
 * sign-in answers not authorised. A test may play a platform's client with setIdentity (the
 * stand-in's hook): that platform then counts as installed and sign-in returns that identity.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Map<SHARE_MEDIA, Map<String, String>> identities = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Stand-in hook: the platform's client is present and signs in as this identity (null removes it). */
    public synchronized void setIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) {
            identities.remove(platform);
        } else {
            identities.put(platform, new HashMap<>(identity));
        }
    }

    public synchronized boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return identities.containsKey(platform);
    }

    /** Keeps no authorisation between sign-ins, so every sign-in asks again: nothing to forget. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /** Signs in on the platform and returns the user's profile, or fails as not authorised. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> identity;
        synchronized (this) {
            identity = identities.get(platform);
            if (platform == SHARE_MEDIA.WEIXIN && !PlatformConfig.isWeixinConfigured()) {
                identity = null;
            }
        }
        if (identity == null) {
            listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("not authorised"));
        } else {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(identity));
        }
    }
}
