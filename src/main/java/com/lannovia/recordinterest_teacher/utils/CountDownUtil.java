/*
 * Counts down with CountDownTimer and writes the remaining time into one TextView. TimeTools
 * formats the time on each tick, and the view is set to 00:00:00 at the end; the caller starts the
 * countdown with start().
 */
package com.lannovia.recordinterest_teacher.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时工具
 */
public class CountDownUtil extends CountDownTimer {

    private TextView tv;

    public CountDownUtil(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {
        tv.setText(TimeTools.getCountTimeByLong(millisUntilFinished));
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        tv.setText("00:00:00");
    }
}
