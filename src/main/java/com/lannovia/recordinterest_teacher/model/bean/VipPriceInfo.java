/*
 * Carries four VIP pricing values as Strings that start null, with only plain getters and setters,
 * so callers must parse prices and counts themselves. Unlike UserInfo it does not implement
 * Serializable, so Java serialization rejects it.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class VipPriceInfo {
    private String basePrice;
    private String onePrice;
    private String yunPrice;
    private String freeNum;

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getOnePrice() {
        return onePrice;
    }

    public void setOnePrice(String onePrice) {
        this.onePrice = onePrice;
    }

    public String getYunPrice() {
        return yunPrice;
    }

    public void setYunPrice(String yunPrice) {
        this.yunPrice = yunPrice;
    }

    public String getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(String freeNum) {
        this.freeNum = freeNum;
    }
}
