/*
 * Stand-in for Baidu location's LocationClientOption (location service, com.baidu.location), which
 * can't be had here: how a LocationClient locates. The place comes from a setting here (see
 * LocationClient), so there is nothing to choose.
 */
package com.baidu.location;

public class LocationClientOption {
}
