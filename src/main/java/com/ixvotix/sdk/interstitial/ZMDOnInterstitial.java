/*
 * Receives the ad answer or an AdError from ZMDModel.getZMD.
 */
package com.ixvotix.sdk.interstitial;

import com.ixvotix.sdk.model.AdError;

public interface ZMDOnInterstitial {
    void onSuccess(ZMDBack back);
    void onFailure(AdError adError);
}
