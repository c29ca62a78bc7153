/*
 * Imitates the GDT banner without any network request: loadAD either posts onNoAD or fills the
 * view with a placeholder and posts onADReceiv then onADExposure, where the SDK fetches a real ad.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

/**
 * Stand-in for the GDT ad SDK: a banner that fills itself with a solid placeholder. A JVM
 * property gdt.error=CODE makes every load fail with that code.
 */
public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private BannerADListener listener;
    private int refreshSeconds;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
    }

    /**
     * Stored only; 0 means no refresh.
     */
    public void setRefresh(int seconds) {
        // Nothing here reads this value, unlike the GDT SDK, where a non-zero interval rotates the
        // banner.
        this.refreshSeconds = seconds;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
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
        removeAllViews();
        View ad = StandIn.placeholder(getContext(), 0xFF1565C0, "GDT ad");
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (showClose) {
            TextView close = new TextView(getContext());
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(0xFF333333);
            close.setPadding(12, 4, 12, 4);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAllViews();
                    if (listener != null) {
                        listener.onADClosed();
                    }
                }
            });
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADReceiv();
                }
                if (listener != null) {
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
