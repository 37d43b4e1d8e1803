// Stand-in for XRecyclerView's SlidingButtonView (com.jcodecraeer.xrecyclerview.slidingbutton),
// which can't be had here: a list row that slides sideways to show its delete button.
package com.jcodecraeer.xrecyclerview.slidingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Holds one horizontal child: the row's content (as wide as the screen) followed by the delete
 * button. Swiping left past half the button's width opens it; anything less springs back.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener slidingButtonListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        slidingButtonListener = listener;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (slidingButtonListener != null) {
                    slidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = super.onTouchEvent(ev);
                settle();
                return handled;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void settle() {
        int buttonWidth = getChildCount() == 0 ? 0 : getChildAt(0).getWidth() - getWidth();
        if (buttonWidth > 0 && getScrollX() >= buttonWidth / 2) {
            smoothScrollTo(buttonWidth, 0);
            if (slidingButtonListener != null) {
                slidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
