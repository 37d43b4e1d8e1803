/*
 * Holds one bill row as read-only strings.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 账单
 */
public class BillInfo implements Serializable {

    private String type;
    private String inserttype;
    /**
     * money is a String, so sums or comparisons need parsing; type, inserttype and status are
     * codes compared as text.
     */
    private String money;
    private String runcode;
    private String status;
    private String created;

    public String getType() {
        return type;
    }

    public String getInserttype() {
        return inserttype;
    }

    public String getMoney() {
        return money;
    }

    public String getRuncode() {
        return runcode;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }
}
