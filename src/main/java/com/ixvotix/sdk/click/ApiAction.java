/*
 * Holds the action endpoint URL as a package-private static string.
 */
package com.ixvotix.sdk.click;

class ApiAction {

    static String API_ACTION = "http://adsdk.sdkhost.example/zad/action";
}
