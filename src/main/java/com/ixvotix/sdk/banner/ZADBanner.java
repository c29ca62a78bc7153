/*
 * Hosts one banner slot as a FrameLayout. The constructor creates a builder, adds its primary
 * BannerView, and later adds whichever fallback view the builder reports through its callback.
 * Call setZADListener before loadAD, because the builder installs its no-ad and fallback handling
 * only when a listener is set.
 */
package com.ixvotix.sdk.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

@SuppressLint("ViewConstructor")
public class  ZADBanner
        extends FrameLayout {

    /**
     * Created together with the view, so the init call in the constructor always runs on a fresh
     * builder.
     */
    private ZADBannerBuild zadBannerBuild = new ZADBannerBuild();

    public ZADBanner(final Activity activity, String posID) {
        super(activity);
        zadBannerBuild.init(activity, posID, new ZADBannerBuild.ZMDBuildListen() {
            @Override
            public void build() {
                // Runs only after the builder has created zmdBannerView, and adds it with the
                // container's default layout params.
                ZADBanner.this.addView(zadBannerBuild.zmdBannerView);
            }

            @Override
            public void buildZAB() {
                //横幅宽度取屏幕较短边，高度为宽度的 3/20
                DisplayMetrics dm = new DisplayMetrics();
                //获取window的管理器
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                //获得默认Display对象来创建 DisplayMetrics 对象
                wm.getDefaultDisplay().getMetrics(dm);
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                // Multiplying before dividing keeps integer precision: a 1080x1920 screen gives
                // width 1080 and height 1080*3/20 = 162, while width 721 gives 2163/20 = 108 after
                // truncation.
                int height = width * 3 / 20;
                LayoutParams layoutParams = new LayoutParams(width, height);
                ZADBanner.this.addView(zadBannerBuild.zabBannerView, layoutParams);
            }
        });
        addView(zadBannerBuild.banner);
    }

    public void setZADListener(ZADBannerListener listener) {
        zadBannerBuild.setListener(listener);
    }

    public void setShowClose(boolean showClose) {
        zadBannerBuild.setShowClose(showClose);
    }

    public void loadAD() {
        zadBannerBuild.load();
    }

    public void destroy() {
        zadBannerBuild.destroy();
    }
}
