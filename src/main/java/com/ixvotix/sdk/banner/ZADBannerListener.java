/*
 * Callbacks the host implements to receive banner no-ad errors, exposures and clicks.
 */
package com.ixvotix.sdk.banner;

import com.ixvotix.sdk.model.AdError;

public interface ZADBannerListener {
    /**
     * 没有广告
     */
    void onNoAD(AdError adError);

    /**
     * 广告曝光后回调
     */
    void onADExposure();

    /**
     * 广告点击后回调
     */
    void onADClicked();
}
