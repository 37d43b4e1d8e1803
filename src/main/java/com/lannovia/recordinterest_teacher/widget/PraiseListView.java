/*
 * Rebuilds the whole text on each setData call and colors only the names, not the separators or
 * the suffix.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.lannovia.recordinterest_teacher.R;

import java.util.List;

/**
 * 点赞人列表：名字用“、”隔开显示为主题色，总数多于名字时后接“等N人”
 */
public class PraiseListView extends AppCompatTextView {

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<String> names, int total) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = ContextCompat.getColor(getContext(), R.color.color_main_e36b61);
        for (int i = 0; i < names.size(); i++) {
            // A separator goes before every name except the first.
            if (i > 0) {
                builder.append("、");
            }
            // start is taken after the separator, so the color span covers the name alone.
            int start = builder.length();
            builder.append(names.get(i));
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For names A and B, total 5 gives A、B等5人 and a total of 2 or less gives just A、B. With no
        // names and a total of 3 the text is 等3人.
        if (total > names.size()) {
            builder.append("等").append(String.valueOf(total)).append("人");
        }
        setText(builder);
    }
}
