package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK: interstitial callbacks, delivered on the main looper.
 */
public interface InterstitialAdListener {

    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd interstitialAd);

    void onAdDismissed();

    void onAdFailed(String reason);
}
