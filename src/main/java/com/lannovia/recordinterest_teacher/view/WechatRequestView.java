/*
 * Two success callbacks that carry a message string, and one failure callback with none.
 */
package com.lannovia.recordinterest_teacher.view;

/**
 * 开启、关闭咨询的回调
 */
public interface WechatRequestView {

    void reqSuccess(String msg);

    void reqSuccessV2(String msg);

    void reqError();
}
