/*
 * Draws a pill-shaped skip button that shows a number counting down beside a skip label, and tells
 * a listener when the countdown ends. The constructor sets up the paints and starts a
 * CountDownTimer straight away, so the countdown runs from the moment the view is created. Each
 * tick lowers num and redraws the view. The listener fires through the timer's onFinish, either
 * when the 7 second timer ends or when the view is detached from its window, and it is cleared as
 * it fires.
 */
package com.ixvotix.sdk.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.view.View;

class ZMDRoundView extends View {

    private Paint paint;
    private Paint paintLine;
    private TextPaint paintNum;
    /**
     * Value shown on the button; starts at 6 and is lowered by one on every tick of the 7 second
     * timer, which ticks at 1 second intervals.
     */
    private int num = 6;
    private CountDownTimer timer;
    private OnFinishListen onFinishListen;

    ZMDRoundView(Context context) {
        super(context);
        init();
        initTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background pill of 83 x 30 dp drawn from the top-left corner, the same 83 x 30 dp size
        // the splash builder requests for this view; a 50 dp corner radius rounds both ends.
        RectF r = new RectF();
        r.left = 0;
        r.top = 0;
        r.right = dip2px(getContext(), 83);
        r.bottom = dip2px(getContext(), 30);
        canvas.drawRoundRect(r, dip2px(getContext(), 50),
                dip2px(getContext(), 50), paint);

        // Thin divider, 2 dp wide and 20 dp tall, between the number and the label.
        RectF r2 = new RectF();
        r2.left = dip2px(getContext(), 28);
        r2.top = dip2px(getContext(), 5);
        r2.right = dip2px(getContext(), 30);
        r2.bottom = dip2px(getContext(), 25);
        canvas.drawRoundRect(r2, dip2px(getContext(), 50),
                dip2px(getContext(), 50), paintLine);

        // paintNum keeps the default left alignment, so these x values are the left edges of the
        // text and 22 dp is the baseline.
        canvas.drawText(String.valueOf(num), dip2px(getContext(), 13),
                dip2px(getContext(), 22), paintNum);
        canvas.drawText("跳过", dip2px(getContext(), 36),
                dip2px(getContext(), 22), paintNum);
    }

    private void init() {
        // Both fill paints use alpha 0x66, about 40% opacity: black for the pill and white for the
        // divider.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#66000000"));

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(Color.parseColor("#66FFFFFF"));

        paintNum = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintNum.setColor(Color.parseColor("#FFFFFF"));
        paintNum.setTextSize(sp2px(getContext(), 18));
        paintNum.setAntiAlias(true);
    }

    private void initTimer() {
        // 7000 ms in total with a 1000 ms interval; each tick lowers num and calls invalidate so
        // that onDraw repaints the new number.
        timer = new CountDownTimer(7000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                num--;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Cleared before it runs, so a detach after or during the finish finds nothing.
                OnFinishListen listen = getOnFinishListen();
                setOnFinishListen(null);
                if (listen != null) {
                    listen.finish();
                }
            }
        };
        timer.start();
    }

    interface OnFinishListen {
        void finish();
    }

    OnFinishListen getOnFinishListen() {
        return onFinishListen;
    }

    void setOnFinishListen(OnFinishListen onFinishListen) {
        this.onFinishListen = onFinishListen;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calling onFinish before cancel makes the finish listener fire on an early detach as
        // well, when the countdown has not ended yet.
        timer.onFinish();
        // Cancel stops any pending ticks once the listener has been dealt with by the onFinish
        // call above.
        timer.cancel();
    }


    /**
     * Rounds to the nearest pixel for positive input: at density 2.75, 83 dp gives 228.25 + 0.5 =
     * 228.75, which the cast cuts down to 228.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dip2px, but it uses scaledDensity, so the 18 sp text also follows the
     * user's font size setting.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
