/*
 * Public entry point: each constructor starts a ZADSplashBuild, which begins loading at once; the
 * builder is not kept here.
 */
package com.ixvotix.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ZADSplash {
    public ZADSplash(Activity activity, ViewGroup adContainer, View skipContainer, String posId, ZADSplashListener adListener) {
        new ZADSplashBuild(activity, adContainer,skipContainer,posId,adListener);
    }

    public ZADSplash(Activity activity, ViewGroup adContainer,String posId, ZADSplashListener adListener) {
        new ZADSplashBuild(activity, adContainer,posId,adListener);
    }
}
