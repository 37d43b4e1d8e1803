/*
 * A vertical tab button with a 24dp icon above an 11sp label, both centered. setTabSelected keeps
 * the view's selected state, label color and icon in step. setTabIcon reapplies the current state,
 * so icons set after selection still match it.
 */
package com.lannovia.recordinterest_teacher.widget.mtabhost;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;

/**
 * 底部标签按钮：图标在上文字在下，选中时换选中图标、文字变主题色
 */
public class TabIndicatorView extends LinearLayout {
    private final ImageView iconImage;
    private final TextView titleText;
    private int normalIcon;
    private int selectedIcon;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density);
        setPadding(0, padding, 0, padding);
        iconImage = new ImageView(context);
        // The 24dp icon size is converted to pixels; at density 2 it is 48px square.
        addView(iconImage, new LayoutParams((int) (24 * density), (int) (24 * density)));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // At this point both icon ids are still 0, so only the unselected label color is applied.
        setTabSelected(false);
    }

    public void setTabTitle(String title) {
        titleText.setText(title);
    }

    public void setTabIcon(int normalRes, int selectedRes) {
        normalIcon = normalRes;
        selectedIcon = selectedRes;
        // Reads the flag stored by setSelected, so icons given after the tab was selected still
        // show the selected one.
        setTabSelected(isSelected());
    }

    public void setTabSelected(boolean selected) {
        setSelected(selected);
        titleText.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.color_main_e36b61 : R.color.color_999999));
        int icon = selected ? selectedIcon : normalIcon;
        // 0 means no icon was given, and the previous image stays.
        if (icon != 0) {
            iconImage.setImageResource(icon);
        }
    }
}
