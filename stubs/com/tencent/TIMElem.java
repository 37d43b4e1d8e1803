/*
 * Stand-in for the Tencent IM SDK's TIMElem (IM service, com.tencent), which can't be had here: one
 * part of a message; the subclasses hold the data.
 */
package com.tencent;

public class TIMElem {

    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
