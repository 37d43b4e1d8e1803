/*
 * Wraps an IM message whose elements are text and draws it as a chat bubble. It either wraps a
 * received TIMMessage or builds a new one holding a single text element. showMessage then joins
 * the text elements with getString and puts the result in a TextView inside the holder's bubble.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Calls toString on s, so a null argument throws NullPointerException; the new message holds
     * exactly one text element.
     */
    public TextMessage(CharSequence s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /**
     * 拼接消息中的文本
     */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        StringBuilder builder = new StringBuilder();
        // Non-text elements are skipped, so elements [text "a", image, text "b"] give "ab"; an
        // empty list gives an empty string.
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        // A revoked message gets no text view, and its status is not shown either.
        if (checkRevoke(holder)) {
            return;
        }
        TextView textView = new TextView(MyApplication.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        textView.setText(getString(elems, context));
        getBubbleView(holder, context).addView(textView);
        showStatus(holder);
    }

    @Override
    public void save() {
    }
}
