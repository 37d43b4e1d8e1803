/*
 * Stand-in for Baidu location's BDLocation (location service, com.baidu.location), which can't be had
 * here: a fix, as the province and city it falls in (null when there is no fix).
 */
package com.baidu.location;

public class BDLocation {

    private final String province;
    private final String city;

    BDLocation(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
