/*
 * Contract for two asynchronous requests, fetching configuration and fetching the IP, each
 * reporting through NetBack.
 */
package com.ixvotix.sdk.main;

interface ConfigImpl {
    /*获取配置信息*/
    void config(CInput input, NetBack<CBack.DataBean> callBack);
    void getId(NetBack<IpBack> callBack);
}
