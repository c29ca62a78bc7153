/*
 * Drives one banner slot across three ad sources. A com.qq.e BannerView is created first; when it
 * reports no ad, the handler uses the error code and the configured ids to choose between a
 * ZMDBannerView, a com.baidu.mobads AdView, or passing the error on. After a swap it nulls the
 * primary banner and calls the matching ZMDBuildListen method, so the host view can read the new
 * view from the package-visible fields and add it. The host listener receives exposure and click
 * events, and each one is also reported through ActionShow or ActionClick.
 */
package com.ixvotix.sdk.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.ixvotix.sdk.click.ActionClick;
import com.ixvotix.sdk.click.ActionShow;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.ZADSPUtil;

import org.json.JSONObject;

class ZADBannerBuild {

    /**
     * Primary view, set to null once a fallback replaces it; after that, load does nothing and
     * getBanner returns null.
     */
    BannerView banner;
    AdView zabBannerView;
    ZMDBannerView zmdBannerView;
    private Activity activity;
    private String posID;
    private ZADGetIds zadGetIds;
    private ZMDBuildListen zmdBuildListen;

    public void init(Activity activity, final String posID, ZMDBuildListen zmdBuildListen) {
        // Keeps a second init on the same builder from replacing a primary banner that still
        // exists.
        if (banner != null) {
            return;
        }
        this.activity = activity;
        this.posID = posID;
        this.zmdBuildListen = zmdBuildListen;
        zadGetIds = new ZADGetIds(activity);
        // Uses the app id from preferences and slot index 0 from ZADGetIds; either may be empty
        // here, and the no-ad handler checks both later.
        banner = new BannerView(activity, ADSize.BANNER, getAppId(), zadGetIds.getId(posID));
        banner.setRefresh(0);
    }

    /**
     * 设置banner广告回调
     */
    private void initListener() {
        if (banner != null) {
            banner.setADListener(new BannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // With both primary ids present, the handler branches on the library's error
                    // code. Otherwise it falls back according to which secondary ids are
                    // configured, and ZMD (index 1) takes priority over Baidu (index 2).
                    if (!TextUtils.isEmpty(zadGetIds.getId(posID)) && !TextUtils.isEmpty(getAppId())) {
                        if (!TextUtils.isEmpty(zadGetIds.getId(posID)) && !TextUtils.isEmpty(getAppId())) {
                            // Code 5004 switches to the ZMD view, 201000 switches to the Baidu
                            // view, and any other code goes to the host listener with its code and
                            // message copied.
                            if (adError.getErrorCode() == 5004){
                                banner.setVisibility(View.GONE);
                                // Hides, destroys and drops the primary view before the
                                // replacement is built; the null also keeps later load calls from
                                // reaching it.
                                banner.destroy();
                                banner = null;
                                buildZMDBanner();
                                // The host adds zmdBannerView inside this callback, so
                                // buildZMDBanner must run first.
                                zmdBuildListen.build();
                            } else if (adError.getErrorCode() == 201000){
                                banner.setVisibility(View.GONE);
                                banner.destroy();
                                banner = null;
                                // Any ZMD view is hidden and its reference dropped before the
                                // Baidu view takes over.
                                if (zmdBannerView != null) {
                                    zmdBannerView.setVisibility(View.GONE);
                                    zmdBannerView = null;
                                }
                                buildZAB();
                                // Same ordering: zabBannerView must exist before the host adds it.
                                zmdBuildListen.buildZAB();
                            } else {
                                if (listener != null) {
                                    com.ixvotix.sdk.model.AdError error = new com.ixvotix.sdk.model.AdError();
                                    error.setErrorCode(adError.getErrorCode());
                                    error.setErrorMsg(adError.getErrorMsg());
                                    listener.onNoAD(error);
                                }
                            }
                            //参数错误
                        } else {
                            com.ixvotix.sdk.model.AdError error = new com.ixvotix.sdk.model.AdError();
                            error.setErrorCode(4001);
                            error.setErrorMsg("传入的参数有错误");
                            if (listener != null) {
                                listener.onNoAD(error);
                            }
                        }
                    } else {
                        // With the primary ids missing, a configured ZMD id wins; the Baidu id is
                        // tried only when that is empty, and when both are empty the host gets
                        // error 4001.
                        if (TextUtils.isEmpty(zadGetIds.getZMDId(posID))) {
                            if (TextUtils.isEmpty(zadGetIds.getZABId(posID))) {
                                com.ixvotix.sdk.model.AdError error = new com.ixvotix.sdk.model.AdError();
                                error.setErrorCode(4001);
                                error.setErrorMsg("传入的参数有错误");
                                if (listener != null) {
                                    listener.onNoAD(error);
                                }
                            } else {
                                //关掉广点通，改用百度
                                banner.setVisibility(View.GONE);
                                banner.destroy();
                                banner = null;
                                if (zmdBannerView != null) {
                                    zmdBannerView.setVisibility(View.GONE);
                                    zmdBannerView = null;
                                }
                                buildZAB();
                                zmdBuildListen.buildZAB();
                            }
                        } else {
                            //关掉广点通，直接多看
                            banner.setVisibility(View.GONE);
                            banner.destroy();
                            banner = null;
                            buildZMDBanner();
                            zmdBuildListen.build();
                        }
                    }
                }

                @Override
                public void onADReceiv() {
                }

                @Override
                public void onADExposure() {
                    // Notifies the host if one is set, then reports the exposure with Type.QQ and
                    // this slot id.
                    if (listener != null) {
                        listener.onADExposure();
                    }
                    //上报曝光
                    new ActionShow(activity, Type.QQ, posID);
                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADClicked() {
                    // Notifies the host if one is set, then reports the click with Type.QQ and
                    // this slot id.
                    if (listener != null) {
                        listener.onADClicked();
                    }
                    //上报点击
                    new ActionClick(activity, Type.QQ, posID);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADCloseOverlay() {

                }
            });
        }
    }

    /**
     * 创建多看
     */
    private void buildZMDBanner() {
        // Gives the ZMD view the listener current at this moment; a listener set later through
        // setListener does not reach it.
        zmdBannerView = new ZMDBannerView(activity, posID);
        zmdBannerView.setOnListen(listener);
    }


    /**
     * 创建百度横幅
     */
    private void buildZAB() {
        // Created with slot index 2 from ZADGetIds. Its callbacks call the host listener without a
        // null check, so a listener must be set before this view reports events.
        zabBannerView = new AdView(activity, zadGetIds.getZABId(posID));
        zabBannerView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdShow(JSONObject info) {
                // Exposures and clicks are reported with Type.QQ, the same as on the primary path.
                listener.onADExposure();
                //上报曝光
                new ActionShow(activity, Type.QQ, posID);
            }

            @Override
            public void onAdClick(JSONObject info) {
                listener.onADClicked();
                //上报点击
                new ActionClick(activity, Type.QQ, posID);
            }

            @Override
            public void onAdFailed(String s) {
                com.ixvotix.sdk.model.AdError error = new com.ixvotix.sdk.model.AdError();
                // Baidu failures reach the host as code 6000 carrying the library's message text.
                error.setErrorCode(6000);
                error.setErrorMsg(s);
                listener.onNoAD(error);
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdClose(JSONObject arg0) {

            }
        });
    }

    /**
     * Two-step lookup: the preference "key" names a prefix, and the app id is stored under that
     * prefix plus "a", so key "k1" reads "k1a". An empty key returns an empty id without the
     * second read.
     */
    private String getAppId() {
        String id = "";
        String key = (String) ZADSPUtil.getShared(activity).getData("key", "");
        if (TextUtils.isEmpty(key)) {
            return id;
        }
        id = (String) ZADSPUtil.getShared(activity).getData(key + "a", "");
        return id;
    }

    public void setShowClose(boolean showClose) {
        // Acts on the primary view only, so call it while banner still exists, before any
        // fallback.
        banner.setShowClose(showClose);
    }

    public void destroy() {
        // Destroys whichever of the primary and Baidu views still exist.
        if (banner != null) {
            banner.destroy();
        }
        if (zabBannerView != null) {
            zabBannerView.destroy();
        }
    }

    public void load() {
        // Loads only the primary view; after a fallback, banner is null and this call does
        // nothing.
        if (banner != null) {
            banner.loadAD();
        }
    }

    /**
     * Host callbacks, read at event time by the handlers, so a later setListener changes them for
     * the primary and Baidu paths.
     */
    private ZADBannerListener listener;

    public void setListener(ZADBannerListener listener) {
        this.listener = listener;
        // The primary ad listener is installed only here, so without setListener no fallback ever
        // runs; calling this again replaces the handler.
        initListener();
    }

    public BannerView getBanner() {
        return banner;
    }

    /**
     * Lets the host add a newly built fallback view: build follows the creation of zmdBannerView,
     * and buildZAB follows the creation of zabBannerView.
     */
    interface ZMDBuildListen {
        void build();

        void buildZAB();
    }
}
