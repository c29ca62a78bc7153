package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        final String error = checkLoad(adPlaceId);
        if (error != null) {
            if (listener != null) {
                listener.onAdFailed(error);
            }
            return;
        }
        View ad = placeholder(getContext(), 0xFF6A1B9A, "Baidu ad");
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

    /**
     * Returns the failure message for a load of this place id, or null when it fills.
     */
    private static String checkLoad(String adPlaceId) {
        String forced = System.getProperty("baidu.error");
        if (forced != null && !forced.isEmpty()) {
            return forced;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            return "empty ad place id";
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
        view.addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }
}
