/*
 * Wraps a group tip TIMMessage and always renders it in the system message row with the fixed text
 * 群消息, whatever the message holds.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import android.content.Context;
import android.view.View;

import com.lannovia.recordinterest_teacher.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * 群提示消息：只显示在系统消息一栏
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Both chat panels are hidden first, so a reused holder that last showed a normal message
        // does not leave its bubble visible.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText("群消息");
    }

    @Override
    public void save() {
    }
}
