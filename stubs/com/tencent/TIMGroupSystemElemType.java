/*
 * Stand-in for the Tencent IM SDK's TIMGroupSystemElemType (IM service, com.tencent), which can't be
 * had here: the kinds of group system notice.
 */
package com.tencent;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_CUSTOM_INFO, TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
