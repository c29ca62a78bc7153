/*
 * Set-only holder of the network part of the ZMD request: the user agent, the client IP, and int
 * codes for IP type and HTTP type.
 */
package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Part of ZMDInput: the user agent and the client IP.
 */
public class networkInfo implements Serializable {
    private String ua;
    private String ip;
    private int ipType;
    private int httpType;

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public void setHttpType(int httpType) {
        this.httpType = httpType;
    }
}
