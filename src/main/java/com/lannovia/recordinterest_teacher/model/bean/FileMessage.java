/*
 * Wraps an IM message as a file message, either around an existing TIMMessage or built from a
 * local path. In the chat list it shows only the fixed label [文件].
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;

import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMFileElem;

/**
 * 文件消息：只经由IM发送，列表里不显示
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a fresh TIMMessage holding one TIMFileElem set to path; the path is not checked here.
     */
    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        showLabel(holder, context, "[文件]");
    }

    @Override
    public void save() {
    }
}
