/*
 * Stand-in for the Tencent IM SDK's TIMGroupSystemElem (IM service, com.tencent), which can't be had
 * here: a group system notice. Only the IM stand-in makes them (TIMManager.deliverGroupSystemMessage).
 */
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {

    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final byte[] userData;

    /**
     * The SDK's element also tells who made the change and why; this stub keeps only subtype,
     * group and user data.
     */
    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, byte[] userData) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype;
        this.groupId = groupId;
        this.userData = userData;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }
}
