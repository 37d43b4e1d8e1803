/*
 * Counts down with CountDownTimer and forwards each tick's remaining time to an
 * OnTimeStartListener, then the position given at construction when the countdown ends. The
 * position lets one listener tell which of several timers finished; with a null listener the timer
 * runs silently.
 */
package com.lannovia.recordinterest_teacher.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具
 */
public class CountDownUtilV2 extends CountDownTimer {

    private int position;
    private OnTimeStartListener mOnTimeStartListene;

    public CountDownUtilV2(long millisInFuture, long countDownInterval, int position, OnTimeStartListener mOnTimeStartListene) {
        super(millisInFuture, countDownInterval);
        this.position = position;
        this.mOnTimeStartListene = mOnTimeStartListene;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnTimeStartListene != null) {
            mOnTimeStartListene.onTimeTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mOnTimeStartListene != null) {
            mOnTimeStartListene.onTimeFinish(position);
        }

    }

    public interface OnTimeStartListener {
        void onTimeTick(long millisUntilFinished);

        void onTimeFinish(int position);
    }
}
