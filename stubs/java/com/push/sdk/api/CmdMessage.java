// Stand-in for the outside push SDK: only the members this project calls.
package com.push.sdk.api;

public class CmdMessage {

    private final int cmd;
    private final int errorCode;
    private final String msg;

    public CmdMessage(int cmd, int errorCode, String msg) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
