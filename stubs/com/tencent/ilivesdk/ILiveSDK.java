/*
 * Stand-in for Tencent iLive SDK's ILiveSDK (live video service, com.tencent.ilivesdk), which can't
 * be had here. It keeps the app id and channel set at init. The AV context exists once the SDK is
 * initialised and a user is logged in (TIMManager's login user, set by the login stand-in); the
 * audio and video controls carry no media.
 */
package com.tencent.ilivesdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.CommonConstants;

public class ILiveSDK {

    private static final ILiveSDK instance = new ILiveSDK();

    private Context appContext;
    private int appId;
    private int accountType;
    private CommonConstants.E_ChannelMode channelMode;
    private final AudioEngine audioEngine = new AudioEngine();
    private final AVAudioCtrl avAudioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl avVideoCtrl = new AVVideoCtrl();
    private Object avContext;
    private String avContextUser;

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return instance;
    }

    /**
     * This stub only records the context and ids, which is what lets getAVContext answer non-null
     * once a user logs in; the iLive SDK also sets up its IM and AV engines in this call.
     */
    public synchronized void initSdk(Context context, int appId, int accountType) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.accountType = accountType;
    }

    public synchronized void setChannelMode(CommonConstants.E_ChannelMode mode) {
        channelMode = mode;
    }

    /** Null until the SDK is initialised and a user is logged in; one context per login. */
    public synchronized Object getAVContext() {
        String user = TIMManager.getInstance().getLoginUser();
        if (appContext == null || TextUtils.isEmpty(user)) {
            avContext = null;
            avContextUser = null;
        } else if (avContext == null || !user.equals(avContextUser)) {
            avContext = new Object();
            avContextUser = user;
        }
        return avContext;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return avAudioCtrl;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return avVideoCtrl;
    }
}
