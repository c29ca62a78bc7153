/*
 * Imitates the GDT interstitial without any network request: loadAD posts onADReceive or onNoAD on
 * the main looper, and show or showAsPopupWindow then opens the placeholder dialog once, where the
 * SDK fetches and shows a real ad.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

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
        final AdError error = StandIn.checkLoad(appId, posId);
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
        View ad = StandIn.placeholder(activity, 0xFF2E7D32, "GDT ad");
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
}
