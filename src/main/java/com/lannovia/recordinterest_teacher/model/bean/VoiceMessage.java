/*
 * Wraps a Tencent IM sound message for the chat list. The constructors either adopt an existing
 * TIMMessage or build a new one holding a single TIMSoundElem, from raw bytes or a file path plus
 * a duration. showMessage draws the bubble as a speaker icon and a duration label. A click on the
 * bubble runs playAudio, which fetches the sound bytes asynchronously, writes them to a temp file
 * and plays that file through the shared MediaUtil player while the icon animates. Both methods
 * read element 0 of the inherited message and cast it to TIMSoundElem.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest_teacher.utils.FileUtil;
import com.lannovia.recordinterest_teacher.utils.MediaUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 声音消息展示類
 */
public class VoiceMessage extends Message {

    private final static String TAG = "VoiceMessage";

    /**
     * Callers must pass a message whose element 0 is a TIMSoundElem, because display and playback
     * cast it without checking.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * The times value becomes the duration that showMessage prints beside the icon, followed by a
     * prime mark.
     */
    public VoiceMessage(long times, byte[] voiceData) {
        message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();

        soundElem.setData(voiceData);
        soundElem.setDuration(times);

        message.addElement(soundElem);
    }

    /**
     * Works like the byte-array form, but points the element at a file path instead of holding the
     * audio data.
     */
    public VoiceMessage(long times, String filePath) {
        message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();

        soundElem.setPath(filePath);
        soundElem.setDuration(times);

        message.addElement(soundElem);
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context    显示消息的上下文
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // When checkRevoke returns true, the bubble is left as that call set it and no voice bar
        // is built.
        if (checkRevoke(viewHolder)) return;
        //layout用于存放语音条消息
        LinearLayout layout = new LinearLayout(MyApplication.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        //语音消息添加语音图标
        ImageView voice = new ImageView(MyApplication.getContext());
        voice.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
        // The cast requires both right_voice and left_voice to be AnimationDrawables; any other
        // drawable type there throws ClassCastException.
        final AnimationDrawable voiceAnim = (AnimationDrawable) voice.getBackground();
        //展示录音时长
        TextView voiceText = new TextView(MyApplication.getContext());
        voiceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        voiceText.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        // For example, a duration of 5 shows as 5’. Because the label reads element 0, the sound
        // element must come first.
        voiceText.setText(String.valueOf(((TIMSoundElem) message.getElement(0)).getDuration()) + "’");
        //控件大小参数的单位转换
        int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams StreamnameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        //自己发送的消息语音图标显示在右侧，收到的消息显示在左侧
        if (message.isSelf()) {
            layout.addView(voiceText);
            // This margin of 10 is in raw pixels, not dp, so the gap between label and icon looks
            // smaller on denser screens.
            imageParams.setMargins(10, 0, 0, 0);
            voice.setLayoutParams(imageParams);
            layout.addView(voice);
        } else {
            voice.setLayoutParams(imageParams);
            layout.addView(voice);
            StreamnameParams.setMargins(10, 0, 0, 0);
            voiceText.setLayoutParams(StreamnameParams);
            layout.addView(voiceText);
        }
        //清除气泡中的内容
        clearView(viewHolder);
        //展示语音条
        getBubbleView(viewHolder).addView(layout);
        //点击后开始播放语音
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(voiceAnim);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A non-null revoke summary takes precedence, so a revoked voice message is summarised as
        // revoked rather than as voice.
        String str = getRevokeSummary();
        if (str != null) return str;
        return MyApplication.getContext().getString(R.string.summary_voice);
    }

    /**
     * 播放语音
     *
     * @param voiceAnim 需要在播放本语音时开始播放语音动画
     */
    private void playAudio(final AnimationDrawable voiceAnim) {
        TIMSoundElem soundElem = (TIMSoundElem) message.getElement(0);
        // The bytes arrive through the callback, so the click handler returns at once and playback
        // begins only in onSuccess.
        soundElem.getSound(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    // The audio is written to a temp file and reopened as a stream, because
                    // MediaUtil plays from a FileInputStream rather than from the byte array.
                    File audioFile = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                    FileOutputStream fos = new FileOutputStream(audioFile);
                    fos.write(bytes);
                    fos.close();
                    FileInputStream fis = new FileInputStream(audioFile);
                    MediaUtil.getInstance().play(fis);
                    // If writing or opening the file throws, control jumps to the catch before
                    // this line, so the animation never starts.
                    voiceAnim.start();//开始语音动画
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            voiceAnim.stop();//停止语音动画
                            voiceAnim.selectDrawable(0);//确保停止后显示的图片是语音条初始状态的图片
                        }
                    });
                } catch (IOException e) {

                }
            }
        });
    }

    @Override
    public void save() {

    }

}
