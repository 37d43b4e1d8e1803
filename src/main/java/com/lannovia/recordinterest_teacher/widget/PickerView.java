/*
 * Draws the strings around selectedIndex as a vertical wheel and scrolls it by touch. Dragging
 * feeds moveBy, which adds to offset and shifts selectedIndex whenever the center row passes half
 * an item. On release a fling adds whole steps, snap animates offset back to 0, and onSelect fires
 * if the index changed since the finger went down. setData and setSelected reset offset.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择，中间一行为选中项，松手时对齐到最近一项并回调 onSelect
 */
public class PickerView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    /**
     * moveBy keeps this within about half an item of zero, and a positive value moves the rows
     * down.
     */
    private float offset;            //拖动中选中项偏离中心的距离 px
    private float lastY;
    /**
     * The selection at ACTION_DOWN, compared on release to decide whether onSelect fires.
     */
    private int downIndex;
    private boolean loop;
    private int normalColor;
    private int selectedColor;
    private float textSize;
    private VelocityTracker velocityTracker;
    private ValueAnimator snapAnimator;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        normalColor = ContextCompat.getColor(context, R.color.color_999999);
        selectedColor = ContextCompat.getColor(context, R.color.color_333333);
        textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // Holds the given list itself and always returns to the first item.
        dataList = data == null ? new ArrayList<String>() : data;
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < dataList.size()) {
            selectedIndex = index;
            offset = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        // indexOf gives -1 for text that is not in the list, and the range check ignores it.
        setSelected(dataList.indexOf(text));
    }

    public String getCurrentSelected() {
        return dataList.isEmpty() ? null : dataList.get(selectedIndex);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * 外观：普通/选中文字颜色，选中项字号 sp，是否循环滚动
     */
    public void setStyle(int normalColor, int selectedColor, int textSizeSp, boolean loop) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.textSize = textSizeSp * getResources().getDisplayMetrics().scaledDensity;
        this.loop = loop;
        invalidate();
    }

    private float itemHeight() {
        // Takes the larger of 2.2 times the text size and 32 dp. For 16 sp at a scale of 3, 48 px
        // text gives 105.6 px, above the 96 px floor.
        return Math.max(textSize * 2.2f, 32 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = dataList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // With five visible items half is 3, so rows -3 to 3 are drawn and a row sliding in from
        // either edge is already in place.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedIndex + i;
            if (loop) {
                // Wraps negative indices as well; with size 10, index -2 becomes 8.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Distance is 0 at the center and 1 at three items away. An outer row at distance 1
            // shrinks to 65% size and alpha 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            paint.setTextSize(textSize * (1f - 0.35f * distance));
            paint.setColor(i == 0 ? selectedColor : normalColor);
            // Set after setColor, which would otherwise reset the alpha.
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs vertically on y.
            canvas.drawText(dataList.get(index), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                downIndex = selectedIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second. steps truncates toward zero, so with a 105.6 px
                // item any speed under 844.8 px/s adds nothing, and 2000 px/s adds two items.
                velocityTracker.computeCurrentVelocity(1000);
                // 快速滑动时按速度多滚过若干项
                int steps = (int) (velocityTracker.getYVelocity() / (itemHeight() * 8));
                velocityTracker.recycle();
                velocityTracker = null;
                // A downward fling has positive velocity, so like a downward drag it moves toward
                // lower indices.
                moveBy(steps * itemHeight());
                snap();
                // Fires as soon as the index is settled, before the snap animation finishes.
                if (selectedIndex != downIndex && onSelectListener != null) {
                    onSelectListener.onSelect(dataList.get(selectedIndex));
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 手指向下拖动 dy>0：上面的项移到中间，选中序号减小
     */
    private void moveBy(float dy) {
        float itemHeight = itemHeight();
        int size = dataList.size();
        offset += dy;
        // With an item height of 100, an offset of 60 moves the index down by one and leaves the
        // offset at -40.
        while (offset > itemHeight / 2) {
            if (!loop && selectedIndex == 0) {
                // At the first item without loop, the drag stops at half an item; the same limit
                // holds at the last item below.
                offset = Math.min(offset, itemHeight / 2);
                break;
            }
            selectedIndex = (selectedIndex - 1 + size) % size;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2) {
            if (!loop && selectedIndex == size - 1) {
                offset = Math.max(offset, -itemHeight / 2);
                break;
            }
            selectedIndex = (selectedIndex + 1) % size;
            offset += itemHeight;
        }
        invalidate();
    }

    private void snap() {
        // Started on each release and cancelled by the next ACTION_DOWN, so a new drag begins from
        // wherever offset currently stands.
        snapAnimator = ValueAnimator.ofFloat(offset, 0).setDuration(150);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.start();
    }
}
