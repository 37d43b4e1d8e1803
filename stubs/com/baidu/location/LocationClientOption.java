/*
 * Stand-in for Baidu location's LocationClientOption (location service, com.baidu.location), which
 * can't be had here: how a LocationClient locates. The place comes from a setting here (see
 * LocationClient); the option only says whether a fix carries its address (province and city).
 */
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
