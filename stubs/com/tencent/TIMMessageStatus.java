/*
 * Stand-in for the Tencent IM SDK's TIMMessageStatus (IM service, com.tencent), which can't be had
 * here: where a message stands.
 */
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted, HasRevoked
}
