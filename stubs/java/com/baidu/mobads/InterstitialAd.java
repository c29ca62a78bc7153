/*
 * Unlike the real Baidu SDK, which fetches its ads over the network, this stub decides each load
 * locally with StandIn.checkLoad. A ready ad shows once as a fixed-size dialog, and dismissing
 * that dialog reports onAdDismissed.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK: an interstitial shown as a dialog holding a solid placeholder. A
 * JVM property baidu.error=MESSAGE makes every load fail with that message.
 */
public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String error = StandIn.checkLoad(adPlaceId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = error == null;
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Shows the loaded ad once; a further show needs a new load.
     */
    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        View ad = StandIn.placeholder(activity, 0xFFC62828, "Baidu ad");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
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
                    listener.onAdDismissed();
                }
            }
        });
        dialog = shown;
        shown.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdPresent();
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
