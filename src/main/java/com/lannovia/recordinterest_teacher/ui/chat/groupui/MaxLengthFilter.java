/*
 * InputFilter that limits an editor to a set number of characters. It cuts any insertion that
 * would go past the limit and shows a toast whenever input is cut.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.text.InputFilter;
import android.text.Spanned;

import com.lannovia.recordinterest_teacher.utils.ToastUtil;

/**
 * Description: 限制输入字数,此处汉字按1个字处理
 */
public class MaxLengthFilter implements InputFilter {
    private int maxLength;
    public MaxLengthFilter(int max) {
        this.maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced span is removed. For example, max 15 with 13
        // characters present, nothing selected and 5 typed gives keep 2, so only the first 2 go
        // in.
        int keep = maxLength - (dest.length() - (dend - dstart));
        int input = end - start;
        if (keep < input) {
            ToastUtil.show("最多只能输入" + maxLength + "个字");
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= input) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep); // truncate
        }
    }
}
