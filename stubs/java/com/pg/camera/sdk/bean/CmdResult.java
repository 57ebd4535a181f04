/*
 * Stand-in for the maker's camera/doorbell device SDK (com.pg.camera.sdk), which is not available.
 * Result of a camera setting command: code 0 is success, any other code comes with a message.
 */
package com.pg.camera.sdk.bean;

public class CmdResult {

    private final int code;
    private final String msg;

    public CmdResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
