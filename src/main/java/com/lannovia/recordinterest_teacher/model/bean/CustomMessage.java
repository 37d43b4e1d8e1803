/*
 * Wraps a chat message whose single custom element carries either a GroupMsgBean as JSON bytes or
 * the bytes of an arbitrary string. The constructors build the underlying TIMMessage.
 * getGroupMsgBean reads element 0 back and parses it, and showMessage uses that result to choose
 * how the bubble is drawn. showTextMessage reads the inherited groupMsgBean field, so that field
 * must already be assigned, as showMessage does, before it is called.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

public class CustomMessage extends Message {
    private String TAG = this.getClass().getSimpleName();

    private String desc;
    private String data;

    /**
     * Serializes the bean to JSON and stores its bytes in the default charset; getGroupMsgBean
     * decodes them with the same default, so the round trip matches on one device.
     */
    public CustomMessage(GroupMsgBean msgBean) {
        message = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        String jsonTemp = JsonUtil.beanToJson(msgBean);
        elem.setData(jsonTemp.getBytes());
        message.addElement(elem);
    }

    /**
     * Stores the string's bytes as they are; getGroupMsgBean later tries to parse them as
     * GroupMsgBean JSON.
     */
    public CustomMessage(String s) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(s.getBytes());
        message.addElement(elem);
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (checkRevoke(holder)) {
            return;
        }
        groupMsgBean = getGroupMsgBean();
        // Kinds "1" and "2" are drawn as text, while "3" and any other value leave the bubble
        // empty after clearView.
        switch (groupMsgBean.getSxb_ckind()) {
            case "2":
            case "1":
                showTextMessage(holder, context);
                break;

            case "3":
            default:
                break;
        }
    }

    @Override
    public String getSummary() {
        return null;
    }

    public void showTextMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        if (checkRevoke(holder)) {
            return;
        }
        TextView textView = new TextView(MyApplication.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));
        textView.setText(groupMsgBean.getSxb_ccontent());
        getBubbleView(holder, context).addView(textView);
    }

    @Override
    public GroupMsgBean getGroupMsgBean() {
        String temp;
        // Parses afresh from element 0 on every call, so edits to a returned bean do not change
        // the stored message.
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        temp = new String(customElem.getData());
        return JsonUtil.parseJsonToBean(temp, GroupMsgBean.class);
    }
}
