/*
 * Stand-in for the Tencent IM SDK's TIMMessageLocator (IM service, com.tencent), which can't be had
 * here: names a message that was revoked. Nothing is revoked here, so none is ever made.
 */
package com.tencent;

public class TIMMessageLocator {

    private TIMMessageLocator() {
    }
}
