/*
 * Reads the telephony device identifier, returning an empty string instead of null or any
 * exception.
 */
package com.ixvotix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtil {

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        try {
            String imei = "";

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert tm != null;
            imei = tm.getDeviceId();
            // A null identifier becomes empty, so the method never returns null.
            if (imei == null) {
                imei = "";
            }
            return imei;
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
