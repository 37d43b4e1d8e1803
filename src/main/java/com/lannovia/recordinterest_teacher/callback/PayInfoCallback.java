/*
 * Delivers a loaded PayInfo object, or a failure with no details.
 */
package com.lannovia.recordinterest_teacher.callback;

import com.lannovia.recordinterest_teacher.model.bean.PayInfo;

/**
 * 支付信息回调
 */
public interface PayInfoCallback {

    void getPayInfoSuccess(PayInfo data);

    void getPayInfoError();

}
