package com.lannovia.recordinterest_teacher.callback;

/**
 * 公共回调
 */
public interface BaseCallback {
}
