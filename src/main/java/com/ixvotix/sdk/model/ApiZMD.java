package com.ixvotix.sdk.model;

public class ApiZMD {

    /**
     * This is the endpoint for ZMD ads, shared by the banner, interstitial and splash models.
     */
    public static String API_ZMD = "http://adsdk.sdkhost.example/zad/ads";
}
