/*
 * Declares an ad fetch reported through ZMDBannerListen, plus two calls that each take a tracking
 * URL.
 */
package com.ixvotix.sdk.banner;

import com.ixvotix.sdk.model.ZMDInput;

interface ZMDImpl {
    void getZMD(ZMDInput zmdInput, ZMDBannerListen bannerListen);
    void getClick(String url);
    void postClick(String url);
}
