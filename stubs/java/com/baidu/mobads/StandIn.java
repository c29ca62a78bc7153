// Stand-in for the Baidu ad SDK: the load rule and the placeholder view its ads share.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandIn {

    private StandIn() {
    }

    /**
     * Returns the failure message for a load of this place id, or null when it fills. The system
     * property baidu.error, when set, makes every load fail with it.
     */
    static String checkLoad(String adPlaceId) {
        String forced = System.getProperty("baidu.error");
        if (forced != null && !forced.isEmpty()) {
            return forced;
        }
        if (adPlaceId == null || adPlaceId.isEmpty()) {
            return "empty ad place id";
        }
        return null;
    }

    /**
     * A solid block of the given colour with a white word in its middle.
     */
    static View placeholder(Context context, int colour, String word) {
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
