/*
 * Stand-in for the Tencent IM SDK's TIMCustomElem (IM service, com.tencent), which can't be had
 * here: an element carrying the app's own bytes.
 */
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public TIMCustomElem() {
        // Only data is kept here; the SDK's element also has a description and an extension.
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
