/*
 * Result callback that ZMDModel.getZMD uses to return a response or an AdError.
 */
package com.ixvotix.sdk.splash;

import com.ixvotix.sdk.model.AdError;

public interface ZMDSplashListen {
    void onSuccess(ZMDBack back);
    void onFailure(AdError adError);
}
