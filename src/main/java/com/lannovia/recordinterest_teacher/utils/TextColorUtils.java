package com.lannovia.recordinterest_teacher.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Text with parts drawn in another colour.
 */
public class TextColorUtils {

    /**
     * The text with the first occurrence of part coloured; text without part stays plain.
     */
    public static SpannableStringBuilder getNewString(String text, String part, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        colorPart(builder, part, 0, color);
        return builder;
    }

    /**
     * The text with the first occurrence of part1 and the next occurrence of part2 after it
     * coloured, e.g. the two names in "A 回复 B".
     */
    public static SpannableStringBuilder getNewString2(String text, String part1, String part2, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int end = colorPart(builder, part1, 0, color);
        colorPart(builder, part2, end, color);
        return builder;
    }

    private static int colorPart(SpannableStringBuilder builder, String part, int from, int color) {
        if (TextUtils.isEmpty(part)) {
            return from;
        }
        int start = builder.toString().indexOf(part, from);
        if (start < 0) {
            return from;
        }
        builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return start + part.length();
    }
}
