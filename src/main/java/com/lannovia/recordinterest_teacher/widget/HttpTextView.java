/*
 * Finds web addresses with Android's Patterns.WEB_URL and wraps each one in a clickable span drawn
 * in the theme color without underline. needToClickRegionUrl decides at setUrlText time whether
 * link movement is installed. Each span also checks the flag again when it is clicked.
 */
package com.lannovia.recordinterest_teacher.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import com.lannovia.recordinterest_teacher.R;

import java.util.regex.Matcher;

/**
 * 识别文字中的网址：网址显示为主题色，需要点击时点网址用浏览器打开
 */
public class HttpTextView extends AppCompatTextView {
    private boolean needToClickRegionUrl;

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 网址区域是否响应点击，在 setUrlText 之前设置
     */
    public void setNeedToClickRegionUrl(boolean needToClickRegionUrl) {
        this.needToClickRegionUrl = needToClickRegionUrl;
    }

    public void setUrlText(String text) {
        if (text == null) {
            // Null becomes empty text, which gets no spans.
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        final int color = ContextCompat.getColor(getContext(), R.color.color_main_e36b61);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // Captured per match, so each span opens its own address.
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!needToClickRegionUrl) {
                        return;
                    }
                    String target = url.matches("(?i)^[a-z]+://.*") ? url : "http://" + url;
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (needToClickRegionUrl) {
            // Without a movement method the spans still show their color but receive no taps.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(spannable);
    }
}
