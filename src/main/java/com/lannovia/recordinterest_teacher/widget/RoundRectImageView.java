/*
 * Draws the image clipped to a rounded rectangle with 5dp corners. The corner path is rebuilt only
 * when the view's size changes. Each draw saves the canvas, clips it to that path, lets the image
 * view draw, then restores it, so the clip never reaches later drawing.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角图片：图片按圆角矩形裁剪（圆角 5dp）
 */
public class RoundRectImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final float radius;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is converted from 5dp to pixels once; at density 3 it is 15px.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first so the path holds only the rectangle for the current size, not one for every
        // size seen before.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
