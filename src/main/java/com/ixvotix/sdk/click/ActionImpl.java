/*
 * Sends one action request and reports either a string or an ErrorBean through NetBack.
 */
package com.ixvotix.sdk.click;

import com.ixvotix.sdk.main.NetBack;

interface ActionImpl {
    void action(ActionInput input, NetBack<String> back);
}
