// Stand-in for the outside push SDK: only the members this project calls.
package com.push.sdk.api;

public class PushMessage {

    public final String message;
    public final String extra;

    public PushMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PushMessage{message=" + message + ", extra=" + extra + "}";
    }
}
