/*
 * Stand-in for Baidu location's BDAbstractLocationListener (location service, com.baidu.location),
 * which can't be had here: told of each fix a LocationClient gets.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
