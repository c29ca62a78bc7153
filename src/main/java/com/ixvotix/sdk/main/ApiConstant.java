/*
 * Holds two static endpoint strings, one for configuration and one for IP lookup.
 */
package com.ixvotix.sdk.main;

class ApiConstant {
    static String API_CONFIG = "http://adsdk.example/sdk/config";
    static String API_IP="http://ip.example/common/ip";
}
