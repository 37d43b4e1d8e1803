/*
 * Lets a teacher write text and record a voice clip, then publish both as a voice topic or a voice
 * private message. Four values form the shared state: recording, playing, hasRecording and
 * recordedMillis. onClick, timerTask, updateTimer and resetRecording all read and change them. A
 * recording can start only while recordedMillis is 0, can be stopped only after 60 seconds, and
 * can be played only once it has finished. Publishing uploads the audio file through OSSUtil and
 * hands the first returned entry, the text and the duration to the presenter, whose reqSuccess or
 * reqError callback closes the loading dialog.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.sendtopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.callback.RequestCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.InfoSubmitPresenter;
import com.lannovia.recordinterest_teacher.utils.OSSUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.voice.AudioPlayer;
import com.lannovia.recordinterest_teacher.widget.voice.VoiceRecorder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 步骤：1.申请录音权限
 * 2.点击录音按钮再次点击停止录音
 * 3.播放录音
 * 4.点击发布
 */
public class AddVoiceTopicActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private AutoLinearLayout linearBottom; //键盘下面的语音布局
    private ImageView ivJianpan;//键盘模式
    private ImageView ivLuyin;//录音模式
    private TextView tvNum;
    private ImageView ivBofang;//播放录音
    private AutoRelativeLayout relationStart;//开始录音
    private ImageView ivAgain;//重新录音
    private TextView tvTitle;//提示文字
    private TextView tvTime;//录音时长
    private AutoRelativeLayout relativeHeader; //点击编辑框获取焦点
    private EditText editContent;//文本内容
    private InputMethodManager manager;//键盘管理器
    private Handler handler = new Handler();
    private ImageView ivVideotishi;
    private TextView tvMax;
    private AutoLinearLayout linearVoice;
    private AudioPlayer voicePlayer;

    private InfoSubmitPresenter presenter; //提交话题数据的接口

    /**
     * Both limits are in milliseconds, checked against recordedMillis: 60 * 1000 = 60,000 is one
     * minute and 30 * 60 * 1000 = 1,800,000 is thirty minutes.
     */
    public static final int minDuration = 60 * 1000; //话题最小录音时长
    public static final int maxDuration = 30 * 60 * 1000; //话题最大录音时长
    /**
     * Elapsed recording time as counted by timerTask in 1000 ms steps, not read from the recorder.
     * Any nonzero value blocks starting a new recording until resetRecording sets it back to 0.
     */
    private long recordedMillis = 0;
    private SimpleDateFormat timeFormat;
    private String formattedTime = "";
    private boolean recording = false;
    private boolean playing = false;
    /**
     * Becomes true when a recording is stopped by hand after the minimum or stopped automatically
     * at the maximum. Playback is refused while it is false.
     */
    private boolean hasRecording = false;
    /**
     * Set only when the recorder reports completion. Publishing is refused while it is empty, so a
     * stopped recording cannot be sent until its completion callback has arrived.
     */
    private String audioPath = "";
    private long durationSeconds; //录制的音频秒数
    private String uid; //接收者uid, 私信时才有
    private String content = ""; //话题或私信的内容
    private String topicType; //话题类型 0 语音话题 2 语音私信
    @Override
    public void initPresenter() {
        presenter = new InfoSubmitPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_addtextopic;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The type chooses which saveTopic call the upload callback makes, and uid is only sent
        // when the type is "2".
        topicType = intent.getStringExtra("type");
        uid = intent.getStringExtra("uid");
        showTitleView("语音话题");
        setTitleRightText("发布");
        setTitleRightTextColor(Color.parseColor("#E36B61"));

        // The listener reads editContent, which is assigned further down in initView; this works
        // because a click can only arrive after initView has returned.
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = editContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请输入话题内容");
                    return;
                }
                if (TextUtils.isEmpty(audioPath)) {
                    ToastUtil.show("语音不能为空");
                    return;
                }

                voicePlayer.stop();
                final List<String> voiceList = new ArrayList<>();
                voiceList.add(audioPath);
                showLoadingDialog();
                // The single local path is uploaded with an ".mp3" extension. The loading dialog
                // stays up until reqSuccess, reqError or an upload error closes it.
                OSSUtil ossUtil = new OSSUtil(voiceList, ".mp3");
                ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                    @Override
                    public void onUploadComplete(List<String> fileList) {
                        // For "0" the receiver argument is empty; for "2" it is uid.
                        switch (topicType) {
                            case "0": //发送语音话题
                                // The duration goes to the server as a string of whole seconds,
                                // e.g. durationSeconds 95 becomes "95"; fileList.get(0) is the
                                // uploaded audio entry.
                                presenter.saveTopic(MyApplication.getInstance().getToken(), durationSeconds + "", fileList.get(0), content, "", "");
                                break;
                            case "2": //发送语音私信
                                presenter.saveTopic(MyApplication.getInstance().getToken(), durationSeconds + "", fileList.get(0), content, "", uid);
                                break;
                        }
                    }

                    @Override
                    public void onUploadError() {
                        dismissDialog();
                    }
                });

            }
        });

        // Asks for microphone and storage access with request code 0 as the screen opens, before
        // the user can press record.
        itemPermissionRequest();
        editContent = findViewById(R.id.edit_content);
        linearBottom = findViewById(R.id.linear_bottom);
        relativeHeader = findViewById(R.id.relative_header);
        ivJianpan = findViewById(R.id.iv_jianpan);//键盘
        ivLuyin = findViewById(R.id.iv_luyin);
        tvNum = findViewById(R.id.tv_num);
        ivBofang = findViewById(R.id.iv_pause);
        relationStart = findViewById(R.id.relation_start);
        ivAgain = findViewById(R.id.iv_again);
        tvTime = findViewById(R.id.tv_time);
        tvTitle = findViewById(R.id.tv_title);
        linearVoice = findViewById(R.id.linear_voice);
        tvMax = findViewById(R.id.tv_max);
        tvMax.setText("语音话题时长不能多于30分钟");
        relativeHeader.setOnClickListener(this);
        ivJianpan.setOnClickListener(this);
        ivLuyin.setOnClickListener(this);
        relationStart.setOnClickListener(this);
        ivBofang.setOnClickListener(this);
        ivAgain.setOnClickListener(this);
        editContent.setOnClickListener(this);
        linearVoice.setVisibility(View.VISIBLE);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole text length rather than the change arguments, so both pasting
                // and deleting update the counter. The toast fires on every change while the
                // length is 5000 or more; the text is not trimmed here.
                int length = editContent.getText().length();
                tvNum.setText(length + "/5000");
                if (length >= 5000) {
                    ToastUtil.show("内容不能超过5000个");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ivVideotishi = findViewById(R.id.iv_videotishi);
        voicePlayer = new AudioPlayer();
    }


    /**
     * 申请录音和存储权限
     */
    private void itemPermissionRequest() {
        String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
        String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        ActivityCompat.requestPermissions(AddVoiceTopicActivity.this, new String[]{
                RECORD_AUDIO, WRITE_EXTERNAL_STORAGE
        }, 0);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_again: //重新录音
                resetRecording();
                break;
            case R.id.iv_jianpan: //点击键盘
            // The keyboard icon and the header both hide the recording panel and toggle the soft
            // keyboard, so a tap while the keyboard is shown closes it.
            case R.id.relative_header:
                linearBottom.setVisibility(View.GONE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Tapping the text field only hides the recording panel; the field itself brings up
            // the keyboard.
            case R.id.edit_content:
                linearBottom.setVisibility(View.GONE);
                break;
            case R.id.iv_luyin: //点击录音
                //隐藏键盘
                manager.hideSoftInputFromWindow(ivLuyin.getWindowToken(), 0);
                linearBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_pause: //播放或停止录音
                // Playback is refused while recording and before any recording has finished.
                // Otherwise the button toggles between stop and play, and the completion listener
                // resets the flag and icon when the clip ends by itself.
                if (recording) {
                    ToastUtil.show("正在录音");
                } else {
                    if (!hasRecording) {
                        //没有录音
                        ToastUtil.show("您还没有录音");
                    } else {
                        if (playing) {
                            //正在播放,点击后停止播放
                            playing = false;
                            ivBofang.setImageResource(R.drawable.bofang_red);
                            voicePlayer.stop();
                        } else {
                            //正在暂停,点击后播放
                            playing = true;
                            ivBofang.setImageResource(R.drawable.zanting_voice);
                            voicePlayer.play(audioPath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    playing = false;
                                    ivBofang.setImageResource(R.drawable.bofang_red);
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.relation_start: //录音
                // Recording controls are ignored while a clip is playing, so recording and
                // playback never overlap.
                if (playing) {
                    return;
                }
                if (recording) {//停止录音
                    // Stopping is refused below the minimum. For example, at recordedMillis 45,000
                    // only the toast shows and recording goes on, while at 60,000 it stops.
                    if (recordedMillis < minDuration) {
                        ToastUtil.show("录音时间不能小于60秒");
                        return;
                    }
                    hasRecording = true;
                    recording = false;
                    tvTitle.setText("录音已完成，请点击发布");
                    VoiceRecorder.stopRecord();
                    ivVideotishi.setVisibility(View.VISIBLE);
                } else if (recordedMillis != 0) { //请点击重录
                    ToastUtil.show("请点击重录按钮");
                } else { //开始录音
                    recording = true;
                    tvTitle.setText("点击结束录音");
                    // maxDuration is passed to the recorder. Only onRecordError and
                    // onRecordComplete act. The latter stores the file path and turns milliseconds
                    // into whole seconds, e.g. 95,500 becomes 95.
                    VoiceRecorder.startRecord(maxDuration, new VoiceRecorder.RecordListener() {
                        @Override
                        public void onRecordStart() {

                        }

                        @Override
                        public void onRecordResume() {

                        }

                        @Override
                        public void onRecordPause() {

                        }

                        @Override
                        public void onRecordStop() {

                        }

                        @Override
                        public void onRecordError(String message, int code) {
                            ToastUtil.show("录音失败：" + message);
                            // On error all state is cleared, so the user starts over from zero.
                            resetRecording();
                        }

                        @Override
                        public void onRecordComplete(String mp3audioPath, long duration) {
                            audioPath = mp3audioPath;
                            durationSeconds = duration / 1000;
                        }
                    });
                    // Starts the one-second tick chain, which timerTask keeps going through
                    // updateTimer.
                    updateTimer();
                }
                break;
        }
    }

    /**
     * Returns the screen to its first state: it clears the flags, counter, audio path and
     * duration, cancels the recorder and stops playback. Removing pending timerTask posts matters
     * here, because a later start calls updateTimer again and a leftover chain would add two ticks
     * per second.
     */
    private void resetRecording() {
        tvTitle.setText("点击开始录音");
        recordedMillis = 0;
        playing = false;
        ivBofang.setImageResource(R.drawable.bofang_red);
        voicePlayer.stop();
        tvTime.setText("00:00:00");
        recording = false;
        hasRecording = false;
        audioPath = "";
        durationSeconds = 0;
        VoiceRecorder.cancelRecord();
        handler.removeCallbacks(timerTask);
        ivVideotishi.setVisibility(View.GONE);
    }

    @Override
    public void reqSuccess(String body) {
        // After a successful save the dialog closes and the screen is left through back
        // navigation.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        // Removing timerTask keeps posted ticks from touching views after the activity is gone;
        // the recorder is cancelled and the player stopped for the same reason.
        super.onDestroy();
        presenter.detachView(this);
        handler.removeCallbacks(timerTask);
        VoiceRecorder.cancelRecord();
        voicePlayer.stop();
    }

    /**
     * Runs once per second on the handler and counts only while recording and not playing. It
     * calls updateTimer every time, which reposts it while under the maximum. After a manual stop
     * it therefore keeps ticking without counting, until resetRecording or onDestroy removes it.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (recording && !playing) {
                recordedMillis += 1000;
                formattedTime = formatTime(recordedMillis);
                tvTime.setText(formattedTime);
            }
            updateTimer();
        }
    };

    private void updateTimer() {
        // Below 1,800,000 ms the next tick is scheduled one second out. Once the counter reaches
        // that value, after 1,800 counted ticks, the recorder stops and the recording is marked as
        // finished.
        if (recordedMillis < maxDuration) {
            handler.postDelayed(timerTask, 1000);
        } else {
            ToastUtil.show("录音时间已超过30分钟，请点击发布");
            recording = false;
            hasRecording = true;
            playing = false;
            tvTitle.setText("录音已完成，请点击发布");
            VoiceRecorder.stopRecord();
            handler.removeCallbacks(timerTask);
        }
    }

    /**
     * Formats elapsed milliseconds as a clock reading by treating them as a time after the epoch
     * in GMT, so no local offset is added; e.g. 61,000 gives "00:01:01". The formatter is created
     * on first use and then reused.
     */
    private String formatTime(long millis) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        Date date = new Date(millis);
        return timeFormat.format(date);
    }

}
