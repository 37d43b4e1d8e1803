// Stand-in for the XLHRatingBar library (com.example.xlhratingbar_lib), which can't be had here:
// a row of five stars that shows a count and, when someone listens, lets a tap choose it.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovia.recordinterest_teacher.R;

/**
 * The first countSelected stars are lit. Without an OnRatingChangeListener, or while disabled, the
 * bar only shows its count and taps go to its click listener as on any view.
 */
public class XLHRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = (int) (2 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setPadding(gap, 0, gap, 0);
            addView(star);
        }
        showCount();
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = countSelected;
        showCount();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || onRatingChangeListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The tapped star and all before it become the count.
            int count = getChildCount();
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getX() < getChildAt(i).getRight()) {
                    count = i + 1;
                    break;
                }
            }
            setCountSelected(count);
            onRatingChangeListener.onChange(count);
        }
        super.onTouchEvent(event);
        return true;
    }

    private void showCount() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < countSelected
                    ? R.drawable.xlh_star_selected : R.drawable.xlh_star_normal);
        }
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
