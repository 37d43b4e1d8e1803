/*
 * Draws a pill-shaped track and a white thumb that slides across it. The track color blends from
 * the off color to the on color, and both track and thumb follow position, which runs from 0 to 1.
 * setChecked moves position either at once or through a 200 ms animation, and onDraw reads it on
 * each frame. checked only records the state the caller set.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;

/**
 * 开关：圆角轨道加圆形滑块。点击不自动切换，由调用方在点击回调里 setChecked
 */
public class CustomSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private float position;          //滑块位置 0 = 关, 1 = 开
    private ValueAnimator animator;

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so a click listener set by the caller fires.
        setClickable(true);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            // Cancelling first stops an older animation from overwriting position. The new
            // animation starts from the current position, so reversing mid-slide carries on
            // smoothly.
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(position, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    position = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            position = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30 dp, used when the parent leaves the size open; at density 3
        // that is 150×90 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        float radius = h / 2;
        int on = ContextCompat.getColor(getContext(), R.color.color_main_e36b61);
        int off = ContextCompat.getColor(getContext(), R.color.color_d2d2d2);
        paint.setColor(blend(off, on, position));
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb sits h/15 inside the track; with h = 90 the inset is 6 and the thumb radius is
        // 39.
        float inset = h / 15;
        // The thumb center moves from radius to w - radius. For w = 150, h = 90 and no padding, cx
        // goes from 45 when off to 105 when on.
        float cx = track.left + radius + (w - h) * position;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }

    private static int blend(int from, int to, float f) {
        // Blends each channel linearly and drops alpha; a red channel going from 200 to 100 at f =
        // 0.25 gives 175.
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
