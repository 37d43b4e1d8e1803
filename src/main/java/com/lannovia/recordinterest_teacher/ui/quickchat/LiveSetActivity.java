/*
 * Lets a teacher switch the quick-chat service between online and offline with two check boxes
 * that exclude each other. On start it loads the teacher's current status and ticks the boxes to
 * match, and statusLoaded keeps those programmatic ticks from starting any work. Ticking online
 * logs in through the IM presenter, and loginSucc then starts LiveService. Ticking offline stops
 * LiveService and sends state 2 to the server on a background thread. The result comes back as a
 * Message on the static callbackHandler, whose arg1 picks the dialog to show.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.callback.TeacherStatusCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TeacherStatus;
import com.lannovia.recordinterest_teacher.presenter.ApiClient;
import com.lannovia.recordinterest_teacher.presenter.TeacherStatusPresenter;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.utils.NetworkUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.permission.DialogUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements the click, check-change, teacher-status and login callback interfaces
 * itself and passes this to its presenters.
 */
public class LiveSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TeacherStatusCallback, LoginCallback {

    private final static String LOG_TAG = "gybgyb";
    private AutoRelativeLayout beforeLayout;
    private TextView startChatView;
    private TextView stopChatView;
    private AutoRelativeLayout onlineLayout;
    private CheckBox onlineCheckBox;
    private AutoRelativeLayout offlineLayout;
    private CheckBox offlineCheckBox;
    private TeacherStatusPresenter teacherPresenter;
    private ImLoginPresenter livePresenter;
    /**
     * Stays false until either status callback runs; until then onCheckedChanged returns before
     * doing anything.
     */
    private boolean statusLoaded = false;

    @Override
    public void initPresenter() {
        livePresenter=new ImLoginPresenter(this,this);
        teacherPresenter = new TeacherStatusPresenter(this);
        teacherPresenter.loadTeacherStatus(Integer.valueOf(MyApplication.getInstance().getUserInfo().getUid()), MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        showTitleView("快聊设置");
        // Permissions are requested before the views are bound; binding continues without waiting
        // for the user's answer.
        requestCameraAndMicPermissions();
        beforeLayout = findViewById(R.id.layout_before);
        startChatView = findViewById(R.id.start_chat);
        stopChatView = findViewById(R.id.stop_chat);
        onlineLayout = findViewById(R.id.layout_online);
        startChatView = findViewById(R.id.start_chat);
        onlineCheckBox = findViewById(R.id.checkBoxOnline);

        offlineLayout = findViewById(R.id.layout_offline);
        stopChatView = findViewById(R.id.stop_chat);
        offlineCheckBox = findViewById(R.id.checkBoxOffline);
        // Listeners are attached after binding, so every later setChecked call re-enters
        // onCheckedChanged. This includes those in getTeacherStatusSuccess and the
        // cross-unchecking between the two boxes.
        onlineCheckBox.setOnCheckedChangeListener(this);
        offlineCheckBox.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e(LOG_TAG, "onCheckedChanged buttonView.getId()=="+buttonView.getId()+"  isChecked=="+isChecked);
        // The boxes set from the loaded status start nothing.
        if (!statusLoaded) {
            return;
        }
        // This runs after the load guard, so with no network the box keeps its new tick but
        // nothing is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show("请检查您的网络");
            return;
        }
        switch (buttonView.getId()) {
            // Unticking either box fails the isChecked test in its branch and does nothing.
            case R.id.checkBoxOnline:
                if (isChecked) {
                    showLoadingDialog("连接服务中...");
                    // Unticking offline re-enters onCheckedChanged with isChecked false, which is
                    // a no-op, so the boxes stay exclusive without looping.
                    offlineCheckBox.setChecked(false);
                    // With no token the user is sent to LoginActivity. FLAG_ACTIVITY_NEW_TASK is
                    // required because the start goes through the application context rather than
                    // an activity.
                    if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // Passes the user id and a fixed second argument; LiveService is not
                        // started here but in loginSucc.
                        livePresenter.login(MyApplication.getInstance().getUserInfo().getUid(),"123456");
                    }
                }
                break;
            case R.id.checkBoxOffline:
                if (isChecked) {
                    showLoadingDialog("设置离线中，请稍后");
                    onlineCheckBox.setChecked(false);
                    // The service stops before the server is told, so the local session ends even
                    // if the state update later fails.
                    stopService(new Intent(LiveSetActivity.this, LiveService.class));
                    // The network call runs off the main thread, and its outcome goes back through
                    // callbackHandler because dialogs must be shown on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 2 is the state sent for offline; the id here comes from UserCache
                            // rather than the uid used when loading and logging in.
                            ApiClient.ApiResult apiResult = ApiClient.getInstance().updateTeacherState(Integer.valueOf(UserCache.getInstance().getUserId()),
                                    2, MyApplication.getInstance().getToken());
                            // A null result and any status other than "1" both become arg1 3, the
                            // failure dialog; status "1" becomes arg1 2.
                            if (apiResult != null){
                                if (apiResult.getStatus().equals("1")){
                                    Message message = Message.obtain();
                                    message.arg1 = 2; // 已设置离线
                                    LiveSetActivity.callbackHandler.sendMessage(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.arg1 = 3; // 设置离线失败
                                    LiveSetActivity.callbackHandler.sendMessage(message);
                                }
                            } else {
                                Message message = Message.obtain();
                                message.arg1 = 3; // 设置离线失败
                                LiveSetActivity.callbackHandler.sendMessage(message);
                            }
                        }
                    }).start();
                }
                break;
        }
    }
    /**
     * Success and failure hooks for going online, called by callbackHandler for arg1 0 and 1.
     */
    public interface SetStatusCallback {
        // 设置在线成功回调
        void onSetSuccess();
        // 设置在线失败回调
        void onSetFailure(String err);
    }

    /**
     * Static so that the static callbackHandler can reach it; each method closes the loading
     * dialog before showing its result dialog.
     */
    private static SetStatusCallback statusCallback = new SetStatusCallback() {
        @Override
        public void onSetSuccess() {
            dismissDialog();
            DialogUtils.showIKnowDialog(mContext, R.drawable.quickchat_cancle, "设置在线成功", "", "确认",
                    Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
        }

        @Override
        public void onSetFailure(String err) {
            dismissDialog();
            // The error text taken from msg.obj becomes the dialog's message line.
            DialogUtils.showIKnowDialog(mContext, R.drawable.quickchat_cancle, "设置在线失败",
                    err, "确认", Color.parseColor("#e36b61"), false,
                    new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
        }
    };

    /**
     * This handler is static and shared by all instances. arg1 selects the outcome: 0 is online
     * success, 1 is online failure with a String in msg.obj, 2 is offline success and 3 is offline
     * failure. Any other value is ignored. Each value is tested in turn, but arg1 holds a single
     * value, so at most one branch runs.
     */
    public static Handler callbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1){
                // The cast expects the sender to put a String or null in msg.obj; any other type
                // throws ClassCastException.
                statusCallback.onSetFailure((String) msg.obj);
            }
            if (msg.arg1 == 0){
                statusCallback.onSetSuccess();
            }
            if (msg.arg1 == 2) {   // 设置离线成功
                dismissDialog();
                DialogUtils.showIKnowDialog(mContext, R.drawable.quickchat_cancle, "设置离线成功",
                        "", "确认", Color.parseColor("#e36b61"), false,
                        new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }
            if (msg.arg1 == 3){  // 设置离线失败
                dismissDialog();
                DialogUtils.showIKnowDialog(mContext, R.drawable.quickchat_cancle, "设置离线失败",
                        "", "确认", Color.parseColor("#e36b61"), false,
                        new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_live_set;
    }

    /**
     * Below API 23 permissions are granted at install time, so nothing is requested there. On API
     * 23 and above, only the missing permissions are collected, and if both are already granted
     * the list stays empty and no request is made.
     */
    void requestCameraAndMicPermissions() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        List<String> permission = new ArrayList<>();
        if (currentapiVersion >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permission.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permission.size() != 0) {
                String[] permissions = permission.toArray(new String[permission.size()]);//将List转为数组
                // A grant needs no follow-up. On denial, the settings dialog appears just when
                // alwaysDenied is true; a plain denial is silent.
                XPermissionUtils.requestPermissions(LiveSetActivity.this, 16, permissions, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(LiveSetActivity.this, "相机和麦克风");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void loginSucc() {
        // The service starts here, after the IM login has succeeded.
        startService(new Intent(LiveSetActivity.this, LiveService.class));
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // The loading dialog from onCheckedChanged closes only when the user confirms this dialog.
        // Nothing here unticks the online box.
        DialogUtils.showIKnowDialog(LiveSetActivity.this, R.drawable.quickchat_cancle, "登录快聊服务器失败", "",
                "确认", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void getTeacherStatusSuccess(TeacherStatus status) {
        // A tstate of "0" or "1" ticks online. Any other value, such as "2", clears both boxes, so
        // offline is unticked as well. These calls reach onCheckedChanged while statusLoaded is
        // still false, so they start nothing.
        if ("0".equals(status.getTstate()) || "1".equals(status.getTstate())) {
            onlineCheckBox.setChecked(true);
            offlineCheckBox.setChecked(false);
        } else {
            onlineCheckBox.setChecked(false);
            offlineCheckBox.setChecked(false);
        }
        // Set after the boxes are updated, so the guard lifts only once the loaded state is shown.
        statusLoaded = true;
    }

    @Override
    public void getTeacherStatusError() {
        // On error the boxes keep their layout defaults, but user changes are acted on from now
        // on.
        statusLoaded = true;
    }
}
