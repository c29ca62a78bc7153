/*
 * Unlike the real Baidu SDK, which fetches its ads over the network, this stub decides each load
 * locally. It fails only on baidu.error or an empty place id; otherwise it adds a placeholder and
 * posts onAdReady, then onAdShow.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu ad SDK: a banner view that starts loading when constructed and fills
 * itself with a solid placeholder. A JVM property baidu.error=MESSAGE makes every load fail with
 * that message.
 */
public class AdView extends FrameLayout {

    private static String appSid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private AdViewListener listener;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }

    private void load() {
        final String error = StandIn.checkLoad(adPlaceId);
        if (error != null) {
            if (listener != null) {
                listener.onAdFailed(error);
            }
            return;
        }
        View ad = StandIn.placeholder(getContext(), 0xFF6A1B9A, "Baidu ad");
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(info());
                }
            }
        });
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdReady(AdView.this);
                }
                if (listener != null) {
                    listener.onAdShow(info());
                }
            }
        });
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("adPlaceId", adPlaceId);
        } catch (JSONException e) {
            // a String value is always accepted
        }
        return info;
    }
}
