/*
 * Extends ChatView, so an implementer also takes every ChatView callback besides these five
 * actions.
 */
package com.lannovia.recordinterest_teacher.view;

import com.lannovia.recordinterest_teacher.callback.ChatView;

/**
 * 咨询聊天输入栏的回调
 */
public interface ChatInputListener extends ChatView {

    void sendTextOnlooks();

    void wechatToTa();

    void reWechatToTa();

    void endWechat();

    void masterSummary();
}
