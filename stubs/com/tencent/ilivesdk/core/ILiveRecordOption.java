/*
 * Stand-in for Tencent iLive SDK's ILiveRecordOption (live video service, com.tencent.ilivesdk),
 * which can't be had here: how a room's video is recorded. With no media here nothing is recorded,
 * so it holds no settings.
 */
package com.tencent.ilivesdk.core;

public class ILiveRecordOption {
}
