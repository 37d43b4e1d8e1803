/*
 * Wraps a video IM message: either a received TIMMessage or a new one holding one video element
 * with the given file path. In the chat list it only draws the fixed label through showLabel,
 * never the video itself.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;

import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * 视频消息：只经由IM发送，列表里不显示
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String path) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        showLabel(holder, context, "[视频]");
    }

    @Override
    public void save() {
    }
}
