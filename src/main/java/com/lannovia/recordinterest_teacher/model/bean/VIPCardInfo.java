/*
 * Holds one VIP card recommendation record with cardNum, useNum and createTime, all kept as
 * Strings, so any numeric use needs parsing first.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * VIP卡推荐记录
 */
public class VIPCardInfo implements Serializable {

    private String cardNum;
    private String useNum;
    private String createTime;

    public String getCardNum() {
        return cardNum;
    }

    public String getUseNum() {
        return useNum;
    }

    public String getCreateTime() {
        return createTime;
    }
}
