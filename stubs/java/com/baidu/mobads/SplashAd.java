package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK: a splash that starts loading when constructed, puts a solid
 * placeholder under the container's other views and ends after five seconds. A JVM property
 * baidu.error=MESSAGE makes every load fail with that message.
 */
public class SplashAd {

    private static final int SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final String adPlaceId;
    private final boolean canClick;

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener,
                    String adPlaceId, boolean canClick) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.adPlaceId = adPlaceId;
        this.canClick = canClick;
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        String error = StandIn.checkLoad(adPlaceId);
        if (error != null) {
            if (listener != null) {
                listener.onAdFailed(error);
            }
            return;
        }
        View ad = StandIn.placeholder(context, 0xFF00695C, "Baidu ad");
        if (canClick) {
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        // Index 0: views the host added to the container stay on top of the ad.
        container.addView(ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdPresent();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        }, SHOW_MILLIS);
    }
}
