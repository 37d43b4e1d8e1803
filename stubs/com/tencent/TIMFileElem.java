/*
 * Stand-in for the Tencent IM SDK's TIMFileElem (IM service, com.tencent), which can't be had here:
 * an element carrying a local file by its path.
 */
package com.tencent;

public class TIMFileElem extends TIMElem {

    private String path;

    public TIMFileElem() {
        // Only the path is kept here; the SDK's element also has a file name and size.
        super(TIMElemType.File);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
