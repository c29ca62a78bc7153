/*
 * Result callback for a ZMD banner request: returns data or an error.
 */
package com.ixvotix.sdk.banner;

import com.ixvotix.sdk.model.AdError;

interface ZMDBannerListen {
    void onSuccess(ZMDBannerBack zmdBannerBack);

    void onFailure(AdError adError);
}
