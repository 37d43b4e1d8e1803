/*
 * Runs the teacher's incoming-call screen for a live audio/video chat: it shows the caller's name,
 * head image and requested minutes from the intent, and gives the caller two minutes to be
 * answered before the room is left. Accepting sends custom command 2051 to the caller. When a 2051
 * command arrives through the CmdNotifier observer, the screen switches to the in-call layout,
 * turns on mic and speaker and counts down the requested minutes. Each arriving command 0 pushes
 * back an 8-second handler callback that toasts, leaves the room and reports the teacher state.
 * onDestroy cancels both timers and that callback and removes the observer.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.callback.CallStateCallback;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.ApiClient;
import com.lannovia.recordinterest_teacher.utils.SxbLog;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as click listener, SDK call-state callback and CmdNotifier observer at once, so command
 * traffic, button presses and timers all end up calling exitRoom or finish on this same instance.
 */
public class QuickchatLiveActivity extends AppCompatActivity implements View.OnClickListener, CallStateCallback, QuickchatCallback, Observer {
    private static final String TAG = "QuickchatLiveActivity";

    private ImageView headImage;
    private TextView nameText;
    private TextView tipText;
    private RelativeLayout bottomLayout;
    private ImageView leftPicView;
    private TextView leftTextView;
    private ImageView centerPicView;
    private TextView centerTextView;
    private ImageView rightPicView;
    private TextView rightTextView;
    private TextView timeTipText;

    private AutoRelativeLayout leftLayout;
    private AutoRelativeLayout centerLayout;
    private AutoRelativeLayout rightLayout;

    private Dialog exitDialog;
    private AVRootView avRootView;
    /**
     * Taken from the "identifier" extra; it is the receiver of the C2C accept (2051) and reject
     * (2052) commands.
     */
    private String roomIdentifier;

    /**
     * Counts down the unanswered period; it is cancelled from every tick of countDownTimer, so it
     * stops as soon as the call timer starts.
     */
    private CountDownTimer timeoutTimer;
    /**
     * Counts down the agreed call length once the join command has arrived.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android only accepts requestWindowFeature before
        // content is set and throws otherwise.
        doBeforeSetcontentView();
        // Paired with deleteObserver in onDestroy; without that the notifier would keep delivering
        // commands to a finished activity.
        CmdNotifier.getInstance().addObserver(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quickchat_live);
        initView();
    }

    public QuickchatLiveActivity() {

    }

    public void doBeforeSetcontentView() {
        ActivityStack.getInstance().push(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        QuickchatLiveActivity.this.overridePendingTransition(R.anim.enter_down_up, R.anim.enter_up_down);
    }

    public void initView() {
        avRootView = findViewById(R.id.av_root_view);
        // The live manager renders streams into this root view; the sub settings below place and
        // size the small overlay windows from dimension resources.
        ILVLiveManager.getInstance().setAvVideoView(avRootView);
        avRootView.setLocalFullScreen(false);
        avRootView.setGravity(2);
        avRootView.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.small_area_margin_top));
        avRootView.setSubMarginX((getResources().getDimensionPixelSize(R.dimen.small_area_marginright)));
        avRootView.setSubPadding(getResources().getDimensionPixelSize(R.dimen.small_area_marginbetween));
        avRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.small_area_width));
        avRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.small_area_height));
        avRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {

            }
        });

        headImage = findViewById(R.id.mycallheadpic);
        nameText = findViewById(R.id.mycallname);
        tipText = findViewById(R.id.mycalltip);
        bottomLayout = findViewById(R.id.callbottom);
        leftPicView = findViewById(R.id.mycallpicleft);
        leftTextView = findViewById(R.id.mycalltextleft);
        centerPicView = findViewById(R.id.mycallpiccenter);
        centerTextView = findViewById(R.id.mycalltextcenter);
        rightPicView = findViewById(R.id.mycallpicright);
        rightTextView = findViewById(R.id.mycalltextright);
        timeTipText = findViewById(R.id.mycalltimetip);
        leftLayout = findViewById(R.id.layout_left);
        centerLayout = findViewById(R.id.layout_center);
        rightLayout = findViewById(R.id.layout_right);
        // duration holds minutes as a string; it is shown as text here and parsed with
        // Integer.valueOf later, so a missing or non-numeric value throws when the call is joined.
        String myname = getIntent().getStringExtra("name");
        String myhead = getIntent().getStringExtra("head");
        final String duration = getIntent().getStringExtra("duration");
        roomIdentifier = getIntent().getStringExtra("identifier");
        ImageManager.loadUrlHead(headImage, myhead);
        nameText.setText(myname);
        tipText.setText("发来" + duration + "分钟通话请求");
        //倒计时时给老师的init
        timeoutStart(2);
        leftPicView.setOnClickListener(this);
        rightPicView.setOnClickListener(this);
        centerPicView.setOnClickListener(this);
        // Before answering, only accept (left) and reject (right) are visible; the centre
        // audio-output toggle appears after the join.
        leftLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }


    /**
     * With a counter of 1 the exit dialog is shown (only if not already showing); any other value
     * leaves the room directly.
     */
    private void handleBackExit() {
        if (UserCache.getInstance().getCounter() == 1) {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else {
            exitRoom();
        }
    }

    /**
     * The close command is sent before finish so the group is told even though the screen goes
     * away; both timers and the offline runnable end here.
     */
    private void exitRoom() {
        sendCloseCmd();
        finish();
    }

    private void sendCloseCmd() {
        // Sends group command 4 with a fixed payload through the shared helper service.
        LiveHelperService.getInstance().sendGroupCmd(4, "112233");
    }

    /**
     * Empty on purpose in effect: the back key does nothing, and the back-button cases in onClick
     * route here too, so the screen is left only by the buttons, timers or the offline runnable.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.mycallpicleft:
                // Accepting does not change the layout here; the switch happens when a 2051
                // command comes back through update. Both callbacks only log and toast.
                LiveHelperService.getInstance().sendC2cCmdWithCallback(2051, "", roomIdentifier, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.e("gybgyb", "onSuccess: avimcmd_multi_join");
                        ToastUtil.show("avimcmd_multi_join onsuccess");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("gybgyb", "onError: avimcmd_multi_join+ module" + module + "errMsg==" + errMsg + "errCode==" + errCode);
                        ToastUtil.show("avimcmd_multi_join onsuccess");

                    }
                });


                break;
            case R.id.mycallpicright:
                //主播开启静音模式
                ILiveRoomManager.getInstance().enableMic(false);
                //主播开启静音模式
                ILiveRoomManager.getInstance().enableSpeaker(false);
                LiveHelperService.getInstance().sendC2cCmdWithCallback(2052, "", roomIdentifier, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
                finish();
                break;
            case R.id.mycallpiccenter:
                // Toggles output: from headset to speaker, otherwise to headset. The icon changes
                // only in the success callback, so a failed switch leaves the old icon.
                AudioEngine.AudioOutputMode mymode = ILiveSDK.getInstance().getAudioEngine().getOutputMode();
                if (AudioEngine.AudioOutputMode.AudioHeadset.equals(mymode)) {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            Log.e("gybgyb", "onClick: mymode==扬声器模式");
                            ToastUtil.show("扬声器");
                            centerPicView.setBackgroundResource(R.drawable.ovalpress);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("gybgyb", "模式errMsg" + errMsg + "errCode==" + errCode);
                            ToastUtil.show("模式errMsg" + errMsg + "errCode==" + errCode);

                        }
                    });
                    // Each branch ends the case with its own break, so control never falls into
                    // default.
                    break;
                } else {
                    ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            centerPicView.setBackgroundResource(R.drawable.mianti);
                            Log.e("gybgyb", "onClick: mymode==听筒模式");
                            ToastUtil.show("听筒模式");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e("gybgyb", "模式errMsg" + errMsg + "errCode==" + errCode);
                            ToastUtil.show("模式errMsg" + errMsg + "errCode==" + errCode);

                        }
                    });
                    break;

                }

            default:
                break;
        }
    }

    @Override
    public void cancelInviteView(String id) {

    }

    @Override
    public void cancelMemberView(String id) {

    }

    @Override
    public void memberJoin(String id, String name) {

    }

    @Override
    public void refreshMember(ArrayList<MemberInfo> arr) {

    }

    /**
     * Runs when command 2051 arrives. Example: a duration extra of "10" starts a 600000 ms timer
     * whose first tick replaces the request text with "10:00" or just under it and cancels the
     * unanswered countdown.
     */
    public void AVIMCMD_MUlTI_JOIN() {

        //显示对应的布局
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        centerLayout.setVisibility(View.VISIBLE);
        timeTipText.setVisibility(View.INVISIBLE);
        //初始化打开麦克风和扬声器
        ILiveRoomManager.getInstance().enableMic(true);
        ILiveRoomManager.getInstance().enableSpeaker(true);
        //隐藏倒计时提示文字
        timeTipText.setVisibility(View.INVISIBLE);

        int duration = Integer.valueOf(getIntent().getStringExtra("duration"));
        timerStart(duration);


    }


    /**
     * Turns milliseconds into zero-padded minutes and seconds, truncating partial seconds. 125000
     * gives 125 s, minute 2, remainder 5, so "02:05"; 754000 gives "12:34". Minutes are not
     * wrapped at 60, so 100 minutes prints as "100:00".
     */
    public String formatTime(long ms) {
        long second = (ms / 1000);
        long minute = (ms / 1000) / 60;
        int miao = (int) (second % 60);
        if (minute < 10) {
            if (miao < 10) {
                return "0" + minute + ":0" + miao;
            } else {
                return "0" + minute + ":" + miao;
            }
        } else {
            if (miao < 10) {
                return minute + ":0" + miao;
            } else {
                return minute + ":" + miao;
            }
        }
    }

    public void timerCancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The total is minute times 60000 in int arithmetic, with 1-second ticks; onFinish writes
     * "00:00" before exitRoom because the last tick usually shows a value just above zero.
     */
    public void timerStart(int minute) {
        countDownTimer = new CountDownTimer(minute * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tipText.setText(formatTime(l));
                // Cancelling the unanswered timer on every tick ensures it cannot fire exitRoom
                // during the call; repeated cancels are harmless.
                timeroutCancel();
            }

            @Override
            public void onFinish() {
                tipText.setText("00:00");
                exitRoom();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void forceQuitRoom(String id) {

    }

    @Override
    public void enterRoomComplete(int id, boolean isSucc) {
        // The first view of the root is made visible whether or not entering succeeded.
        avRootView.getViewByIndex(0).setVisibility(View.VISIBLE);
        if (isSucc) {
            if (id == 1) {
                // On success with id 1, an audio-data callback of type 6 is registered that
                // returns 0 for each frame without using it; other ids go to changeCtrlView, which
                // is empty here.
                ILiveSDK.getInstance().getAvAudioCtrl().registAudioDataCallbackWithByteBuffer(6, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                    @Override
                    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer audioFrameWithByteBuffer, int i) {
                        return 0;
                    }
                });
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + isSucc);
            } else {
                changeCtrlView(false);
            }
        }
    }

    @Override
    public void teacherStateSuccess(String id) {

    }

    @Override
    public void teacherStateError() {

    }

    @Override
    public void createRoomFaile(String id) {

    }

    @Override
    public void quiteRoomComplete(int id, boolean isSucc, RoomError module) {
        // Clears the rendered user views and closes the screen only when the counter is not 1.
        if (UserCache.getInstance().getCounter() != 1) {
            clearRemoteViews();
            finish();
        }
    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void callAbnormalSuccess(String id) {
    }

    @Override
    public void callAbnormalEndError(String id) {

    }

    /**
     * The server call runs on a new thread to keep network work off the main thread; the user id
     * must be numeric or Integer.valueOf throws there. It sends state 1 with the app token.
     */
    private void reportCallEnd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = UserCache.getInstance().getUserId();
                ApiClient.ApiResult result = ApiClient.getInstance().updateTeacherState(Integer.valueOf(uid), 1, MyApplication.getInstance().getToken());
                if (result != null) {
                    result.getStatus().equals("1");
                }
            }
        }).start();
    }


    @Override
    public void startRecordCallback(boolean isSucc) {
    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {
    }

    @Override
    public void changeCtrlView(boolean isHiden) {

    }

    private void clearRemoteViews() {
        //删除所有视图
        avRootView.clearUserView();
    }


    /**
     * From API 23, only the listed permissions not yet granted are collected and requested
     * together with request code 0; older versions skip the check because permissions are granted
     * at install time.
     */
    void requestCallPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        0);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data is cast to CmdMessage without a check, so every notification must carry one.
        // Only type 1 with ILVCustomCmd content is handled; instanceof also rules out null.
        CmdNotifier.CmdMessage mess = (CmdNotifier.CmdMessage) data;
        if (mess.type == 1 && mess.content != null && mess.content instanceof ILVCustomCmd) {
            ILVCustomCmd lvCustomCmd = (ILVCustomCmd) mess.content;
            //老师发起接通成功后发送的数据需要在这里处理
            if (lvCustomCmd.getCmd() == 2051) {
                AVIMCMD_MUlTI_JOIN();
            }
            // Each command 0 restarts the 8-second offline countdown.
            if (lvCustomCmd.getCmd() == 0) {
                scheduleStatusRefresh();
            }
        }
    }

    @Override
    public void AVIMCMD_None(String id, String name) {

    }

    /**
     * 0 means no offline callback has been scheduled yet; 1 means one is pending.
     */
    private final int defaultState = 0;

    /**
     * Static, so the state is shared by every instance of this activity and outlives one.
     */
    private static int refreshState = 0;
    public Runnable runnablerefreshStatus = new Runnable() {
        @Override
        public void run() {
            // Reset first so that the next command 0 starts a fresh schedule instead of the
            // reschedule branch.
            refreshState = defaultState;
            Toast.makeText(MyApplication.getInstance(), "我擦，拨打方掉线了啊呀", Toast.LENGTH_SHORT).show();
            exitRoom();
            // exitRoom's finish does not stop this method, so the state report still goes out
            // after the close command.
            reportCallEnd();
        }
    };

    /**
     * First command 0: state 0, the runnable is posted for 8000 ms and state becomes 1. Another
     * one within 8 s: state 1, the pending post is removed and reposted. The runnable therefore
     * fires only 8 s after the last command 0.
     */
    private void scheduleStatusRefresh() {
        if (refreshState == defaultState) {
            MyApplication.getMainHandler().postDelayed(runnablerefreshStatus, 8 * 1000);
        }
        try {
            if (refreshState > defaultState) {
                MyApplication.getMainHandler().removeCallbacks(runnablerefreshStatus);
                MyApplication.getMainHandler().postDelayed(runnablerefreshStatus, 8 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshState = 1;
    }

    @Override
    public void AVIMCMD_MUlTI_HOST_INVITE(String id, String name) {

    }

    @Override
    public void AVIMCMD_MULTI_HOST_CANCELINVITE(String identifier, String type) {

    }

    @Override
    public void AVIMCMD_MUlTI_JOIN(String id, String name) {

    }


    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void pushStreamSucc(ILivePushRes res) {

    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void hostBack(String id, String name) {

    }

    @Override
    public void hostLeave(String id, String name) {

    }

    @Override
    public void linkRoomAccept(String id, String roomIdentifier) {

    }

    @Override
    public void linkRoomReq(String id, String name) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // refreshState is not reset here; a later instance then takes the remove-and-repost
        // branch, which still posts its own runnable.
        CmdNotifier.getInstance().deleteObserver(this);
        timerCancel();
        timeroutCancel();
        // Removing the pending runnable keeps it from toasting, calling exitRoom and reporting
        // after the screen is gone.
        MyApplication.getMainHandler().removeCallbacks(runnablerefreshStatus);
    }

    public void timeroutCancel() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Each second the tip shows the remaining time, for example "01:59", inside the auto-cancel
     * text; reaching zero leaves the room.
     */
    public void timeoutStart(int minute) {
        timeoutTimer = new CountDownTimer(minute * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                timeTipText.setText("接通后开始计时\n" + formatTime(l) + "分后将自动取消");
            }

            @Override
            public void onFinish() {
                exitRoom();
            }
        };
        timeoutTimer.start();
    }


}
