/*
 * Abstract activity base that adds two dialogs sharing one recording state: a voice-recording
 * dialog for comments and a combined voice-or-text dialog for chat. A start tap calls
 * VoiceRecorder.startRecord and begins a one-second tick on timerHandler that advances
 * elapsedMillis and the on-screen clock until a stop tap or the 30-minute cap in scheduleNextTick
 * ends it. The recorder's onSuccess then stores the file path and its length in seconds. The play
 * button replays the recorder's file through AudioPlayer, the redo button calls resetRecorder, and
 * the submit button hands the stored path and length to the caller's callback. Both builders share
 * one dialog field and the view fields, look the views up only while that field is null, and
 * rebind every listener on each call.
 */
package com.lannovia.recordinterest_teacher.base;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.dialog.CustomDialog;
import com.lannovia.recordinterest_teacher.dialog.DialogFactory;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.MaxLengthFilter;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.widget.TimeFormatter;
import com.lannovia.recordinterest_teacher.widget.voice.AudioPlayer;
import com.lannovia.recordinterest_teacher.widget.voice.VoiceRecorder;
import com.zhy.autolayout.AutoRelativeLayout;

//录音对话框的基类
public abstract class RecorderActivity extends PayActivity {
    /**
     * Upper bound of 30 × 60 × 1000 = 1,800,000 ms. It is passed to VoiceRecorder.startRecord, and
     * scheduleNextTick checks it after every tick.
     */
    public static final int maxDuration = 30 * 60 * 1000;
    /**
     * Lower bound of 60,000 ms. Only the start button of showRecorderDialog enforces it, so a
     * comment recording stopped by hand lasts at least 60 ticks, while the chat dialog can stop at
     * any length.
     */
    public static final int minDuration = 60 * 1000;
    //1分钟  时间单位都是毫秒
    private String tag = "lannovia";
    /**
     * timerRunnable is removed from this handler on reset, dismiss and the cap. A stop by hand
     * instead relies on run() seeing isRecording false and not reposting.
     */
    private Handler timerHandler = new Handler();
    /**
     * Static, so its value is shared by every RecorderActivity instance rather than kept per
     * screen.
     */
    private static boolean isPlaying = false;
    private boolean isRecording = false;
    /**
     * Set when a take is stopped by hand or by the cap. The play button refuses to play until it
     * is true.
     */
    private boolean hasRecording = false;     //录音是否完成
    /**
     * Filled by the recorder's onSuccess. An empty value, or null after a chat voice send, makes
     * the submit buttons refuse, because TextUtils.isEmpty treats both as empty.
     */
    private String outputPath = "";           //返回语音文件地址
    /**
     * Whole seconds, taken from the milliseconds onSuccess reports by integer division, so 95,800
     * ms becomes 95.
     */
    private long voiceLength;                 //返回的语音文件长度 秒
    private CustomDialog dialog;
    /**
     * Counted by timer ticks, not read back from the recorder. Zero also means "no take yet": the
     * start button begins recording only at zero, so after a stop, resetRecorder must clear it
     * before another take.
     */
    private long elapsedMillis = 0;           //已经录音的时间
    private String elapsedText = "";          //录音时间
    private ImageView closeButton;           //关闭语音对话框button
    private TextView addCommentText;
    private ImageView pauseButton;            //语音播放button
    private TextView titleText;                //录音状态 提示文字
    private AutoRelativeLayout startLayout;   //录音button
    private ImageView againButton;          //录音重置button
    private TextView timeText;                //录音时间控件
    private TextView maxText;               //录音时长说明文字
    private AudioPlayer voicePlayer;
    //chat dialog
    private ImageView keyboardButton;         //键盘录音切换
    private ImageView voiceInputButton;//语音输入
    private View textInputLayout;             //输入文字布局
    private View voiceLayout;                 //语音布局
    private TextView sendText; //发送按钮
    private View lineView1;
    private View lineView2;
    private TextView questionText;
    private TextView numberText;
    private InputMethodManager inputMethodManager;
    private EditText titleEditText;

    //controller  取消 添加的回调
    public interface RecordFinishCallback {
        /**
         * duration is in whole seconds, taken from voiceLength.
         */
        void onRecordFinish(String filePath, long duration);
    }

    /**
     * 录音对话框
     *
     * @param commentText      添加评论按钮文字
     * @param maxDurationText1 录音时长说明文字
     * @param callback         按钮点击回调
     */
    public void showRecorderDialog(String commentText, String maxDurationText1, final RecordFinishCallback callback) {
        // Views are looked up and texts set only on the first build. When a dialog is already
        // held, this call's commentText and maxDurationText1 are not applied and the existing
        // dialog is shown again.
        if (dialog == null) {
            dialog = DialogFactory.create(this, R.layout.dialog_voice, false);

            closeButton = dialog.findViewById(R.id.iv_close);
            addCommentText = dialog.findViewById(R.id.tv_addcomment);
            pauseButton = dialog.findViewById(R.id.iv_pause);
            titleText = dialog.findViewById(R.id.tv_title);
            startLayout = dialog.findViewById(R.id.relation_start);
            againButton = dialog.findViewById(R.id.iv_again);
            timeText = dialog.findViewById(R.id.tv_time);
            maxText = dialog.findViewById(R.id.tv_max);

            addCommentText.setText(commentText);
            maxText.setText(maxDurationText1);
        } else dialog.show();

        // One player serves both dialogs for the life of the activity.
        if (voicePlayer == null) voicePlayer = new AudioPlayer();

        //关闭voice对话框
        closeButton.setOnClickListener(new View.OnClickListener() {
            // Closing discards the take as well as the dialog: resetRecorder clears outputPath and
            // voiceLength and tells VoiceRecorder to reset.
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
                resetRecorder();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                dialog = null;
            }
        });

        // Without a callback, the add button keeps whatever listener an earlier call gave it, or
        // none.
        if (callback != null) {
            addCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing can be submitted until onSuccess has stored a path.
                    if (TextUtils.isEmpty(outputPath))
                        return;
                    // Dismissing first runs the active dismiss listener, which zeroes the counters
                    // but leaves outputPath and voiceLength alone, so the callback still receives
                    // both.
                    dialog.dismiss();
                    voicePlayer.stop();
                    callback.onRecordFinish(outputPath, voiceLength);
                    // Dropping the field makes the next call build a new dialog, with the texts
                    // passed to that call.
                    dialog = null;
                }
            });
        }

        startLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A second tap while recording stops only once the clock reaches 60,000 ms. At 45
                // ticks (45,000 ms) it shows a toast and recording goes on.
                if (isRecording) {
                    if (elapsedMillis < minDuration) {
                        ToastUtil.show("录音时间不能小于60秒");
                    } else {
                        // Clearing isRecording makes the already-posted tick end without
                        // reposting, which freezes the clock at its last value.
                        isRecording = false;
                        hasRecording = true;
                        titleText.setText("录音已完成，请点击下一步");
                        VoiceRecorder.stopRecord();//停止录音
                    }
                } else {
                    // A new take starts only from a zeroed clock. A stopped take keeps its nonzero
                    // elapsedMillis and falls to the toast below.
                    if (elapsedMillis == 0) {
                        isRecording = true;
                        titleText.setText("点击结束录音");
                        pauseButton.setImageResource(R.drawable.bofang_red);
                        voicePlayer.stop();//停止播放音频
                        // The recorder gets the same 30-minute cap that the tick enforces on the
                        // clock.
                        VoiceRecorder.startRecord(maxDuration, new VoiceRecorder.RecordListener() {    //开始录音
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String outputPaht, long voiceLength2) {
                                //录音结束返回文件地址
                                Logger.e("gybgyb", "onSuccess: outputPaht==" + outputPaht + "  voiceLength==" + voiceLength2);
                                outputPath = outputPaht;
                                // Stored in seconds by integer division, e.g. 61,500 ms becomes
                                // 61.
                                voiceLength = voiceLength2 / 1000;
                            }

                            @Override
                            public void onReachMax(String outputPaht2, int maxDurationMs) {
                                //超时
                                Logger.e("gybgyb", "onReachMax: outputPaht==" + outputPaht2 + "  maxDurationMs==" + maxDurationMs);
                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                        // Posts the first tick, so elapsedMillis reaches 1000 one second after the
                        // start tap.
                        scheduleNextTick();
                    } else {
                        ToastUtil.show("请点击重录按钮");
                    }

                }

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (hasRecording) {
                    // Playback reads the path VoiceRecorder reports, not outputPath.
                    final String path = VoiceRecorder.getRecordPath();//获得 由录音按钮生成的文件地址
                    if (isPlaying) {
                        isPlaying = false;
                        pauseButton.setImageResource(R.drawable.bofang_red);
                        voicePlayer.stop();
                    } else {
                        VoiceRecorder.stopRecord();//停止录音
                        titleText.setText("录音已完成，请点击下一步");
                        isPlaying = true;
                        pauseButton.setImageResource(R.drawable.zanting_voice);
                        voicePlayer.play(path, new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                pauseButton.setImageResource(R.drawable.bofang_red);
                            }
                        });
                    }
                } else {
                    // Without a finished take, the toast tells a recording in progress apart from
                    // nothing recorded yet.
                    if (isRecording)
                        ToastUtil.show("正在录音");
                    else
                        ToastUtil.show("您还没有录音");
                }
            }
        });

        againButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetRecorder();
            }
        });

        // A Dialog keeps only one dismiss listener, so this one, set last, is the one that runs on
        // dismiss. It resets a recording in progress, stops the tick and zeroes the counters,
        // but leaves outputPath and voiceLength as they were.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                if (isRecording) VoiceRecorder.resetRecord();
                elapsedMillis = 0;
                elapsedText = "00:00:00";
                isRecording = false;
                hasRecording = false;
                timerHandler.removeCallbacks(timerRunnable);
            }
        });
    }

    /**
     * Posted on timerHandler, which is created with the activity and so runs on the thread that built
     * it. Each run advances the clock by one second and reschedules through scheduleNextTick.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // When isRecording is false the runnable returns without reposting. That is how a stop
            // by hand halts the clock.
            if (isRecording) {
                elapsedMillis += 1000;
                elapsedText = TimeFormatter.format(elapsedMillis);
                timeText.setText(elapsedText);
                scheduleNextTick();
            }
        }
    };

    //每秒计时一次，超过最长时长时结束录音
    private void scheduleNextTick() {
        // Runs once at start and after every tick. The tick that lifts elapsedMillis from
        // 1,799,000 to 1,800,000 fails this test, so the 1,800th tick ends the take here.
        if (elapsedMillis < maxDuration)
            timerHandler.postDelayed(timerRunnable, 1000);
        else {
            // At the cap the take is finished as a stop by hand would finish it: hasRecording
            // becomes true, so play and submit work, and the pending tick is removed.
            ToastUtil.show("录音时间已超过30分钟，请点击下一步发布");
            isRecording = false;
            hasRecording = true;
            isPlaying = false;
            titleText.setText("录音已完成，请点击下一步");
            VoiceRecorder.stopRecord();//停止录音
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    //chat专用弹框回调 接口
    public interface SubmitCallback {
        /**
         * The dialog passed here has already been dismissed by the send button.
         */
        void onVoiceSubmit(String filePath, long voiceLength, CustomDialog dialog);

        /**
         * The dialog passed here is still showing, so the callback decides when to close it.
         * consultCategoryId is always 1 from this class.
         */
        void onTextSubmit(String inputText, long consultCategoryId, CustomDialog dialog);
    }

    /**
     * 聊天界面的录音/文字输入对话框
     *
     * @param questionText2    最上面的问题内容
     * @param maxDurationText1 录音时长说明文字
     * @param callback         回调函数
     */
    public void showRecorderDialog2(String questionText2, String maxDurationText1, final SubmitCallback callback) {
        // As in showRecorderDialog, views are bound only on the first build, and the IME manager
        // is fetched only here.
        if (dialog == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            dialog = DialogFactory.create(this, R.layout.dialog_voice_text_input_chat, false);

            closeButton = dialog.findViewById(R.id.iv_close);
            textInputLayout = dialog.findViewById(R.id.layout_text_input_chat);
            voiceLayout = dialog.findViewById(R.id.layout_voice);
            sendText = dialog.findViewById(R.id.tv_send);
            questionText = dialog.findViewById(R.id.tv_question);
            questionText.setMovementMethod(ScrollingMovementMethod.getInstance());//设置文本滚动
            keyboardButton = dialog.findViewById(R.id.iv_jianpan);
            voiceInputButton = dialog.findViewById(R.id.iv_luyin);


            titleText = dialog.findViewById(R.id.tv_title);

            titleEditText = dialog.findViewById(R.id.et_title);
            numberText = dialog.findViewById(R.id.number);
            // Input is capped at 2000 characters, the same figure the counter below shows as its
            // limit.
            titleEditText.setFilters(new InputFilter[]{new MaxLengthFilter(2000)});//设置最大能输入的长度
            titleEditText.addTextChangedListener(new TextWatcher() {//监控文本框输入事件
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counter text is length over 2000, e.g. 15 characters shows "15/2000".
                    int number = titleEditText.getText().length();
                    numberText.setText(number + "/" + 2000);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            lineView1 = dialog.findViewById(R.id.line1);
            lineView2 = dialog.findViewById(R.id.line2);
            // Both divider lines start hidden.
            lineView2.setVisibility(View.GONE);
            lineView1.setVisibility(View.GONE);
            pauseButton = dialog.findViewById(R.id.iv_pause);
            titleText = dialog.findViewById(R.id.tv_title);
            startLayout = dialog.findViewById(R.id.relation_start);
            againButton = dialog.findViewById(R.id.iv_again);
            timeText = dialog.findViewById(R.id.tv_time);
            maxText = dialog.findViewById(R.id.tv_max);


            questionText.setText(questionText2);
            maxText.setText(maxDurationText1);
        } else dialog.show();

        if (voicePlayer == null) voicePlayer = new AudioPlayer();

        //关闭voice对话框
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The close listener of this dialog is rebound on every call, like the others.
                dialog.dismiss();
                dialog = null;
                // Like the close button in showRecorderDialog, this one also drops the recorded
                // file and resets the counters.
                resetRecorder();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                dialog = null;
            }
        });


        //键盘录音切换 键盘布局
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textInputLayout.setVisibility(View.VISIBLE);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT. Showing the text layout and hiding
                // the voice layout makes the send button take its text branch.
                inputMethodManager.showSoftInput(titleEditText, 1);
                voiceLayout.setVisibility(View.GONE);
            }
        });

        //语音输入
        voiceInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard through the button's window token. With the voice layout
                // visible, the send button takes its voice branch.
                inputMethodManager.hideSoftInputFromWindow(voiceInputButton.getWindowToken(), 0);
                voiceLayout.setVisibility(View.VISIBLE);
                textInputLayout.setVisibility(View.GONE);
            }
        });


        if (callback != null) {
            sendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The visible layout picks the kind of submission. With the text layout
                    // visible the text goes out; otherwise the stored recording does.
                    if (textInputLayout.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(titleEditText.getText()))
                            ToastUtil.show("输入内容不能为空");
                        else {
                            inputMethodManager.hideSoftInputFromWindow(voiceInputButton.getWindowToken(), 0);
                            // The keyboard is hidden first. The field is then nulled, though the
                            // callback holds the open dialog, so the next call builds a new one.
                            callback.onTextSubmit(titleEditText.getText().toString(), 1, dialog);
                            dialog = null;
                        }
                    } else {
                        if (TextUtils.isEmpty(outputPath)) {
                            ToastUtil.show("语音回答内容不能为空");
                            return;
                        }
                        // Dismissing runs the chat dismiss listener, which zeroes the counters but
                        // keeps outputPath, so the callback still receives it.
                        dialog.dismiss();
                        callback.onVoiceSubmit(outputPath, voiceLength, dialog);
                        // Nulling the path means another voice send needs a fresh onSuccess.
                        outputPath = null;
                        dialog = null;
                    }

                }
            });
        }

        startLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No minimum here: a second tap stops the take at any length.
                if (isRecording) {
                    isRecording = false;
                    hasRecording = true;
                    titleText.setText("录音已完成，请点击下一步");
                    VoiceRecorder.stopRecord();//停止录音
                } else {
                    // As in the comment dialog, a new take needs a zeroed clock, set by redo or by
                    // dismissal.
                    if (elapsedMillis == 0) {
                        isRecording = true;
                        titleText.setText("点击结束录音");
                        pauseButton.setImageResource(R.drawable.bofang_red);
                        voicePlayer.stop();
                        VoiceRecorder.startRecord(maxDuration, new VoiceRecorder.RecordListener() {    //开始录音
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(String outputPaht, long voiceLength2) {
                                outputPath = outputPaht;
                                voiceLength = voiceLength2 / 1000;
                            }

                            @Override
                            public void onReachMax(String outputPaht, int maxDurationMs) {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
                        scheduleNextTick();
                    } else {
                        ToastUtil.show("请点击重录按钮");
                    }

                }

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (hasRecording) {
                    // Playback again reads the path VoiceRecorder reports rather than outputPath.
                    final String path = VoiceRecorder.getRecordPath();
                    if (isPlaying) {
                        isPlaying = false;
                        pauseButton.setImageResource(R.drawable.bofang_red);
                        voicePlayer.stop();
                    } else {
                        VoiceRecorder.stopRecord();//停止录音
                        titleText.setText("录音已完成，请点击下一步");
                        isPlaying = true;
                        pauseButton.setImageResource(R.drawable.zanting_voice);
                        voicePlayer.play(path, new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                pauseButton.setImageResource(R.drawable.bofang_red);
                            }
                        });
                    }
                } else {
                    if (isRecording)
                        ToastUtil.show("正在录音");
                    else
                        ToastUtil.show("您还没有录音");
                }
            }
        });

        againButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetRecorder();
            }
        });

        // This listener replaces the one set above. It zeroes the counters and stops the tick, but
        // unlike the comment dialog's it does not call VoiceRecorder.resetRecord, and it keeps
        // outputPath.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                elapsedMillis = 0;
                elapsedText = "00:00:00";
                isRecording = false;
                hasRecording = false;
                timerHandler.removeCallbacks(timerRunnable);
            }
        });
    }

    /**
     * Returns the recorder and the dialog to the start state: texts, clock, flags, stored path and
     * length, VoiceRecorder, and the player. It reads the dialog's views and the player, so it is
     * called only from listeners of a dialog already built.
     */
    private void resetRecorder() {
        titleText.setText("点击开始录音");
        elapsedMillis = 0;
        timeText.setText("00:00:00");
        isRecording = false;
        hasRecording = false;
        outputPath = "";
        voiceLength = 0;
        VoiceRecorder.resetRecord();
        isPlaying = false;
        pauseButton.setImageResource(R.drawable.bofang_red);
        voicePlayer.stop();
        // Removing the pending tick matters even though isRecording is now false. If a new take
        // started within the second, that stale tick would find isRecording true and repost, and
        // two chains would then advance the clock two seconds per second.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback started from the dialog ends with the screen.
        if (voicePlayer != null) voicePlayer.stop();
    }
}
