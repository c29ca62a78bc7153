/*
 * Builds a screen that shows the SDK's ads on a vertical LinearLayout. onCreate initialises ZADSdk
 * with the app id and secret, then registers a local-broadcast receiver for the push receiver's
 * message and register-id actions. showBanner, loadInterstitial and showSplash each build an ad
 * object from a position id read through setting, attach a listener, and start the ad. Every
 * listener callback goes through log, which appends to the shared events list and prints, so a
 * driver can poll what happened. onCreate must run before showBanner or showSplash, since both add
 * views to root.
 */
package com.ixvotix.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvotix.sdk.banner.ZADBanner;
import com.ixvotix.sdk.banner.ZADBannerListener;
import com.ixvotix.sdk.interstitial.ZADInterstitial;
import com.ixvotix.sdk.interstitial.ZADInterstitialListener;
import com.ixvotix.sdk.main.ZADSdk;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.push.MyPushMessageReceiver;
import com.ixvotix.sdk.splash.ZADSplash;
import com.ixvotix.sdk.splash.ZADSplashListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's screen that uses the SDK as an app would: init, a banner, an interstitial, a splash
 * with and without the app's own skip view, and the push receiver's local broadcasts. Each
 * callback is printed. The app id, secret and position ids are settings (system properties
 * example.appId, example.secretKey, example.banner, example.interstitial, example.splash) whose
 * defaults match the back-end stand-in's data.
 */
public class ExampleActivity extends Activity {

    /**
     * Copy-on-write, so a loop over the events already in progress never fails when a callback
     * adds one; each loop sees a snapshot.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public LinearLayout root;
    public ZADBanner banner;
    public ZADInterstitial interstitial;
    public FrameLayout splashContainer;
    public Button skipView;

    /**
     * Reads the JVM system property "example." + name and falls back to defaultValue when it is
     * unset. For example, setting("banner", "banner-1") returns "banner-1" unless example.banner
     * is set.
     */
    public static String setting(String name, String defaultValue) {
        return System.getProperty("example." + name, defaultValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        // Runs before any ad object exists, because every ad object in this class is built only
        // after onCreate.
        ZADSdk.init(this, setting("appId", "demo-app"), setting("secretKey", "demo-secret"));

        // One filter covers both push actions; the receiver tells them apart only by printing the
        // action name.
        IntentFilter filter = new IntentFilter(MyPushMessageReceiver.MESSAGE_RECEIVED_ACTION);
        filter.addAction(MyPushMessageReceiver.REGISTER_ID_ACTION);
        // Registered with LocalBroadcastManager, so it sees only broadcasts sent through that
        // manager in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getStringExtra gives null for a missing key, so an absent message or extras
                // prints as the word null.
                log("push " + intent.getAction() + " message=" + intent.getStringExtra(MyPushMessageReceiver.KEY_MESSAGE)
                        + " extras=" + intent.getStringExtra(MyPushMessageReceiver.KEY_EXTRAS));
            }
        }, filter);
    }

    public void showBanner() {
        // Each call builds a new banner and overwrites the field; an earlier banner stays in root.
        banner = new ZADBanner(this, setting("banner", "banner-1"));
        banner.setZADListener(new ZADBannerListener() {
            @Override
            public void onNoAD(AdError adError) {
                log("banner onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                log("banner onADExposure");
            }

            @Override
            public void onADClicked() {
                log("banner onADClicked");
            }
        });
        banner.setShowClose(true);
        // Full width with wrapped height, appended below whatever root already holds.
        root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAD();
    }

    public void loadInterstitial() {
        // Only loads the interstitial; the caller must call interstitial.show() after onADReceive,
        // as ExampleRun does.
        interstitial = new ZADInterstitial(this, setting("interstitial", "interstitial-1"));
        interstitial.setZADListener(new ZADInterstitialListener() {
            @Override
            public void onADReceive() {
                log("interstitial onADReceive");
            }

            @Override
            public void onADOpened() {
                log("interstitial onADOpened");
            }

            @Override
            public void onADExposure() {
                log("interstitial onADExposure");
            }

            @Override
            public void onADClicked() {
                log("interstitial onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                log("interstitial onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                log("interstitial onADClosed");
            }

            @Override
            public void onNoAD(AdError error) {
                log("interstitial onNoAD " + error.getErrorCode() + " " + error.getErrorMsg());
            }
        });
        interstitial.loadAD();
    }

    /**
     * With a skip view the app's own button takes the countdown's place.
     */
    public void showSplash(boolean withSkipView) {
        // Removing the previous container first keeps root at one splash container, so a repeated
        // call replaces the splash instead of stacking it.
        if (splashContainer != null) {
            root.removeView(splashContainer);
        }
        splashContainer = new FrameLayout(this);
        // Full width and a fixed height of 1200; LayoutParams sizes are raw pixels.
        root.addView(splashContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1200));
        // The name prefixes every logged splash event so the two modes can be told apart;
        // ExampleRun waits on exactly these prefixes.
        final String name = withSkipView ? "splash (skip view)" : "splash";
        ZADSplashListener listener = new ZADSplashListener() {
            @Override
            public void onNoAD(AdError adError) {
                log(name + " onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg());
            }

            @Override
            public void onADDismissed() {
                log(name + " onADDismissed");
            }

            @Override
            public void onADPresent() {
                log(name + " onADPresent");
            }

            @Override
            public void onADClicked() {
                log(name + " onADClicked");
            }

            @Override
            public void onADExposure() {
                log(name + " onADExposure");
            }
        };
        String posId = setting("splash", "splash-1");
        // With a skip view the Button goes to the five-argument constructor, otherwise the
        // four-argument one is used; the ZADSplash itself is not kept, and nothing else here is
        // called on it.
        if (withSkipView) {
            skipView = new Button(this);
            skipView.setText("Skip");
            new ZADSplash(this, splashContainer, skipView, posId, listener);
        } else {
            // Cleared so that skipView never points at a button from an earlier call.
            skipView = null;
            new ZADSplash(this, splashContainer, posId, listener);
        }
    }

    /**
     * Adds the entry to events before printing it, so a poll of events never lags behind the
     * printed output.
     */
    void log(String event) {
        events.add(event);
        System.out.println("[app] " + event);
    }
}
