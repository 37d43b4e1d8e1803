/*
 * Stand-in for the Tencent IM SDK's TIMGroupDetailInfo (IM service, com.tencent), which can't be had
 * here: a group's public profile as TIMGroupManager answers it (the app reads nothing of it).
 */
package com.tencent;

public class TIMGroupDetailInfo {

    private final String groupId;
    private final String groupName;
    private final String groupType;
    private final int memberCount;

    /**
     * No getters here, unlike the SDK's class, which exposes these fields.
     */
    TIMGroupDetailInfo(String groupId, String groupName, String groupType, int memberCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.memberCount = memberCount;
    }
}
