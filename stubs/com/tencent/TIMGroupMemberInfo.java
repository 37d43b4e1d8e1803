/*
 * Stand-in for the Tencent IM SDK's TIMGroupMemberInfo (IM service, com.tencent), which can't be had
 * here: a member named when a group is created.
 */
package com.tencent;

public class TIMGroupMemberInfo {

    String user;

    /**
     * This stub has no getUser or role, unlike the SDK's class.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
