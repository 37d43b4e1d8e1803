/*
 * Stand-in for Tencent iLive SDK's ILVText (live video service, com.tencent.livesdk), which can't be
 * had here: a text message in a room (group) or to one member (C2C).
 */
package com.tencent.livesdk;

public class ILVText {

    public enum ILVTextType {
        eGroupMsg, eC2CMsg
    }

    private ILVTextType type;
    private String destId;
    private String text;

    public ILVText(ILVTextType type, String destId, String text) {
        this.type = type;
        this.destId = destId;
        this.text = text;
    }

    public ILVTextType getType() {
        return type;
    }

    public String getDestId() {
        return destId;
    }

    public String getText() {
        return text;
    }
}
