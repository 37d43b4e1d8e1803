/*
 * Holds one province, city or district entry as an id and a name, read through getters only.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 省市区
 */
public class AddressInfo implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
