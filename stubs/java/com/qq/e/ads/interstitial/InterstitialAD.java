package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * Stand-in for the GDT ad SDK: an interstitial shown as a dialog holding a solid placeholder. A
 * JVM property gdt.error=CODE makes every load fail with that code.
 */
public class InterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String appId;
    private final String posId;
    private InterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = checkLoad(appId, posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(error);
                }
            }
        });
    }

    public void show() {
        open();
    }

    public void showAsPopupWindow() {
        open();
    }

    public void closePopupWindow() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
        closePopupWindow();
    }

    /**
     * Shows the loaded ad once; a further show needs a new load.
     */
    private void open() {
        if (!loaded) {
            return;
        }
        loaded = false;
        View ad = placeholder(activity, 0xFF2E7D32, "GDT ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        final Dialog shown = new Dialog(activity);
        shown.setContentView(ad, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                }
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        dialog = shown;
        shown.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADOpened();
                }
                if (listener != null) {
                    listener.onADExposure();
                }
            }
        });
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
