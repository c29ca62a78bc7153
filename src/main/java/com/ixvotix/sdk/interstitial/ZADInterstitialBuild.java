/*
 * Picks one of three interstitial providers for a posId and sends load, show, popup and destroy
 * calls to whichever is active. The constructor uses the com.qq.e InterstitialAD when both its
 * index-0 unit ID and an app ID are stored. Otherwise it uses ZMDInterstitial when an index-1 ID
 * exists, and otherwise the com.baidu.mobads InterstitialAd when an index-2 ID exists. Each method
 * tests the fields in that same order. Certain com.qq.e load errors swap the active provider at
 * runtime to ZMD or Baidu and start a new load.
 */
package com.ixvotix.sdk.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.ixvotix.sdk.click.ActionClick;
import com.ixvotix.sdk.click.ActionShow;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.ZADSPUtil;

class ZADInterstitialBuild {
    /**
     * Non-null only while the com.qq.e provider is active; it is cleared when an error triggers a
     * fallback.
     */
    private InterstitialAD interstitialAD;
    private ZADInterstitialListener zadInterstitialListener;
    private Activity activity;
    private ZMDInterstitial zmdInterstitial;
    private ZADGetIds zadGetIds;
    /**
     * The com.baidu.mobads interstitial, built from the index-2 ID either in the constructor or
     * after error 201000.
     */
    private InterstitialAd zabInterstitial;
    private String posID;
    public ZADInterstitialBuild(Activity activity, String posID) {
        if (interstitialAD != null) {
            return;
        }
        this.activity = activity;
        this.posID = posID;
        zadGetIds = new ZADGetIds(activity);
        // The com.qq.e path needs both values; if either is empty, construction falls through to
        // the ZMD and then the Baidu checks.
        if (!TextUtils.isEmpty(zadGetIds.getId(posID))&&!TextUtils.isEmpty(getAppId())) {
            interstitialAD = new InterstitialAD(activity, getAppId(), zadGetIds.getId(posID));
        }else {
            if (TextUtils.isEmpty(zadGetIds.getZMDId(posID))) {
                if (TextUtils.isEmpty(zadGetIds.getZAB(posID))) {
                    AdError adError = new AdError();
                    adError.setErrorCode(4001);
                    adError.setErrorMsg("传入的参数有错误");
                    if (zadInterstitialListener != null) {
                        zadInterstitialListener.onNoAD(adError);
                    }
                }else {
                    zabInterstitial = new InterstitialAd(this.activity, zadGetIds.getZAB(posID));

                }
            }else {
                zmdInterstitial = new ZMDInterstitial(activity, posID);
            }
        }
    }
    /**
     * Returns "" when no key is stored; otherwise returns the value stored under key+"a", which is
     * also "" if absent.
     */
    private String getAppId() {
        String id = "";
        String key = (String) ZADSPUtil.getShared(activity).getData("key","");
        if (TextUtils.isEmpty(key)) {
            return id;
        }
        id = (String) ZADSPUtil.getShared(activity).getData(key+"a","");
        return id;
    }

    /**
     * Stores the listener and attaches forwarding callbacks to whichever provider is active. The
     * ZMD provider receives the listener directly, and the Baidu provider is wired through
     * setZADListen.
     */
    public void setADListener(ZADInterstitialListener listener) {
        this.zadInterstitialListener = listener;
        if (interstitialAD != null) {
            interstitialAD.setADListener(new InterstitialADListener() {

                @Override
                public void onADReceive() {
                    zadInterstitialListener.onADReceive();
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError adError) {
                    // Error 5004 switches to ZMD. Nulling interstitialAD makes later show, loadAD
                    // and popup calls fall through to the new zmdInterstitial, which gets the same
                    // listener and starts loading at once.
                    if (adError.getErrorCode() == 5004) {
                        interstitialAD.destroy();
                        interstitialAD = null;
                        zmdInterstitial = new ZMDInterstitial(activity, posID);
                        zmdInterstitial.setZADListener(zadInterstitialListener);
                        zmdInterstitial.LoadData();
                    }else if (adError.getErrorCode() == 201000) {
                        interstitialAD.destroy();
                        interstitialAD = null;
                        if (zmdInterstitial != null) {
                            zmdInterstitial.destroy();
                            zmdInterstitial = null;
                        }
                        zabInterstitial = new InterstitialAd(activity, zadGetIds.getZAB(posID));
                        zabInterstitial.loadAd();
                        setZADListen();
                    }else {
                        // Any other code is copied with its message into the SDK's own AdError.
                        if (zadInterstitialListener != null) {
                            AdError error = new AdError();
                            error.setErrorCode(adError.getErrorCode());
                            error.setErrorMsg(adError.getErrorMsg());
                            zadInterstitialListener.onNoAD(error);
                        }
                    }

                }

                @Override
                public void onADOpened() {
                    zadInterstitialListener.onADOpened();
                    // Show and click reports go out alongside the listener callbacks, tagged with
                    // Type.QQ and this posID.
                    new ActionShow(activity, Type.QQ,posID);
                }

                @Override
                public void onADExposure() {
                    zadInterstitialListener.onADExposure();
                }

                @Override
                public void onADClicked() {
                    zadInterstitialListener.onADClicked();
                    new ActionClick(activity, Type.QQ,posID);
                }

                @Override
                public void onADLeftApplication() {
                    zadInterstitialListener.onADLeftApplication();
                }

                @Override
                public void onADClosed() {
                    zadInterstitialListener.onADClosed();
                }
            });
        }else if (zmdInterstitial != null) {
            zmdInterstitial.setZADListener(this.zadInterstitialListener);
        }else {
            setZADListen();
        }
    }

    /**
     * Loads through the active provider in priority order. With none active and no index-0 ID, it
     * reports error 4001 when a listener is set.
     */
    public void loadAD() {

        if (interstitialAD != null) {
            interstitialAD.loadAD();
        }else if (zmdInterstitial != null) {
            zmdInterstitial.LoadData();
        }else if (zabInterstitial != null) {
            zabInterstitial.loadAd();
        }else {
            if(TextUtils.isEmpty(zadGetIds.getId(posID))) {
                if (zadInterstitialListener != null ) {
                    AdError error = new AdError();
                    error.setErrorCode(4001);
                    error.setErrorMsg("传入的参数有错误");
                    zadInterstitialListener.onNoAD(error);
                }
            }
        }
    }

    public void show() {
        if (interstitialAD != null) {
            interstitialAD.show();
        }else if (zmdInterstitial != null) {
            zmdInterstitial.show();
        }else if (zabInterstitial != null) {
            // Shows nothing until the Baidu ad reports ready. onADOpened is raised here because
            // the Baidu listener maps no event to it.
            if (zabInterstitial.isAdReady()) {
                zabInterstitial.showAd(activity);
                zadInterstitialListener.onADOpened();
            }
        }
    }
    /**
     * Maps Baidu callbacks onto the SDK listener: ready to onADReceive, present to onADExposure,
     * click to onADClicked and dismissed to onADClosed. Failures become onNoAD with the fixed code
     * 6000 and the provider's message. Does nothing when no Baidu ad exists.
     */
    private void setZADListen() {
        if (zabInterstitial != null) {
            zabInterstitial.setListener(new InterstitialAdListener() {
                @Override
                public void onAdReady() {
                    zadInterstitialListener.onADReceive();
                }

                @Override
                public void onAdPresent() {
                    zadInterstitialListener.onADExposure();
                }

                @Override
                public void onAdClick(InterstitialAd interstitialAd) {
                    zadInterstitialListener.onADClicked();
                }

                @Override
                public void onAdDismissed() {
                    zadInterstitialListener.onADClosed();
                }

                @Override
                public void onAdFailed(String s) {
                    AdError adError = new AdError();
                    adError.setErrorMsg(s);
                    adError.setErrorCode(6000);
                    zadInterstitialListener.onNoAD(adError);
                }
            });
        }
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // Destroys every provider instance that exists, not just the active one.
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        if (zmdInterstitial != null) {
            zmdInterstitial.destroy();
        }
        if (zabInterstitial != null) {
            zabInterstitial.destroy();
        }
    }

    /**
     * 以弹窗形式显示插屏
     */
    public void showAsPopupWindow() {
        // Uses zmdInterstitial when interstitialAD is null; the Baidu ad has no popup form.
        if (interstitialAD != null) {
            interstitialAD.showAsPopupWindow();
        }else if (zmdInterstitial != null) {
            zmdInterstitial.showAsPopupWindow();
        }
    }

    /**
     * 关闭插屏
     */
    public void closePopupWindow() {
        // Uses zmdInterstitial when interstitialAD is null; the Baidu ad has no popup form.
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
        }else if (zmdInterstitial != null) {
            zmdInterstitial.closePopupWindow();
        }
    }
}
