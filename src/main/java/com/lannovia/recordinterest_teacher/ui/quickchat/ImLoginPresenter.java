/*
 * Wraps the live SDK login manager. The three-argument login signs in, saves the id and signature
 * to UserCache, then forwards the result. The two-argument login adapts that result to the
 * LoginCallback given at construction, and logoutIm reports to the LogoutView. The constructor
 * used decides which view receives results; the other field stays null and its results are
 * dropped.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.content.Context;

import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.LogoutView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * IM/直播 登录、登出
 * 登录成功后把 id 和签名记入 UserCache，下次进入时用它们重新登录
 */
public class ImLoginPresenter {

    private Context mContext;
    private LoginCallback loginView;
    private LogoutView logoutView;

    public ImLoginPresenter(Context context) {
        mContext = context;
    }

    public ImLoginPresenter(Context context, LoginCallback loginView) {
        mContext = context;
        this.loginView = loginView;
    }

    public ImLoginPresenter(Context context, LogoutView logoutView) {
        mContext = context;
        this.logoutView = logoutView;
    }

    /**
     * 登录，结果交给 callBack
     */
    public void login(final String id, final String sig, final ILiveCallBack callBack) {
        ILiveLoginManager.getInstance().iLiveLogin(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cache is reloaded, updated and saved in that order, so the stored id and
                // signature are those of this successful login.
                UserCache.getInstance().loadFromPreferences(mContext);
                UserCache.getInstance().setUserId(id);
                UserCache.getInstance().setUserSig(sig);
                UserCache.getInstance().saveToPreferences(mContext);
                // The caller hears of success only after the cache is saved. callBack must not be
                // null.
                callBack.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On error the cache is left unchanged and the SDK's module, code and text pass
                // through as given.
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    /**
     * 登录，结果交给 LoginCallback
     */
    public void login(final String id, String sig) {
        login(id, sig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Null when another constructor was used; the result is then ignored.
                if (loginView != null) loginView.loginSucc();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The first argument is the login id; the SDK error code and error text follow.
                if (loginView != null) loginView.loginFail(id, errCode, errMsg);
            }
        });
    }

    /**
     * 登出，结果交给 LogoutView
     */
    public void logoutIm(String id) {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (logoutView != null) logoutView.logoutSucc();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (logoutView != null) logoutView.logoutFail();
            }
        });
    }
}
