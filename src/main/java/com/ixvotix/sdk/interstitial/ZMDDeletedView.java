/*
 * Draws a 25dp filled circle with a white X across it. Every dimension is converted from dp to
 * pixels through StringUtils.dip2px, so the drawing keeps its physical size across screen
 * densities. onMeasure is not overridden, so the parent must give the view at least 25dp in each
 * direction or the drawing is clipped.
 */
package com.ixvotix.sdk.interstitial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ixvotix.sdk.util.StringUtils;

public class ZMDDeletedView extends View {
    private Paint paint;
    private Paint paintLine;
    public ZMDDeletedView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = StringUtils.dip2px(getContext(),25);
        rectF.bottom = StringUtils.dip2px(getContext(),25);
        canvas.drawOval(rectF,paint);
        // The two strokes run from 6dp to 19dp on both axes, which centres the X in the 25dp
        // circle (6 + 19 = 25).
        canvas.drawLine(px(6),px(6),px(19),px(19),paintLine);
        canvas.drawLine(px(19),px(6),px(6),px(19),paintLine);

    }


    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // An ARGB colour: black with alpha 0x11, about 7% opacity.
        paint.setColor(Color.parseColor("#11000000"));
        paint.setAntiAlias(true);

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setTextAlign(Paint.Align.CENTER);
        // The stroke is 2dp wide; the Paint's style and text alignment play no part in drawLine.
        paintLine.setStrokeWidth(px(2));
        paintLine.setColor(Color.parseColor("#FFFFFF"));
    }

    private int px(int dp) {
        return StringUtils.dip2px(getContext(),dp);
    }
}
