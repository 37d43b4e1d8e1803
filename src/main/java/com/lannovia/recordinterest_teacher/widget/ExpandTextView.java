/*
 * Stacks a text view capped at four lines above a toggle label, and builds both in code. setText
 * resets to the collapsed state, then waits for layout to decide whether the toggle is needed.
 * Clicking the toggle flips expanded and either lifts the line cap or restores it.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;

/**
 * 可展开的文字：超过 4 行时先折叠，下方“全文/收起”切换
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    private final TextView contentText;
    private final TextView toggleText;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // Starts collapsed, matching expanded = false.
        contentText.setMaxLines(COLLAPSED_LINES);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleText.setTextColor(ContextCompat.getColor(context, R.color.color_main_e36b61));
        // Hidden until a check posted from setText finds more than four lines.
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                // Integer.MAX_VALUE removes the cap rather than choosing a number of lines.
                contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
                toggleText.setText(expanded ? "收起" : "全文");
            }
        });
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 每次设置内容都回到折叠状态（列表复用时不保留上一条的展开状态）
     */
    public void setText(CharSequence text) {
        expanded = false;
        contentText.setMaxLines(COLLAPSED_LINES);
        contentText.setText(text);
        toggleText.setText("全文");
        toggleText.setVisibility(GONE);
        // Posted so the line count is read after the new text has been laid out; before that it
        // would reflect the old layout or none. Quick repeated calls each post a check, and the
        // last check sees the final text.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                toggleText.setVisibility(contentText.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }
}
