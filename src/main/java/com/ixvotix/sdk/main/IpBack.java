package com.ixvotix.sdk.main;

/**
 * The IP answer: the client address as the back end saw it.
 */
class IpBack {
    private DataBean data;

    DataBean getData() {
        return data;
    }

    static class DataBean {
        private String ip;

        String getIp() {
            return ip;
        }
    }
}
