/*
 * Stand-in for Tencent iLive SDK's ILiveLoginManager (live video service, com.tencent.ilivesdk),
 * which can't be had here. Logging in makes the id this process's IM and live-video user
 * (TIMManager's login user); no signature server exists here, so any non-empty signature is taken.
 * No other device logs in as the same user here, so the status listener is kept but never told.
 */
package com.tencent.ilivesdk.core;

import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.livesdk.ILVLiveManager;

public class ILiveLoginManager {

    private static final String MODULE = "ILiveLoginManager";
    private static final int ERR_BAD_ARGS = 3;

    /** Told when this login is ended from elsewhere. */
    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private static final ILiveLoginManager instance = new ILiveLoginManager();

    private TILVBStatusListener statusListener;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (id == null || id.isEmpty() || sig == null || sig.isEmpty()) {
            callBack.onError(MODULE, ERR_BAD_ARGS, "no id or signature");
            return;
        }
        TIMManager.getInstance().setLoginUser(id);
        callBack.onSuccess(null);
    }

    /** Leaves any room, then ends the login. */
    public void iLiveLogout(ILiveCallBack callBack) {
        if (ILVLiveManager.getInstance().isEnterRoom()) {
            ILVLiveManager.getInstance().quitRoom(null);
        }
        TIMManager.getInstance().setLoginUser(null);
        callBack.onSuccess(null);
    }

    public boolean isLogin() {
        return !TIMManager.getInstance().getLoginUser().isEmpty();
    }

    public synchronized void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }
}
