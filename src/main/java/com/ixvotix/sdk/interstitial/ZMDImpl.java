/*
 * Contract for a ZMD backend: fetch an interstitial for a ZMDInput, and send click URLs.
 */
package com.ixvotix.sdk.interstitial;

import com.ixvotix.sdk.model.ZMDInput;

interface ZMDImpl {
    void getZMD(ZMDInput zmdInput, ZMDOnInterstitial onInterstitial);
    void postClick(String url);
    void getClick(String url);

}
