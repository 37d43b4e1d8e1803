/*
 * Carries a single price value as a read-only String.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 价格
 */
public class GetPriceInfo implements Serializable {

    private String price;

    public String getPrice() {
        return price;
    }
}
