/*
 * Stand-in for the Tencent IM SDK's TIMElemType (IM service, com.tencent), which can't be had here:
 * the kinds of element a message carries.
 */
package com.tencent;

public enum TIMElemType {
    /**
     * The SDK's enum has further kinds, such as Location, missing here.
     */
    Text, Face, Image, Sound, Video, GroupTips, File, Custom, GroupSystem
}
