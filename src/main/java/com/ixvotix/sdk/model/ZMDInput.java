/*
 * Serializable container for the five sections of a ZMD ad request. ZADGetIds.getZMDInput creates
 * each section, fills it, attaches it through these setters and then hands the whole object to an
 * OnZMDInputBack.
 */
package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-null section, so each section type must itself be
 * Serializable or writing a filled instance fails with NotSerializableException.
 */
public class ZMDInput implements Serializable {
    private reqInfo reqInfo;
    private adSlotInfo adSlotInfo;
    private mobileInfo mobileInfo;
    private networkInfo networkInfo;
    /**
     * Sections stay null until set; nothing here fills in defaults.
     */
    private coordinateInfo coordinateInfo;


    public com.ixvotix.sdk.model.reqInfo getReqInfo() {
        return reqInfo;
    }

    public void setReqInfo(com.ixvotix.sdk.model.reqInfo reqInfo) {
        this.reqInfo = reqInfo;
    }

    public com.ixvotix.sdk.model.adSlotInfo getAdSlotInfo() {
        return adSlotInfo;
    }

    public void setAdSlotInfo(com.ixvotix.sdk.model.adSlotInfo adSlotInfo) {
        this.adSlotInfo = adSlotInfo;
    }

    public com.ixvotix.sdk.model.mobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(com.ixvotix.sdk.model.mobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public com.ixvotix.sdk.model.networkInfo getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(com.ixvotix.sdk.model.networkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public com.ixvotix.sdk.model.coordinateInfo getCoordinateInfo() {
        return coordinateInfo;
    }

    public void setCoordinateInfo(com.ixvotix.sdk.model.coordinateInfo coordinateInfo) {
        this.coordinateInfo = coordinateInfo;
    }
}
