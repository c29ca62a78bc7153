/*
 * Shows a Baidu splash ad for a position and lays its own countdown and skip control over it.
 * Construction looks up the position's Baidu id, starts a SplashAd in the container with this
 * object as listener, and adds a full-size overlay layout. When the ad presents, a ZMDRoundView is
 * placed in the overlay's top-right corner. The caller hears of dismissal from that view's finish
 * or click, not from Baidu's onAdDismissed.
 */
package com.ixvotix.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.ixvotix.sdk.click.ActionShow;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.StringUtils;

class ZABSplashBuild implements SplashAdListener {

    private Activity activity;
    private ViewGroup adContainer;
    private View skipContainer;
    private String posId;
    private ZADSplashListener adListener;
    private ZADGetIds zadGetIds;
    private ZADSplashBuild.ZADHandler zadHandler;
    private RelativeLayout relativeLayout;
    private int num = 0;
    private int error = 0;
    private int time = 5000;

    ZABSplashBuild(Activity activity, ViewGroup adContainer, View skipContainer,
                   String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.adListener = adListener;
        zadGetIds = new ZADGetIds(activity);
        buildNext();
    }

    ZABSplashBuild(Activity activity, ViewGroup adContainer, String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.posId = posId;
        this.adListener = adListener;
        zadGetIds = new ZADGetIds(activity);
        buildNext();
    }

    /**
     * An unknown posId makes getZABId return "", which is passed to SplashAd as it is.
     */
    private void buildNext() {
        relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String adPlaceId = zadGetIds.getZABId(posId);
        // The overlay joins adContainer after the SplashAd is started; the countdown is added to
        // it only later, in onAdPresent.
        new SplashAd(activity, adContainer, this, adPlaceId, true);
        adContainer.addView(relativeLayout);
    }

    @Override
    public void onAdPresent() {
        if (adListener != null) {
            adListener.onADPresent();
        }
        ZMDRoundView zmdRoundView = new ZMDRoundView(activity);
        // Sized 83 by 30 and pinned top-right, with margins of 7 at the sides and 17 above and
        // below; each value passes through StringUtils.dip2px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(StringUtils.dip2px(activity, 83), StringUtils.dip2px(activity, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.rightMargin = StringUtils.dip2px(activity, 7);
        layoutParams.topMargin = StringUtils.dip2px(activity, 17);
        layoutParams.leftMargin = StringUtils.dip2px(activity, 7);
        layoutParams.bottomMargin = StringUtils.dip2px(activity, 17);
        relativeLayout.addView(zmdRoundView, layoutParams);
        zmdRoundView.setOnFinishListen(new ZMDRoundView.OnFinishListen() {
            @Override
            public void finish() {
                if (adListener != null) {
                    adListener.onADExposure();
                    adListener.onADDismissed();
                }
                new ActionShow(activity, Type.BAIDU, posId);
            }
        });
        // A skip dismisses once: the countdown's finish listener is dropped.
        zmdRoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zmdRoundView.setOnFinishListen(null);
                if (adListener != null) {
                    adListener.onADDismissed();
                }
            }
        });
        // A caller-supplied skip view takes the countdown's place, params and click, and the
        // countdown view is hidden.
        if (skipContainer != null) {
            relativeLayout.addView(skipContainer, layoutParams);
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zmdRoundView.performClick();
                }
            });
            zmdRoundView.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so the caller learns of dismissal only through the countdown's finish or a click
     * on it.
     */
    @Override
    public void onAdDismissed() {

    }

    @Override
    public void onAdFailed(String s) {
        // Baidu failures reach the caller as error code 6000 with Baidu's message; no retry or
        // other network is tried.
        if (adListener != null) {
            AdError adError = new AdError();
            adError.setErrorMsg(s);
            adError.setErrorCode(6000);
            adListener.onNoAD(adError);
        }
    }

    @Override
    public void onAdClick() {
        // Only the listener is told; no ActionClick report is made here.
        if (adListener != null) {
            adListener.onADClicked();
        }
    }
}
