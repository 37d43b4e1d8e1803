/*
 * Stand-in for the Tencent IM SDK's TIMGroupMemberResult (IM service, com.tencent), which can't be
 * had here: what an invitation did for one user, as TIMGroupManager answers it (the app reads
 * nothing of it).
 */
package com.tencent;

public class TIMGroupMemberResult {

    /** The user joined. */
    static final int ADDED = 1;
    /** The user was in the group already. */
    static final int ALREADY_MEMBER = 2;

    private final String user;
    private final int result;

    /**
     * The SDK's class has getters for these; this stub has none.
     */
    TIMGroupMemberResult(String user, int result) {
        this.user = user;
        this.result = result;
    }
}
