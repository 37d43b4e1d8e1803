/*
 * Uses the chat input bar unchanged under its own type; the constructor only passes its arguments
 * through to ChatInput.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课程讨论的输入栏，与群聊输入栏相同
 */
public class ChatInputCourseDiscuss extends ChatInput {

    public ChatInputCourseDiscuss(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
