/*
 * Shows the recording prompt and runs the frame animation set as the microphone image's
 * background; callers start and stop it around a recording.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannovia.recordinterest_teacher.R;

/**
 * 录音时显示的提示（话筒动画，“手指上滑，取消发送”）
 */
public class VoiceSendingView extends RelativeLayout {

    private AnimationDrawable frameAnimation;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_voice_sending, this);
        ImageView microphone = findViewById(R.id.microphone);
        // The layout must give the microphone view an animation-list background, or this cast
        // fails when the view is built.
        frameAnimation = (AnimationDrawable) microphone.getBackground();
    }

    public void startAnimating() {
        frameAnimation.start();
    }

    public void stopAnimating() {
        frameAnimation.stop();
    }
}
