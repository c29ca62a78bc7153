/*
 * Imitates the GDT splash without network: construction puts a placeholder in the container, posts
 * onADPresent and onADExposure, ticks each second and dismisses after five seconds or a
 * skipContainer tap.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the GDT ad SDK: a splash that loads on construction, shows a solid placeholder in
 * the container and counts down five seconds. A JVM property gdt.error=CODE makes every load fail
 * with that code.
 */
public class SplashAD {

    private static final int SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId,
                    String posId, SplashADListener listener, int fetchDelay) {
        // fetchDelay is ignored here, unlike the GDT SDK, where it bounds how long the fetch may
        // take.
        this.listener = listener;
        load(activity, container, skipContainer, appId, posId);
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this(activity, container, null, appId, posId, listener, fetchDelay);
    }

    private void load(Activity activity, ViewGroup container, View skipContainer, String appId,
                      String posId) {
        final AdError error = StandIn.checkLoad(appId, posId);
        if (error != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNoAD(error);
                    }
                }
            });
            return;
        }
        View ad = StandIn.placeholder(activity, 0xFFBF360C, "GDT ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !dismissed) {
                    listener.onADClicked();
                }
            }
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADPresent();
                    listener.onADExposure();
                }
            }
        });
        for (int elapsed = 0; elapsed < SHOW_MILLIS; elapsed += 1000) {
            final long left = SHOW_MILLIS - elapsed;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADTick(left);
                    }
                }
            }, elapsed);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    /**
     * Ends the splash once, cancelling any pending tick.
     */
    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
