/*
 * Requests the IP through a fresh ConfigModel and hands the caller a plain string, using an empty
 * string when the response is null or the request fails.
 */
package com.ixvotix.sdk.main;

import com.ixvotix.sdk.model.ErrorBean;

public class GetIp {

    public static void getIpAddress( final OnIpAddress onIpAddress){
        ConfigImpl configModel = new ConfigModel();
        configModel.getId(new NetBack<IpBack>() {
            @Override
            public void onSuccess(IpBack data) {
                if (data != null) {
                    onIpAddress.ip(data.getData().getIp());
                }else
                    onIpAddress.ip("");
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // The ErrorBean is dropped, so the caller sees a failure only as an empty string.
                onIpAddress.ip("");
            }
        });
    }

    public interface OnIpAddress{
        void ip(String ip);
    }
}
