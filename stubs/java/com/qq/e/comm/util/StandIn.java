// Stand-in for the GDT ad SDK: the load rule and the placeholder view its ads share.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    /**
     * Returns the error a load with these ids answers, or null when it fills. The system property
     * gdt.error, when it holds an int, makes every load answer that code.
     */
    public static AdError checkLoad(String appId, String posId) {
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

    /**
     * A solid block of the given colour with a white word in its middle.
     */
    public static View placeholder(Context context, int colour, String word) {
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
