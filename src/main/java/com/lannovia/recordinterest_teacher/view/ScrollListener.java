/*
 * A single callback with no arguments; the implementer decides how the list scrolls.
 */
package com.lannovia.recordinterest_teacher.view;

/**
 * 列表滚动到底部
 */
public interface ScrollListener {

    void scrollToBottom();
}
