/*
 * Stand-in for the Tencent IM SDK's TIMVideoElem (IM service, com.tencent), which can't be had here:
 * an element carrying a local video by its path.
 */
package com.tencent;

public class TIMVideoElem extends TIMElem {

    private String path;

    public TIMVideoElem() {
        super(TIMElemType.Video);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
