/*
 * Runs the one-time startup of the Tencent IM and iLive SDKs for the call feature. init2 first
 * loads the cached user from preferences. It then turns off beacon reporting and sets IM logging
 * to INFO, silences iLive logging, and initializes iLiveSDK with the two fixed numbers shown. It
 * selects the IMSDK channel mode, registers CmdNotifier as the live-room message listener and
 * finally calls SdkHelper.init.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {
	
    private static String tag = "InitBusinessHelper";
    private static String version = "1.0";

    /**
     * The constructor is private, so the helper is used only through its static method.
     */
    @SuppressWarnings("unused")
	private InitBusinessHelper(){

    }

    public static void init2(final Context context) {
        UserCache.getInstance().loadFromPreferences(context);

        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.INFO);
        ILiveLog.setLogPrint(false);

        // 腾讯云直播iLiveSDK初始化
        ILiveSDK.getInstance().initSdk(context, 1400095935, 30054);
        ILiveSDK.getInstance().setChannelMode(CommonConstants.E_ChannelMode.E_ChannelIMSDK);
        ILVLiveConfig liveSdkConfig = new ILVLiveConfig();
        liveSdkConfig.setLiveMsgListener(CmdNotifier.getInstance());//设置房间消息监听器
        // Runs after initSdk and the channel mode are set, so the live manager starts on an SDK
        // that is already configured.
        ILVLiveManager.getInstance().init(liveSdkConfig);
       com.lannovia.recordinterest_teacher.helper.SdkHelper.init();
    }


}
