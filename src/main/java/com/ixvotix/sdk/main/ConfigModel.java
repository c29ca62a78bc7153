/*
 * Implements ConfigImpl on top of HttpUtil. config POSTs the request and unwraps the answer. getId
 * GETs the client address and passes the answer through unchanged.
 */
package com.ixvotix.sdk.main;

import com.ixvotix.sdk.model.ErrorBean;
import com.ixvotix.sdk.util.HttpUtil;

/**
 * POSTs the config request to API_CONFIG and GETs the client IP from API_IP.
 */
class ConfigModel implements ConfigImpl {
    @Override
    public void config(CInput input, final NetBack<CBack.DataBean> callBack) {
        HttpUtil.post(ApiConstant.API_CONFIG, input, CBack.class, new NetBack<CBack>() {
            @Override
            public void onSuccess(CBack data) {
                // Passes on only the inner DataBean, which is null if the answer had no data
                // field.
                callBack.onSuccess(data.getData());
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                callBack.onFailure(errorBean);
            }
        });
    }

    @Override
    public void getId(NetBack<IpBack> callBack) {
        // Hands the callback the whole IpBack, unlike config, which unwraps its answer.
        HttpUtil.get(ApiConstant.API_IP, IpBack.class, callBack);
    }
}
