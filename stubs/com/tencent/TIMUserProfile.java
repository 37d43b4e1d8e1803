/*
 * Stand-in for the Tencent IM SDK's TIMUserProfile (IM service, com.tencent), which can't be had
 * here: who sent a message. A test delivering a message from another member names that member
 * with one of these.
 */
package com.tencent;

public class TIMUserProfile {

    private final String identifier;
    private final String nickName;

    public TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
