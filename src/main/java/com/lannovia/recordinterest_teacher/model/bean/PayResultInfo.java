/*
 * Copies resultStatus and result out of a raw result map.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResultInfo {

    private String resultStatus;
    private String result;

    public PayResultInfo(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing; a map missing either key also
        // gives null for that field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
