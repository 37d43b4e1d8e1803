/*
 * Stand-in for the Tencent IM SDK's TIMUserStatusListener (IM service, com.tencent), which can't be
 * had here: the callbacks TIMManager gives the app about its own login state.
 */
package com.tencent;

public interface TIMUserStatusListener {

    /** The same user logged in elsewhere, so this login ended. */
    void onForceOffline();

    /** The user's signature expired; the app must log in again. */
    void onUserSigExpired();
}
