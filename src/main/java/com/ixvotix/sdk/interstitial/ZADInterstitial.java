/*
 * Public entry point for one interstitial placement: every call is forwarded to a
 * ZADInterstitialBuild created in the constructor, which picks and drives the actual ad provider.
 */
package com.ixvotix.sdk.interstitial;

import android.app.Activity;

public class ZADInterstitial {
    private ZADInterstitialBuild zadInterstitialBuild;

    public ZADInterstitial(Activity activity, String posID) {
        zadInterstitialBuild = new ZADInterstitialBuild(activity,posID);
    }

    /**
     * Set this before loadAD: the builder attaches provider callbacks only when the listener is
     * set.
     */
    public void setZADListener(ZADInterstitialListener zadInterstitialListener) {
        zadInterstitialBuild.setADListener(zadInterstitialListener);
    }

    public void loadAD() {
        zadInterstitialBuild.loadAD();
    }

    public void show() {
        zadInterstitialBuild.show();
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        zadInterstitialBuild.destroy();
    }


    /**
     * 以弹窗形式显示插屏
     */
    public void showAsPopupWindow() {
        zadInterstitialBuild.showAsPopupWindow();
    }

    /**
     * 关闭插屏
     */
    public void closePopupWindow() {
        zadInterstitialBuild.closePopupWindow();
    }
}
