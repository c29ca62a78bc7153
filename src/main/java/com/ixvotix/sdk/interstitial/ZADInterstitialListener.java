/*
 * Callbacks the SDK raises for interstitial events whatever provider serves the ad; onNoAD carries
 * the SDK's own AdError.
 */
package com.ixvotix.sdk.interstitial;

import com.ixvotix.sdk.model.AdError;

public interface ZADInterstitialListener {
    void onADReceive();
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
    void onNoAD(AdError error);
}
