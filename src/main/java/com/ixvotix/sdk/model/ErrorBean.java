/*
 * Holds an immutable pair: a failed request's code and message. The ZMD models copy both into an
 * AdError.
 */
package com.ixvotix.sdk.model;

/**
 * A failed request's code and message.
 */
public class ErrorBean {
    private int code;
    private String msg;

    public ErrorBean(int code, String msg) {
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
