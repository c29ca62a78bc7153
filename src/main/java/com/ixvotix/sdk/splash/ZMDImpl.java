/*
 * Contract taking a ZMDInput with a ZMDSplashListen, plus single-URL methods.
 */
package com.ixvotix.sdk.splash;

import com.ixvotix.sdk.model.ZMDInput;

interface ZMDImpl {
    void getZMD(ZMDInput zmdInput,ZMDSplashListen listen);

    void postClick(String clickUrl);

    void getClick(String showUrl);
}
