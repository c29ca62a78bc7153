/*
 * Test listener that implements the banner, interstitial and splash listener interfaces at once.
 * It appends each callback's name to a list in call order, so one instance can serve any ad type
 * and tests can compare whole sequences.
 */
package com.ixvotix.sdk;

import com.ixvotix.sdk.banner.ZADBannerListener;
import com.ixvotix.sdk.interstitial.ZADInterstitialListener;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.splash.ZADSplashListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records every ad callback by name; onNoAD as "onNoAD <code>".
 */
public class Recorder implements ZADBannerListener, ZADInterstitialListener, ZADSplashListener {
    /**
     * A CopyOnWriteArrayList lets callbacks from any thread add while the test thread iterates
     * inside pump, without a ConcurrentModificationException.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onNoAD(AdError adError) {
        // Only the code is kept, so tests compare strings such as "onNoAD 4001"; the message is
        // dropped.
        events.add("onNoAD " + adError.getErrorCode());
    }

    @Override
    public void onADExposure() {
        events.add("onADExposure");
    }

    @Override
    public void onADClicked() {
        events.add("onADClicked");
    }

    @Override
    public void onADReceive() {
        events.add("onADReceive");
    }

    @Override
    public void onADOpened() {
        events.add("onADOpened");
    }

    @Override
    public void onADLeftApplication() {
        events.add("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        events.add("onADClosed");
    }

    @Override
    public void onADDismissed() {
        events.add("onADDismissed");
    }

    @Override
    public void onADPresent() {
        events.add("onADPresent");
    }
}
