/*
 * Application entry point that sets up SDKs, the shared static context and handler, and the
 * logged-in user restored from preferences. onCreate first starts X5 setup, the LogUtil and Logger
 * calls and DaoManager. It then reloads the saved user, registers the IM status listener, and
 * posts push, share and analytics setup to run two seconds later on the main handler. The
 * in-memory UserInfo holds the session, and the token and teacher status getters fall back to an
 * empty string while it is null.
 */
package com.lannovia.recordinterest_teacher.global;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lannovia.recordinterest_teacher.greendao.manager.DaoManager;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.ui.chat.UserStatusListener;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.utils.LogUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.SxbLogImpl;
import com.lannovia.recordinterest_teacher.utils.UmengUtils;
import com.tencent.TIMManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 全局变量
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; it is null before that, as are instance and mainHandler.
     */
    public static Context context;
    /**
     * 用户信息
     */
    private UserInfo userInfo;

    private static MyApplication instance;

    private static Handler mainHandler;

    {
        // Runs in the instance initializer, so the WeChat keys are set during construction, before
        // onCreate.
        PlatformConfig.setWeixin(AppConstants.WX_APP_ID, AppConstants.WX_APP_SECRET);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                AppConstants.isX5ViewInited = true;
                // x5内核初始化完成的回调
            }

            @Override
            public void onCoreInitFinished() {
                AppConstants.isX5CoreInited = true;
            }
        };
        // Completion is reported through the callbacks above, which set the AppConstants flags.
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

        LogUtil.init();
        Logger.catchUncaughtException(this);
        context = this;
        instance = this;
        DaoManager.init(this);
        // Created on the main thread here, so anything posted to it runs on the main looper.
        mainHandler = new Handler();
        loadSavedUser();

        initIM();

        // Deferred by 2000 ms, so these SDKs are not initialized during that window. Everything
        // above the isMainProcess check runs in every process.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setDebugMode(true);
                JPushInterface.init(context);

                UMShareAPI.get(context);

                UMConfigure.init(context,"YOUR_UMENG_APP_KEY"
                        ,"umeng",UMConfigure.DEVICE_TYPE_PHONE, "");

                UMConfigure.setLogEnabled(true);
                UmengUtils.initUmeng();

                // onCreate runs once per app process, so this check keeps log and business setup
                // to the main process only.
                if (isMainProcess()) {
                    SxbLogImpl.init(getApplicationContext());
                    InitBusinessHelper.init2(context);
                }
            }
        }, 2000);

    }


    /**
     * IM 登录监听
     */
    private void initIM() {
        // 用户状态与票据监听
        TIMManager.getInstance().setUserStatusListener(new UserStatusListener());
    }

    /**
     * 解决进程多次执行初始化操作
     *
     * @return 判断是否主进程
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A match needs both this process's pid and a process name equal to the package name.
            // A secondary process, such as one whose name has a colon suffix, gets false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds UserInfo from the "user_teacher" preferences only when a saved token is non-empty.
     * Otherwise userInfo stays null and the getters return empty strings.
     */
    private void loadSavedUser() {
        String token = SpUtil.getString("user_teacher", AppConstants.KEY_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            String nickname = SpUtil.getString("user_teacher", AppConstants.KEY_NICKNAME);
            String uid = SpUtil.getString("user_teacher", AppConstants.KEY_USER_ID);
            String uheader = SpUtil.getString("user_teacher", AppConstants.KEY_HEADER);
            String uinfo = SpUtil.getString("user_teacher", AppConstants.KEY_INFO);
            String rtoken = SpUtil.getString("user_teacher", AppConstants.KEY_RTOKEN);
            String tstatus = SpUtil.getString("user_teacher", AppConstants.KEY_TSTATUS);

            userInfo = new UserInfo();
            userInfo.setUtoken(token);
            userInfo.setUid(uid);
            userInfo.setUnickname(nickname);
            userInfo.setUheader(uheader);
            userInfo.setUinfo(uinfo);
            userInfo.setTstatus(tstatus);
            userInfo.setRtoken(rtoken);
        }
    }

    public String getToken() {
        return userInfo != null ? userInfo.getUtoken() : "";
    }


    public String getTstatus() {
        return userInfo != null ? userInfo.getTstatus() : "";
    }

    /**
     * Does nothing while userInfo is null. It changes only the in-memory object and writes nothing
     * to preferences here.
     */
    public void setTstatus(String status) {
        if (userInfo != null) userInfo.setTstatus(status);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null is accepted; getToken and getTstatus then return empty strings.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
