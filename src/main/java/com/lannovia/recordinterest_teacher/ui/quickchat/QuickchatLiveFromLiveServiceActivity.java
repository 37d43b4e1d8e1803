/*
 * Incoming-call screen that answers a voice call request relayed through LiveService. onCreate
 * binds to the service, and initView fills in the caller's name, picture and requested minutes
 * from the intent. initView also starts a two-minute ring timeout that vibrates and wakes the
 * screen. The user accepts or rejects by sending commands through the service. Service callbacks
 * then drive the call: a join switches to the in-call view and starts the countdown, each
 * AVIMCMD_None command counts as a heartbeat, and a cancel from the caller ends the call.
 * callStatusCode and the handler carry the call state between these callbacks, and onDestroy tears
 * everything down.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.callback.CallStateCallback;
import com.lannovia.recordinterest_teacher.dialog.DialogUtils;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.ApiClient;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a few of the callbacks from the two interfaces do any work here; the rest are empty on
 * purpose for this screen.
 */
public class QuickchatLiveFromLiveServiceActivity extends AppCompatActivity implements View.OnClickListener, CallStateCallback, QuickchatCallback {

    private static final String TAG = "QuickchatLiveFromLiveServiceActivity";

    private ImageView headImage;
    private TextView nameText;
    private TextView tipText;
    private RelativeLayout bottomLayout;
    private ImageView leftPic;
    private TextView leftText;
    private ImageView centerPic;
    private TextView centerText;
    private ImageView rightPic;
    private TextView rightText;
    private TextView timeTipText;

    private LiveService liveService;
    private LiveServiceConnection serviceConnection;

    private AutoRelativeLayout leftLayout;
    private AutoRelativeLayout centerLayout;
    private AutoRelativeLayout rightLayout;

    /**
     * The caller's id from the intent. It is the target of every C2C command, it is compared with
     * userName in the cancel callback, and it is cleared in onDestroy.
     */
    private String identifier;
    /**
     * The requested call length in minutes, kept as text. It is shown in the tip and parsed by
     * Integer.valueOf when the call is joined.
     */
    private String duration;
    private CountDownTimer callTimer;
    private CountDownTimer timeoutTimer;
    private Vibrator vibrator;

    private int pendingSeconds;
    private Handler handler = new Handler();
    /**
     * 0 means ringing or torn down, 1 connected, 2 timed out unanswered, and 5 dropped because no
     * heartbeat came.
     */
    private int callStatusCode = 0;
    /**
     * Static, so the lock is shared by every instance of this screen; onDestroy re-enables the
     * keyguard through it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickchat_live);

        serviceConnection = new LiveServiceConnection();
        Intent intent = new Intent(this, LiveService.class);
        // liveService stays null until onServiceConnected runs, so the buttons depend on the
        // binding having completed.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        initView();
    }

    @Override
    public void onBackPressed() {
    }

    public void initView() {
        headImage = findViewById(R.id.mycallheadpic);
        nameText = findViewById(R.id.mycallname);
        tipText = findViewById(R.id.mycalltip);
        bottomLayout = findViewById(R.id.callbottom);
        leftPic = findViewById(R.id.mycallpicleft);
        leftText = findViewById(R.id.mycalltextleft);
        centerPic = findViewById(R.id.mycallpiccenter);
        centerText = findViewById(R.id.mycalltextcenter);
        rightPic = findViewById(R.id.mycallpicright);
        rightText = findViewById(R.id.mycalltextright);
        timeTipText = findViewById(R.id.mycalltimetip);
        leftLayout = findViewById(R.id.layout_left);
        centerLayout = findViewById(R.id.layout_center);
        rightLayout = findViewById(R.id.layout_right);

        String name = getIntent().getStringExtra("name");
        String headpath = getIntent().getStringExtra("head");
        //用时时长
        duration = getIntent().getStringExtra("duration");
        //用户标识
        identifier = getIntent().getStringExtra("identifier");

        ImageManager.loadUrlHead(headImage, headpath);
        nameText.setText(name);
        tipText.setText("发来" + duration + "分钟通话请求");
        // Two minutes gives a 120000 ms ring window, and the countdown text is refreshed every
        // second.
        timeoutStart(2);

        leftPic.setOnClickListener(this);
        rightPic.setOnClickListener(this);
        centerPic.setOnClickListener(this);

        // While ringing, only accept and reject are shown; the centre speaker toggle appears once
        // the call is joined.
        leftLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    private void sendKeepAlive() {
        // Sends group command 4 through the service; onDestroy calls it only while the service is
        // still bound.
        liveService.sendGroupCmd(4, "112233");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.mycallpicleft:
                // Accepting stops the ring timeout and the vibration, then sends command 2051 to
                // the caller. The UI changes only when the join callback arrives.
                timeroutCancel();
                timeTipText.setText("正在建立连接......");
                liveService.sendC2CCmd(2051, "", identifier);
                break;
            case R.id.mycallpicright:
                // Rejecting first asks for confirmation. On confirm it mutes audio, sends command
                // 2052 with a notice text to the caller and closes the screen.
                DialogUtils.showFailDialog(this, R.drawable.quickchat_question, "是否确认拒绝？", "拒绝将影响您的个人信誉", "返回", "拒绝", new DialogUtils.CancelConfirmListener() {
                    @Override
                    public void onConfirm() {
                        enableAudio(false);
                        liveService.sendC2CCmd(2052, "对方当前不方便接听，已拒绝", identifier);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.mycallpiccenter:
                // Toggles between headset and speaker output. The button background changes only
                // in the success callback, so a failed switch leaves the old look.
                if (AudioEngine.AudioOutputMode.AudioHeadset.equals(ILiveSDK.getInstance().getAudioEngine().getOutputMode())) {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("gybgyb", "onClick: mymode==扬声器模式");
                            ToastUtil.show("扬声器");
                            centerPic.setBackgroundResource(R.drawable.ovalpress);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("gybgyb", "模式errMsg" + errMsg + "errCode==" + errCode);
                            ToastUtil.show("模式errMsg" + errMsg + "errCode==" + errCode);
                        }
                    });
                } else {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            centerPic.setBackgroundResource(R.drawable.mianti);
                            Log.e("gybgyb", "onClick: mymode==听筒模式");
                            ToastUtil.show("听筒模式");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("gybgyb", "模式errMsg" + errMsg + "errCode==" + errCode);
                            ToastUtil.show("模式errMsg" + errMsg + "errCode==" + errCode);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置音频模块
     *
     * @param enableAudio true为开启，false为屏蔽
     */
    private void enableAudio(boolean enableAudio) {
        // Turns the microphone and speaker of the current room on or off together.
        ILiveRoomManager.getInstance().enableMic(enableAudio);
        ILiveRoomManager.getInstance().enableSpeaker(enableAudio);
    }

    //挂断时关闭心跳
    private void stopHeartbeat(){
        // The network call runs on a new thread so it stays off the UI thread. It parses the
        // cached user id as an int, so a non-numeric id throws inside that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.ApiResult result = ApiClient.getInstance().updateTeacherState(Integer.valueOf(UserCache.getInstance().getUserId()), 1, MyApplication.getInstance().getToken());
                if(result != null){
                    // Status "1" counts as success, and a null result is logged as a failure; in
                    // both cases only a log line follows.
                    if(result.getStatus().equals("1")) {
                        Log.e("gybgyb", "C2B心跳停止 状态更改成功 teaStateResponse.geterrorinfo==" + result.getErrorInfo());
                    } else {
                        Log.e("gybgyb", "C2B心跳停止 状态更改失败 status!=1");
                    }
                } else {
                    Log.e("gybgyb", "C2B心跳停止 状态更改失败");
                }
            }
        }).start();
    }

    public void timerCancel() {
        if (callTimer != null) {
            callTimer.cancel();
        }
    }

    public void timerStart(int minutes) {
        // The length is computed in int milliseconds; for example, 30 minutes becomes 1800000 ms.
        // Minutes above 35791 overflow this product.
        callTimer = new CountDownTimer(minutes * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tipText.setText(formatTime(millisUntilFinished));
                // Runs on every tick, so the ring timeout and vibration are stopped once the call
                // countdown is running.
                timeroutCancel();
            }

            public void onFinish() {
                tipText.setText("00:00");
                // Finishing leads to onDestroy, which mutes audio, stops timers and unbinds the
                // service.
                finish();
            }

        }.start();
    }

    /**
     * 未接通超时倒计时
     */

    public void timeroutCancel() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }

    public void timeoutStart(int minutes) {
        // Each tick shows the time left as mm:ss. The timer is started before the vibration and
        // the screen wake-up.
        timeoutTimer = new CountDownTimer(minutes * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                timeTipText.setVisibility(View.VISIBLE);
                timeTipText.setText("接通后开始计时\n" + formatTime(millisUntilFinished) + "分后将自动取消");
            }

            public void onFinish() {
                // Marks the call as timed out before the dialog appears, then the dialog's confirm
                // closes the screen.
                callStatusCode = 2;
                timeroutCancel();
                DialogUtils.showIKnowDialog(QuickchatLiveFromLiveServiceActivity.this, R.drawable.quickchat_cancle, "超时未接通，已自动取消", "", "确认", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });

            }

        }.start();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android reads the pattern as 100 ms off, 10 ms on, 100 ms off and 1000 ms on. Repeat
        // index 0 loops it until timeroutCancel stops it.
        vibrator.vibrate(new long[]{100, 10, 100, 1000}, 0);
        wakeUpAndUnlock();
    }

    /**
     * 点亮屏幕
     */
    @SuppressLint("InvalidWakeLockTag")
    public static void wakeUpAndUnlock() {
        Context context = MyApplication.getContext();
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock is released
        // right away because turning the screen on is all that is needed.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000); //点亮屏幕
            wl.release(); //任务结束后释放
        }
        //解锁keyguard
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock is created once and reused, so disable here and reenable in onDestroy act on
        // the same object.
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("unLock");
        }
        keyguardLock.disableKeyguard();//解锁
    }

    @Override
    protected void onDestroy() {
        //在视频界面关闭麦克风和扬声器
        enableAudio(false);
        callStatusCode = 0;
        identifier = null;
        // Removes any pending heartbeat check, so its dialog cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (liveService != null) {
            // The group command is sent before unbinding, while the service reference is still
            // usable.
            sendKeepAlive();
        }
        timerCancel();
        timeroutCancel();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        // The callback is cleared and the reference dropped after unbinding, so later service
        // events no longer reach this instance.
        unbindService(serviceConnection);
        if (liveService != null) {
            liveService.setCallback(null);
        }
        liveService = null;
        stopHeartbeat();
        super.onDestroy();
    }

    @Override
    public void quiteRoomComplete(int id, boolean isSucc, RoomError roomError) {
        // Closes the screen whether or not leaving the room succeeded.
        finish();
    }

    @Override
    public void AVIMCMD_MUlTI_JOIN(String userId, String userName) {
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        centerLayout.setVisibility(View.VISIBLE);
        timeTipText.setVisibility(View.INVISIBLE);
        callStatusCode = 1;
        enableAudio(true);
        // Integer.valueOf throws NumberFormatException if the duration extra is missing or not a
        // whole number.
        timerStart(Integer.valueOf(duration));
    }


    @Override
    public void AVIMCMD_MUlTI_HOST_INVITE(String userId, String userName) {

    }


    @Override
    public void AVIMCMD_MULTI_HOST_CANCELINVITE(String userId, String userName) {
        Log.e("gybgyb", "AVIMCMD_MULTI_HOST_CANCELINVITE");
        // Acts only when the cancel comes from the current caller. When the call was already
        // dropped (status 5), it returns, because that dialog is already showing.
        if (identifier.equals(userName)) {
            if (identifier.equals(userName) && callStatusCode == 5) {
                return;
            }
            timeroutCancel();
            handler.removeCallbacksAndMessages(null);
            DialogUtils.showIKnowDialog(this, R.drawable.quickchat_cancle, "对方已挂断", "", "确认", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }


    @Override
    public void hostBack(String userId, String userName) {
    }

    @Override
    public void linkRoomReq(String userId, String userName) {
    }

    @Override
    public void linkRoomAccept(String userId, String userName) {
    }

    @Override
    public void hostLeave(String userId, String userName) {
    }

    @Override
    public void AVIMCMD_None(String userId, String userName) {
        // Any AVIMCMD_None command counts as a heartbeat from the other side.
        processHeartbeat();
    }

    @Override
    public void teacherStateError() {

    }

    @Override
    public void teacherStateSuccess(String sysInfo) {

    }

    @Override
    public void createRoomFaile(String msg) {

    }

    @Override
    public void callAbnormalSuccess(String content) {

    }

    @Override
    public void callAbnormalEndError(String msg) {

    }

    /**
     * Each heartbeat removes the pending check and posts a new one 10 seconds later. While status
     * is 1, the call is dropped only if 10 seconds pass without a heartbeat; no check is posted
     * until the first heartbeat arrives after joining.
     */
    private void processHeartbeat() {
        try {
            handler.removeCallbacksAndMessages(null);
            if (callStatusCode == 1) {
                handler.postDelayed(runnablerefreshStatus, 10 * 1000);
                Log.e("gybgyb", "processC2BHeartBeats");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Runnable runnablerefreshStatus = new Runnable() {
        public void run() {
            Log.e("gybgyb", "runnablerefreshStatus  run callStatus==" + callStatusCode);
            handler.removeCallbacksAndMessages(null);
            // Acts only on a connected call. Setting status 5 first makes a later cancel from the
            // caller return without showing a second dialog.
            if (callStatusCode == 1) {
                callStatusCode = 5;
                stopHeartbeat();
                enableAudio(false);
                DialogUtils.showIKnowDialog(QuickchatLiveFromLiveServiceActivity.this, R.drawable.quickchat_cancle, "通话异常中断", "", "确认", Color.parseColor("#e36b61"), false, new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
            }

        }
    };

    /**
     * The argument is in milliseconds and is turned into zero-padded mm:ss. For example, 125000
     * becomes 125 seconds, which is "02:05". 600000 gives "10:00", and 100 minutes gives "100:00",
     * because minutes are not capped.
     */
    public String formatTime(long seconds) {
        String timeStr;
        int second;
        int minute;
        seconds = seconds / 1000;
        minute = (int) (seconds / 60);
        second = (int) (seconds % 60);
        if (minute < 10) {
            if (second < 10) {
                timeStr = "0" + minute + ":0" + second;
            } else
                timeStr = "0" + minute + ":" + second;
        } else {
            if (second < 10) {
                timeStr = minute + ":" + "0" + second;
            } else
                timeStr = minute + ":" + second;
        }
        return timeStr;
    }



    @Override
    public boolean showInviteView(String userId) {
        return false;
    }

    @Override
    public void cancelMemberView(String userId) {

    }

    @Override
    public void cancelInviteView(String userId) {

    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void refreshMember(ArrayList<MemberInfo> memberList) {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void pushStreamSucc(ILivePushRes res) {

    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void changeCtrlView(boolean isSmallVideoView) {

    }

    @Override
    public void enterRoomComplete(int id, boolean isSucc) {

    }

    @Override
    public void memberJoin(String userId, String userName) {

    }

    @Override
    public void forceQuitRoom(String reason) {

    }

    /**
     * Holds the bound service and registers this activity as its callback, which is how the join,
     * cancel and heartbeat events reach it.
     */
    public final class LiveServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("gybgyb", "onServiceConnected: ");
            liveService = ((LiveService.LiveBinder) service).getService();
            liveService.setCallback(QuickchatLiveFromLiveServiceActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("gybgyb", "onServiceDisconnected: ");
            // The callback is cleared before the reference is dropped, so the service stops
            // calling this activity.
            liveService.setCallback(null);
            liveService = null;
        }
    }

}
