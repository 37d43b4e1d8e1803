/*
 * Robolectric shadow that replaces InetAddresses.isNumericAddress in tests with a check on the
 * text alone, the way a device treats host names.
 */
package com.lannovia.recordinterest_teacher;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the Robolectric host InetAddresses.isNumericAddress answers true for any name that resolves
 * (so "localhost" counts as an IP), which sends the OSS SDK down its IP-endpoint path. A device
 * answers only for literal addresses. robolectric.properties names this shadow, so the start
 * command (host/AppHost) and every test upload through OSS to the stand-in at localhost as a
 * device would.
 */
@Implements(InetAddresses.class)
public class ShadowNumericAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
