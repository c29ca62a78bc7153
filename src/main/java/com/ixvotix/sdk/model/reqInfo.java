package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Part of ZMDInput: the access token and the ZMD slot id.
 */
public class reqInfo implements Serializable {
    private String accessToken;
    private String adSlotId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }
}
