/*
 * Public entry point; every init call builds a new InitSdk and repeats all setup.
 */
package com.ixvotix.sdk.main;

import android.content.Context;

public class ZADSdk {
    public static void init(Context context, String appId, String secretKey) {
        new InitSdk(context, appId, secretKey);
    }
}
