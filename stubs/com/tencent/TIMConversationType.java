/*
 * Stand-in for the Tencent IM SDK's TIMConversationType (IM service, com.tencent), which can't be
 * had here. Group is a group chat; System carries the group system notices.
 */
package com.tencent;

public enum TIMConversationType {
    /**
     * Only these two here; the SDK also has C2C for one-to-one chats.
     */
    Group, System
}
