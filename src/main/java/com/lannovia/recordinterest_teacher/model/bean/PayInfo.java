/*
 * Pairs an order number with its price, both strings read through getters only.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public class PayInfo implements Serializable {

    private String ordernumber;
    private String price;

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getPrice() {
        return price;
    }
}
