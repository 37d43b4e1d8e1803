/*
 * Stand-in for the Tencent IM SDK's TIMGroupSearchSucc (IM service, com.tencent), which can't be had
 * here: one page of a group search as TIMGroupManager answers it (the app reads nothing of it).
 */
package com.tencent;

import java.util.List;

public class TIMGroupSearchSucc {

    private final long totalNum;
    private final List<TIMGroupDetailInfo> infoList;

    /**
     * No getters here, unlike the SDK's class.
     */
    TIMGroupSearchSucc(long totalNum, List<TIMGroupDetailInfo> infoList) {
        this.totalNum = totalNum;
        this.infoList = infoList;
    }
}
