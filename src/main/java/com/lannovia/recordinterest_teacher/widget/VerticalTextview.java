/*
 * Cycles a list of single-line texts in one slot, sliding each new text up from below while the
 * old one leaves upward. While scrolling is true, a main-thread Handler reposts scrollTask every
 * stillTime milliseconds. setTextList shows the first item at once without animation, and
 * startAutoScroll and stopAutoScroll start and cancel the timer. A click reports the index of the
 * text currently shown.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的公告栏：文字列表轮流从下方滚入，每条停留一段时间
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Bound to the main looper, so scrollTask always touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<>();
    /**
     * -1 means nothing is shown yet; showNext's increment makes the first shown index 0.
     */
    private int currentIndex = -1;
    private float textSize = 14;
    private int padding;
    private int textColor = 0xff333333;
    private long stillTime = 3000;
    private OnItemClickListener itemClickListener;
    private boolean scrolling;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory must be set before any text is shown, because TextSwitcher builds its two
        // TextViews through makeView.
        setFactory(this);
        setAnimTime(300);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // makeView reads the current style fields, so views made after setText(int, int, int) get
        // the new style.
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored before anything is shown or while the list is empty; the modulo keeps
                // the reported position inside the list.
                if (itemClickListener != null && currentIndex >= 0 && textList.size() > 0) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return textView;
    }

    /**
     * @param textSize 字号 sp
     * @param padding  内边距 px
     * @param color    文字颜色
     */
    public void setText(int textSize, int padding, int color) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = color;
        // Restyles both children of the switcher: the visible one and the one waiting for the next
        // text.
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            child.setPadding(padding, padding, padding, padding);
            child.setTextColor(color);
        }
    }

    public void setTextStillTime(int millis) {
        stillTime = millis;
    }

    public void setAnimTime(int millis) {
        // The incoming text starts one own height below (Y goes from 1 to 0) and the outgoing one
        // moves one height up (0 to -1). Both use the same duration, so they hand over together.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(millis);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(millis);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(ArrayList<String> titles) {
        // The caller's list is kept rather than copied, so later changes to it appear on the next
        // tick.
        textList = titles == null ? new ArrayList<String>() : titles;
        currentIndex = -1;
        if (textList.size() > 0) {
            showNext(false);
        } else {
            // An empty list clears the text. A running timer keeps reposting but never advances,
            // because the size check in scrollTask fails.
            setCurrentText("");
        }
    }

    public void startAutoScroll() {
        // The pending task is removed first so repeated calls never queue a second task and double
        // the switching rate.
        handler.removeCallbacks(scrollTask);
        scrolling = true;
        // The first switch happens after one stillTime, not immediately.
        handler.postDelayed(scrollTask, stillTime);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // 只有一条时不滚动，仍保持定时以便列表更新后继续
            if (textList.size() > 1) {
                showNext(true);
            }
            handler.postDelayed(this, stillTime);
        }
    };

    private void showNext(boolean animate) {
        // Wraps around: with three texts the index runs 0, 1, 2, 0. The list must be non-empty
        // here, which both callers check first.
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            // TextSwitcher.setText plays the in and out animations, while setCurrentText replaces
            // the text without animating.
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending task on detach. The scrolling flag stays set, so startAutoScroll is
        // needed again to resume.
        handler.removeCallbacks(scrollTask);
    }
}
