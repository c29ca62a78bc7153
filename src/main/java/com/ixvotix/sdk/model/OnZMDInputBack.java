/*
 * Callback that receives the ZMDInput assembled by ZADGetIds.getZMDInput.
 */
package com.ixvotix.sdk.model;

public interface OnZMDInputBack {
    void back(ZMDInput zmdInput);
}
