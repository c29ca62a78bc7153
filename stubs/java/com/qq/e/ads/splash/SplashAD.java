package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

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
        this.listener = listener;
        load(activity, container, skipContainer, appId, posId);
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this(activity, container, null, appId, posId, listener, fetchDelay);
    }

    private void load(Activity activity, ViewGroup container, View skipContainer, String appId,
                      String posId) {
        final AdError error = checkLoad(appId, posId);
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
        View ad = placeholder(activity, 0xFFBF360C, "GDT ad");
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

    /**
     * Returns the error a load with these ids answers, or null when it fills.
     */
    private static AdError checkLoad(String appId, String posId) {
        String forced = System.getProperty("gdt.error");
        if (forced != null) {
            try {
                int code = Integer.parseInt(forced.trim());
                return new AdError(code, "no ad, error code " + code);
            } catch (NumberFormatException e) {
                // not an int: ignored
            }
        }
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            return new AdError(5002, "empty app id or slot id");
        }
        return null;
    }

    private static View placeholder(Context context, int colour, String word) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(Color.WHITE);
        text.setTextSize(14);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }
}
