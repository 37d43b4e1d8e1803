/*
 * Delivers the requested PayParams object, or a failure that carries no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.PayParams;

/**
 * 支付参数回调
 */
public interface PayParamsCallback {

    void getPayParamsSuccess(PayParams data);

    void getPayParamsError();

}
