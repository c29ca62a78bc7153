package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK: splash callbacks, delivered on the main looper.
 */
public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
