/*
 * Stand-in for Tencent iLive SDK's ILVCustomCmd (live video service, com.tencent.livesdk), which
 * can't be had here: a signalling command (number and parameter) sent in a room or to one member.
 */
package com.tencent.livesdk;

public class ILVCustomCmd {

    private int cmd;
    private String param;
    private ILVText.ILVTextType type;
    private String destId;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public ILVText.ILVTextType getType() {
        return type;
    }

    public void setType(ILVText.ILVTextType type) {
        this.type = type;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }
}
