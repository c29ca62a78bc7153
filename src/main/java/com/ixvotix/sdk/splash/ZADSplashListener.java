/*
 * Events the splash builders report to callers; ZADSplashBuild calls them without null checks.
 */
package com.ixvotix.sdk.splash;

import com.ixvotix.sdk.model.AdError;

public interface ZADSplashListener {
    void onNoAD( AdError adError);

     void onADDismissed();

    void onADPresent();

    void onADClicked();

    void onADExposure();

}
