/*
 * Wraps an existing TIMMessage as an image message and shows it in the chat list only as the fixed
 * label [图片]. Unlike FileMessage, it has no constructor that builds a new message from a path.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;

import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMMessage;


/**
 * 图片消息：只经由IM发送，列表里不显示
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        showLabel(holder, context, "[图片]");
    }

    @Override
    public void save() {
    }
}
