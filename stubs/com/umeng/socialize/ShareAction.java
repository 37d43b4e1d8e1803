/*
 * Stand-in for Umeng share's ShareAction (share and sign-in service, com.umeng.socialize), which
 * can't be had here. A share goes to the platform's client app; none is on this machine, so
 * share() reports an error, unless a test plays the client (UMShareAPI.setIdentity), when the
 * share is reported done. WeChat also needs its keys set (PlatformConfig.setWeixin).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The link is kept but never read, so a share ends the same way whatever it holds.
     */
    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Told of a tap on the share board; share() goes straight to the platform, with no board. */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        boolean weixin = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        if (weixin && !PlatformConfig.isWeixinConfigured()) {
            callback.onError(platform, new IllegalStateException("WeChat keys not set"));
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            callback.onError(platform, new IllegalStateException(platform + " client not installed"));
        } else {
            callback.onResult(platform);
        }
    }
}
