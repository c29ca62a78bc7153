/*
 * Loads a splash ad for a position, preferring the QQ network and falling back to ZMDSplashBuild.
 * Construction posts message 2015 to a ZADHandler, which calls getWait. getWait polls for a stored
 * app id, then either starts a QQ SplashAD with this object as listener or hands off. QQ callbacks
 * go on to the caller's listener, and clicks and exposures are also reported through ActionClick
 * and ActionShow. The counters num and error persist across retries.
 */
package com.ixvotix.sdk.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.ixvotix.sdk.click.ActionClick;
import com.ixvotix.sdk.click.ActionShow;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.util.ZADSPUtil;

class ZADSplashBuild implements SplashADListener {

    private Activity activity;
    private ViewGroup adContainer;
    private View skipContainer;
    private String posId;
    private ZADSplashListener adListener;
    private ZADGetIds zadGetIds;
    private ZADHandler zadHandler;
    private int num = 0;
    private int error = 0;
    private int time = 5000;

    public ZADSplashBuild(Activity activity, ViewGroup adContainer, View skipContainer,
                          String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.adListener = adListener;
        // Handler() binds to the constructing thread's Looper, so this class must be built on a
        // looper thread; getWait and the SDK calls then run there.
        zadHandler = new ZADHandler();
        zadGetIds = new ZADGetIds(activity);
        // Loading never runs inside the constructor; it starts when the looper handles this
        // message.
        zadHandler.sendEmptyMessage(2015);
    }

    public ZADSplashBuild(Activity activity, ViewGroup adContainer, String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.posId = posId;
        this.adListener = adListener;
        zadHandler = new ZADHandler();
        zadGetIds = new ZADGetIds(activity);
        zadHandler.sendEmptyMessage(2015);
    }

    SplashAD splashAD;

    @SuppressLint("HandlerLeak")
    class ZADHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2015:
                    getWait();
                    break;
            }
        }
    }

    private void getWait() {
        // Tracing num: the first call makes it 1, and delayed re-posts at 1, 2 and 3 mean the
        // fourth call goes ahead even with no app id.
        num++;
        if (adContainer == null) {
            return;
        }
        // retry once a second, up to four times, until the app id is stored
        if (TextUtils.isEmpty(getAppId()) && num < 4) {
            adContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zadHandler.sendEmptyMessage(2015);
                }
            }, 1000);
            return;
        }
        // Reset so that a later retry from error() gets its own full set of app-id polls.
        num = 0;
        if (skipContainer != null) {
            try {
                // The QQ path needs both a position id and an app id. Otherwise a stored ZMD id,
                // or failing that a Baidu id, leads to ZMDSplashBuild after the container is
                // cleared. With none of the three, the listener gets error 4001.
                if (TextUtils.isEmpty(zadGetIds.getId(posId)) || TextUtils.isEmpty(getAppId())) {
                    if (TextUtils.isEmpty(zadGetIds.getZMDId(posId))) {
                        if (TextUtils.isEmpty(zadGetIds.getZABId(posId))) {
                            AdError adError = new AdError();
                            adError.setErrorCode(4001);
                            adError.setErrorMsg("传入的参数有错误");
                            adListener.onNoAD(adError);
                        } else {
                            adContainer.removeAllViews();
                            new ZMDSplashBuild(activity, adContainer, skipContainer, posId, adListener);
                        }
                    } else {
                        adContainer.removeAllViews();
                        new ZMDSplashBuild(activity, adContainer, skipContainer, posId, adListener);
                    }
                } else {
                    // time (5000) is SplashAD's last argument; this variant differs from the one
                    // below only by passing skipContainer.
                    splashAD = new SplashAD(activity, adContainer, skipContainer, getAppId(), zadGetIds.getId(posId), this, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // At most three immediate retries, counted with the 2001 retries.
                if (++error < 4) {
                    // getWait re-runs synchronously, so num rises again and the app-id check may
                    // post a delayed retry instead.
                    getWait();
                }
            }
        } else {
            try {
                if (TextUtils.isEmpty(zadGetIds.getId(posId)) || TextUtils.isEmpty(getAppId())) {
                    if (TextUtils.isEmpty(zadGetIds.getZMDId(posId))) {
                        if (TextUtils.isEmpty(zadGetIds.getZABId(posId))) {
                            AdError adError = new AdError();
                            adError.setErrorCode(4001);
                            adError.setErrorMsg("传入的参数有错误");
                            adListener.onNoAD(adError);
                        } else {
                            adContainer.removeAllViews();
                            new ZMDSplashBuild(activity, adContainer, skipContainer, posId, adListener);
                        }
                    } else {
                        adContainer.removeAllViews();
                        new ZMDSplashBuild(activity, adContainer, skipContainer, posId, adListener);
                    }
                } else {
                    splashAD = new SplashAD(activity, adContainer, getAppId(), zadGetIds.getId(posId), this, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // At most three immediate retries, counted with the 2001 retries.
                if (++error < 4) {
                    getWait();
                }
            }
        }

    }

    /**
     * Listener calls in this class have no null check, so callers must pass a listener.
     */
    @Override
    public void onADDismissed() {
        adListener.onADDismissed();
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        // Code 5004 switches to ZMDSplashBuild in the same container and skips error(); every
        // other code goes through error().
        if (adError.getErrorCode() == 5004) {
            adContainer.removeAllViews();
            new ZMDSplashBuild(activity, adContainer, skipContainer, posId, adListener);
        } else {
            error(adError);
        }
    }

    private void error(com.qq.e.comm.util.AdError adError) {
        // Starting from 0, the first three 2001 failures re-run getWait one second later, and the
        // fourth is reported with the counter reset. Exceptions caught in getWait add to the same
        // counter.
        if (adError.getErrorCode() == 2001) {
            error++;
            if (error < 4) {
                zadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zadHandler.sendEmptyMessage(2015);
                    }
                }, 1000);
            } else {
                error = 0;
                AdError error = new AdError();
                error.setErrorCode(adError.getErrorCode());
                error.setErrorMsg(adError.getErrorMsg());
                this.adListener.onNoAD(error);
            }
        } else {
            // Any other code is reported at once as the SDK's own AdError with the same code and
            // message, and the counter is cleared.
            error = 0;
            AdError adError1 = new AdError();
            adError1.setErrorCode(adError.getErrorCode());
            adError1.setErrorMsg(adError.getErrorMsg());
            adListener.onNoAD(adError1);
        }
    }

    @Override
    public void onADPresent() {
        adListener.onADPresent();
    }

    @Override
    public void onADClicked() {
        adListener.onADClicked();
        // Reported with Type.QQ only after the listener has been told.
        new ActionClick(activity, Type.QQ, posId);
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {
        adListener.onADExposure();
        // Exposure is reported with Type.QQ after the listener is told.
        new ActionShow(activity, Type.QQ, posId);
    }

    /**
     * Returns "" when nothing is stored under "key". Otherwise it reads the app id under that
     * value plus "a", which also defaults to "".
     */
    private String getAppId() {
        String appId = "";
        String key = (String) ZADSPUtil.getShared(activity).getData("key", "");
        if (TextUtils.isEmpty(key)) {
            return appId;
        }
        appId = (String) ZADSPUtil.getShared(activity).getData(key + "a", "");
        return appId;
    }
}
