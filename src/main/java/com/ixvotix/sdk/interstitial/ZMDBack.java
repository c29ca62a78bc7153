package com.ixvotix.sdk.interstitial;

import com.ixvotix.sdk.banner.ZMDBannerBack;

/**
 * The same ZMD ad answer as the banner's.
 */
public class ZMDBack extends ZMDBannerBack {
}
