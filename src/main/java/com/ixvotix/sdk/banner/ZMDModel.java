/*
 * Implements ZMDImpl for the banner on top of HttpUtil. getZMD POSTs the request and relays either
 * the parsed ZMDBannerBack or a failure to the listener. The two click methods send a tracking URL
 * by GET or POST without any callback.
 */
package com.ixvotix.sdk.banner;

import com.ixvotix.sdk.main.NetBack;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.model.ApiZMD;
import com.ixvotix.sdk.model.ErrorBean;
import com.ixvotix.sdk.model.ZMDInput;
import com.ixvotix.sdk.util.HttpUtil;

/**
 * POSTs the ZMD request to API_ZMD; a failure keeps the server's code, so 201000 can hand over.
 */
class ZMDModel implements ZMDImpl {
    @Override
    public void getZMD(ZMDInput zmdInput, final ZMDBannerListen listen) {
        HttpUtil.post(ApiZMD.API_ZMD, zmdInput, ZMDBannerBack.class, new NetBack<ZMDBannerBack>() {
            @Override
            public void onSuccess(ZMDBannerBack data) {
                listen.onSuccess(data);
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // Copies the ErrorBean's code and message unchanged into an AdError, so the
                // listener sees the server's own code.
                AdError adError = new AdError();
                adError.setErrorCode(errorBean.getCode());
                adError.setErrorMsg(errorBean.getMsg());
                listen.onFailure(adError);
            }
        });
    }

    @Override
    public void getClick(String url) {
        // A null callback means any response is ignored.
        HttpUtil.get(url, String.class, null);
    }

    @Override
    public void postClick(String url) {
        // Posts no body, only the request to the URL.
        HttpUtil.post(url, null, String.class, null);
    }
}
