/*
 * Main screen of the teacher app: it hosts four fragment tabs (backlog, workbench, find, mine) and
 * keeps their indicator icons in sync with the selected tab. When a token is stored, it loads user
 * info and update info through presenters, and the results come back via the UpdateInfoCallback
 * and UserInfoCallback methods. The workbench tab is gated by the teacher status held in
 * teacherStatus, which comes from the cache first and is then refreshed from the server on each
 * resume. Each resume also logs back into the live/IM SDK if its session is gone. A second back
 * press within two seconds closes the app, and a "toOne" intent from push handling returns to the
 * backlog tab.
 */
package com.lannovia.recordinterest_teacher.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.VideoActivity;
import com.lannovia.recordinterest_teacher.callback.UpdateInfoCallback;
import com.lannovia.recordinterest_teacher.callback.UserInfoCallback;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.UpDateInfo;
import com.lannovia.recordinterest_teacher.model.bean.UserInfo;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter;
import com.lannovia.recordinterest_teacher.presenter.UserInfoPresenter3;
import com.lannovia.recordinterest_teacher.ui.backlog.BacklogFragment;
import com.lannovia.recordinterest_teacher.ui.backlog.TextAdapter;
import com.lannovia.recordinterest_teacher.ui.find.FindFragment;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.mine.IdentityActivity;
import com.lannovia.recordinterest_teacher.ui.mine.MineFragment;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.ui.tutor.TutorActivity;
import com.lannovia.recordinterest_teacher.ui.workbench.WorkbenchFragment;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest_teacher.widget.mtabhost.MyFragmentTabHost;
import com.lannovia.recordinterest_teacher.widget.mtabhost.TabIndicatorView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class MainActivity extends VideoActivity
        implements TabHost.OnTabChangeListener, UpdateInfoCallback, UserInfoCallback {

    private MyFragmentTabHost tabHost;
    private TabHost.TabSpec tabSpec;
    private TabIndicatorView backlogIndicator, workbenchIndicator, findIndicator, mineIndicator;
    private UserInfoPresenter updatePresenter;
    private UserInfo userInfo;
    /**
     * Set in two places: from the cached MyApplication value in onResume, and from fresh server
     * data in getUserInfoSuccess. "1" means the workbench tab shows a toast, "2" allows the tab,
     * and anything else prompts to start the TutorActivity flow.
     */
    private String teacherStatus = "";
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * toast.
     */
    private long lastBackPressTime;
    private CustomDialog updateDialog;
    private UserInfoPresenter3 userInfoPresenter;
    private ImLoginPresenter liveLoginPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    /**
     * userInfoPresenter exists only when a token is present, so loadUpdateInfo must stay inside
     * that check. updatePresenter is always created, and onResume uses it only under the same
     * token check.
     */
    @Override
    public void initPresenter() {
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            userInfoPresenter = new UserInfoPresenter3(this);
            loadUpdateInfo();
        }
        updatePresenter = new UserInfoPresenter(this);
        if (Logger.initOpenFlag()) {
            initLoggerWithPermission();
        }
    }

    /**
     * On API 23 and above, storage permission is requested at runtime (request code 8) before the
     * logger starts. Below 23 the install-time grant is enough. If the user denies the request
     * without "always deny", a dialog points to the permission settings. An always-denied request
     * leaves the logger off silently.
     */
    private void initLoggerWithPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                XPermissionUtils.requestPermissions(this, 8, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Logger.initLogger(mContext);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (!alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(mContext, "存储");
                        }
                    }
                });
            } else {
                Logger.initLogger(mContext);
            }
        } else {
            Logger.initLogger(mContext);
        }
    }

    @Override
    public void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        // The tab host must be set up with the fragment manager and container before addTab, or
        // the tabs would have nowhere to put their fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.activity_home_container);

        tabSpec = tabHost.newTabSpec("daiban");//Tab按钮添加文字和图片
        backlogIndicator = new TabIndicatorView(this);
        backlogIndicator.setTabIcon(R.drawable.daibanw, R.drawable.daibanx);
        backlogIndicator.setTabTitle("待办");
        tabSpec.setIndicator(backlogIndicator);
        tabHost.addTab(tabSpec, BacklogFragment.class, null);

        tabSpec = tabHost.newTabSpec("workbench");//Tab按钮添加文字和图片
        workbenchIndicator = new TabIndicatorView(this);
        workbenchIndicator.setTabIcon(R.drawable.gongzuotaiw, R.drawable.gongzuotaix);
        workbenchIndicator.setTabTitle("工作台");
        tabSpec.setIndicator(workbenchIndicator);
        tabHost.addTab(tabSpec, WorkbenchFragment.class, null);

        tabSpec = tabHost.newTabSpec("find");//Tab按钮添加文字和图片
        findIndicator = new TabIndicatorView(this);
        findIndicator.setTabIcon(R.drawable.faxianw, R.drawable.faxianx);
        findIndicator.setTabTitle("发现");
        tabSpec.setIndicator(findIndicator);
        tabHost.addTab(tabSpec, FindFragment.class, null);

        tabSpec = tabHost.newTabSpec("mine");//Tab按钮添加文字和图片
        mineIndicator = new TabIndicatorView(this);
        mineIndicator.setTabIcon(R.drawable.wodew, R.drawable.wodex);
        mineIndicator.setTabTitle("我的");
        tabSpec.setIndicator(mineIndicator);
        tabHost.addTab(tabSpec, MineFragment.class, null);

        tabHost.getTabWidget().setDividerDrawable(android.R.color.white);
        tabHost.setOnTabChangedListener(this);
        // The initial selection is set after the change listener is attached, and the indicator is
        // also selected here directly so the first tab shows as active.
        tabHost.setCurrentTabByTag("daiban");
        backlogIndicator.setTabSelected(true);

        // Child 1 is the workbench tab, the second one added above. This listener replaces the tab
        // widget's own click handling, so tapping this tab switches to it only when teacherStatus
        // is "2".
        tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("tstatus", teacherStatus);
                if ("1".equals(teacherStatus)) {
                    ToastUtil.show("认证中");
                } else if ("2".equals(teacherStatus)) {
                    tabHost.setCurrentTab(1);
                } else {
                    DialogUtils.showRenzhengDialog(MainActivity.this, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(MainActivity.this, TutorActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears every indicator and then selects the one whose tag matches. An unknown tag leaves
     * none selected.
     */
    @Override
    public void onTabChanged(String tabId) {
        backlogIndicator.setTabSelected(false);
        workbenchIndicator.setTabSelected(false);
        findIndicator.setTabSelected(false);
        mineIndicator.setTabSelected(false);

        if ("daiban".equals(tabId)) {
            backlogIndicator.setTabSelected(true);
        } else if ("workbench".equals(tabId)) {
            workbenchIndicator.setTabSelected(true);
        } else if ("find".equals(tabId)) {
            findIndicator.setTabSelected(true);
        } else if ("mine".equals(tabId)) {
            mineIndicator.setTabSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 已登录但直播未登录时，重新走一遍登录
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            // A null AV context or an empty TIM login user means the live SDK session is missing,
            // so the SDK is set up again and logged in with the cached user ID and signature. If
            // either cached value is empty, no login is attempted.
            if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                InitBusinessHelper.init2(getApplicationContext());
                if (liveLoginPresenter == null) {
                    liveLoginPresenter = new ImLoginPresenter(this);
                }
                if (!TextUtils.isEmpty(UserCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserCache.getInstance().getUserSig())) {
                    liveLoginPresenter.login(UserCache.getInstance().getUserId(), UserCache.getInstance().getUserSig(), new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("gybgyb", "onSuccess: datq==" + data);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("gybgyb", "onError: module==" + module + ",errcode==" + errCode + "errmsg==" + errMsg);
                            // A failed live login sends the user to LoginActivity through the
                            // application context, which needs FLAG_ACTIVITY_NEW_TASK.
                            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                }
            }
        }

        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            // The cached status is applied at once, and the request below refreshes it when
            // getUserInfoSuccess runs.
            teacherStatus = MyApplication.getInstance().getTstatus();
            updatePresenter.loadUserInfo(MyApplication.getInstance().getToken(), "1");
        }

        // When IdentityActivity has set its static flag, resuming here forces the backlog tab.
        if (IdentityActivity.showAuthFlag) {
            tabHost.setCurrentTabByTag("daiban");
            backlogIndicator.setTabSelected(true);
        }
    }

    /**
     * Stores the fetched user info and status in MyApplication, where the push receiver reads the
     * uid. An idstatus of "0" opens IdentityActivity with the info passed along.
     */
    @Override
    public void getUserInfoSuccess(UserInfo info) {
        dismissDialog();
        userInfo = info;
        teacherStatus = info.getTstatus();
        MyApplication.getInstance().setUserInfo(userInfo);
        MyApplication.getInstance().setTstatus(teacherStatus);
        if ("0".equals(info.getIdstatus())) {
            startActivity(new Intent(mContext, IdentityActivity.class).putExtra("userInfo", info));
        }
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is treated as a press, so auto-repeat cannot
        // count as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: the first press at t=10000 ms shows the toast and records 10000. A second press at
     * 11500 ms is 1500 ms later, which is not over 2000, so the activity finishes and the app
     * restarts through ActivityStack. A press at 12500 ms would show the toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            ActivityStack.getInstance().restartApp(this, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push types 102 and 103 set "toOne". Every indicator is reset here because the selection
        // is done directly and not through onTabChanged alone.
        boolean jump = intent.getBooleanExtra("toOne", false);
        if (jump) {
            tabHost.setCurrentTabByTag("daiban");
            backlogIndicator.setTabSelected(true);
            workbenchIndicator.setTabSelected(false);
            findIndicator.setTabSelected(false);
            mineIndicator.setTabSelected(false);
        }
    }


    private void loadUpdateInfo() {
        userInfoPresenter.getUpdateInfo();
    }

    @Override
    protected boolean needsCrop() {
        return false;
    }

    /**
     * The dialog is built only when the teacher entry's online flag is "1" and its version differs
     * from the literal compared below.
     */
    @Override
    public void getUpdateInfoSuccess(UpDateInfo info) {
        final UpDateInfo.TeacherBean teacherBean = info.getTeacher();
        String online = teacherBean.getOnline();
        if (!"1".equals(online)) {
            return;
        }
        String version = teacherBean.getVersion();
        //弹窗提示
        //本地版本
        if ("2.2.1".equals(version)) {
            return;
        }
        updateDialog = DialogFactory.createDialog(this, R.layout.dialog_updata, false);
        RecyclerView recyclerVersion = updateDialog.findViewById(R.id.recycler_version);
        recyclerVersion.setLayoutManager(new LinearLayoutManager(this));
        TextAdapter textAdapter = new TextAdapter(teacherBean.getContent());
        recyclerVersion.setAdapter(textAdapter);
        ImageView imgCloas = updateDialog.findViewById(R.id.btn_close);
        imgCloas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        String mustup = teacherBean.getMustup();
        // When mustup is "1" the close button is hidden, so the dialog can only be left through
        // the update button.
        if ("1".equals(mustup)) {
            imgCloas.setVisibility(View.GONE);
        } else {
            imgCloas.setVisibility(View.VISIBLE);
        }
        TextView btnUpdata = updateDialog.findViewById(R.id.btn_updata);
        btnUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMarket(MainActivity.this, MyApplication.getInstance().getPackageName());
            }
        });
    }

    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
