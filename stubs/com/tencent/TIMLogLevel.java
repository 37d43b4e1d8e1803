/*
 * Stand-in for the Tencent IM SDK's TIMLogLevel (IM service, com.tencent), which can't be had here.
 */
package com.tencent;

public enum TIMLogLevel {
    INFO
}
