/*
 * Set-only holder of the device part of the ZMD request. It carries the system and app versions,
 * model and vendor, connection and operator codes, device identifiers, screen size, country and
 * network codes, deny and HTTPS support. Every setter stores its value as given, and fields that
 * are never set keep Java's defaults.
 */
package com.ixvotix.sdk.model;

import java.io.Serializable;

/**
 * Part of ZMDInput: the device, its system and its operator.
 */
public class mobileInfo implements Serializable {
    private String osVersion;
    private String appVersion;
    private String mobileModel;
    private String vendor;
    /**
     * Int codes; this class does not fix what each value means.
     */
    private int connectionType;
    private int operatorType;
    /**
     * Identifiers are strings and stay null when not set.
     */
    private String imei;
    private String imsi;
    private String androidId;
    private String mac;
    /**
     * Device and OS types are ints here, unlike the strings in CInput's device bean.
     */
    private int deviceType;
    private int osType;
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept as strings, so a leading zero in a code such as "01" survives.
     */
    private String mcc;
    private String mnc;
    private float deny;
    /**
     * False until setSupportHttps is called.
     */
    private boolean supportHttps;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setDeny(float deny) {
        this.deny = deny;
    }

    public void setSupportHttps(boolean supportHttps) {
        this.supportHttps = supportHttps;
    }
}
