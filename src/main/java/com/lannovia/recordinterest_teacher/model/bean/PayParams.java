/*
 * Bundles the payment call fields str, partnerId, prepayid, package, noncestr, timestamp and sign,
 * all as strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付参数
 */
public class PayParams implements Serializable {

    private String str;
    private String partnerId;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX, and Gson maps it to and from the
     * JSON key package through SerializedName.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getStr() {
        return str;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
