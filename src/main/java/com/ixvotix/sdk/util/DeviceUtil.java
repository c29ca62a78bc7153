/*
 * Reads device facts from Android services: screen size and density, app version name, network
 * kind, SIM operator, IMSI, Android ID and the HTTP user agent. getVersionName, getNetworkType,
 * getOperator and getImsi catch any exception and fall back to "" or 0, so a missing permission or
 * service gives a default instead of a throw. The other readers have no such guard. Every call
 * queries the system again, and nothing is cached.
 */
package com.ixvotix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * The screen's {width, height} in pixels.
     */
    public static int[] getWidthHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data. An unknown package and a null version name
            // both end as "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 0 no connection, 1 Wi-Fi, 2 mobile, 3 any other.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This is null when there is no network, which the next check handles. A missing
            // network-state permission throws SecurityException, caught below as 0.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Connected types other than Wi-Fi and mobile, such as Ethernet, give 3.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * From the SIM's MCC and MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown.
     */
    public static int getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The MCC and MNC come joined with no separator, e.g. "46001" is MCC 460 with MNC 01.
            // An empty string when there is no SIM falls to the default case.
            String operator = tm.getSimOperator();
            if (operator == null) {
                return 0;
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                    return 1;
                case "46001":
                case "46006":
                case "46009":
                    return 2;
                case "46003":
                case "46005":
                case "46011":
                    return 3;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the subscriber id needs READ_PHONE_STATE; without it the SecurityException
            // is caught and "" is returned.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // No try here, unlike the other readers: an exception from the resolver reaches the
        // caller. A null id becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The system's HTTP user agent, or "" when it names none.
     */
    public static String getUA(Context context) {
        // The context is not used. The value is the process's http.agent property, not a WebView's
        // agent.
        return System.getProperty("http.agent", "");
    }
}
