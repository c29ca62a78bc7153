/*
 * Looks up the provider ad-unit IDs stored for a placement and builds the request payload for the
 * ZMD path. A "key" string read from shared preferences prefixes the list key+"posIds". Each
 * PosIds entry pairs a posId with an ids list: getId reads index 0, getZMDId reads index 1 and
 * getZAB reads index 2. Each lookup returns "" when no entry matches or the read throws.
 * getZMDInput first waits for GetIp to report the device IP, then fills reqInfo, adSlotInfo,
 * mobileInfo, networkInfo and coordinateInfo and hands the finished ZMDInput to the caller's
 * callback.
 */
package com.ixvotix.sdk.interstitial;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixvotix.sdk.main.GetIp;
import com.ixvotix.sdk.main.PosIds;
import com.ixvotix.sdk.model.OnZMDInputBack;
import com.ixvotix.sdk.model.ZMDInput;
import com.ixvotix.sdk.model.adSlotInfo;
import com.ixvotix.sdk.model.coordinateInfo;
import com.ixvotix.sdk.model.mobileInfo;
import com.ixvotix.sdk.model.networkInfo;
import com.ixvotix.sdk.model.reqInfo;
import com.ixvotix.sdk.util.DeviceUtil;
import com.ixvotix.sdk.util.Gps;
import com.ixvotix.sdk.util.ImeiUtil;
import com.ixvotix.sdk.util.MacUtil;
import com.ixvotix.sdk.util.ZADSPUtil;

import java.util.ArrayList;
import java.util.List;

class ZADGetIds {
    /**
     * Used for every preference read and device query below.
     */
    private Context context;
    ZADGetIds(Context context)
    {
        this.context = context;
    }
    /**
     * Scans the whole list without breaking, so with duplicate posIds the last match wins. A null
     * posId or an entry with an empty ids list throws; the exception is printed and the value
     * found so far, normally "", is returned.
     */
    String getId(String posId) {
        String id="";
        try {
            // With no stored key this is "", so the list is read from the plain key "posIds".
            String key = (String) ZADSPUtil.getShared(context).getData("key","");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key+"posIds",new ArrayList<PosIds>());
            for (int i=0;i<posIds.size();i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getIds().get(0);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    /**
     * Same scan as getId, but takes index 1. For example, ids ["g1","z1"] gives "z1".
     */
    String getZMDId(String posId) {
        String id="";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key","");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key+"posIds",new ArrayList<PosIds>());
            for (int i=0;i<posIds.size();i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getIds().get(1);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Takes index 2. With ids ["g1","z1"] the get throws IndexOutOfBoundsException, which is
     * caught, so "" comes back and the caller treats the ZAB path as not configured.
     */
    String getZAB(String posId) {
        String id="";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key","");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key+"posIds",new ArrayList<PosIds>());
            for (int i=0;i<posIds.size();i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    id = posIds.get(i).getIds().get(2);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Asynchronous: nothing is returned, and onZMDInputBack receives the input only after GetIp
     * calls back with the IP, which goes into networkInfo.
     */
    void getZMDInput(final String posId, final OnZMDInputBack onZMDInputBack) {
        GetIp.getIpAddress(new GetIp.OnIpAddress() {
            @Override
            public void ip(final String ip) {
                String key = (String) ZADSPUtil.getShared(context).getData("key","");
                ZMDInput zmdInput = new ZMDInput();
                reqInfo info = new reqInfo();
                // The access token is stored under key+"b" and falls back to "".
                info.setAccessToken((String) ZADSPUtil.getShared(context).getData(key+"b",""));
                // An empty value here means no index-1 ID is stored for this posId.
                info.setAdSlotId(getZMDId(posId));
                zmdInput.setReqInfo(info);
                adSlotInfo adSlotInfo = new adSlotInfo();
                adSlotInfo.setMimes("jpg,gif,icon,png");
                // The slot size is the full screen size: getWidthHeight gives width at [0] and
                // height at [1].
                adSlotInfo.setSlotWidth(DeviceUtil.getWidthHeight(context)[0]);
                adSlotInfo.setSlotHeight(DeviceUtil.getWidthHeight(context)[1]);
                // Minimum and maximum duration are both fixed at 15.
                adSlotInfo.setMaxDuration(15);
                adSlotInfo.setMinDuration(15);
                zmdInput.setAdSlotInfo(adSlotInfo);
                mobileInfo mobileInfo = new mobileInfo();
                mobileInfo.setOsVersion(Build.VERSION.RELEASE);
                mobileInfo.setAppVersion(DeviceUtil.getVersionName(context));
                mobileInfo.setMobileModel(Build.MODEL);
                mobileInfo.setVendor(Build.MANUFACTURER);
                mobileInfo.setConnectionType(DeviceUtil.getNetworkType(context));
                mobileInfo.setOperatorType(DeviceUtil.getOperator(context));
                mobileInfo.setImei(ImeiUtil.getImei(context));
                mobileInfo.setImsi(DeviceUtil.getImsi(context));
                mobileInfo.setAndroidId(DeviceUtil.getDeviceId(context));
                mobileInfo.setMac(MacUtil.getMacAddress(context));
                mobileInfo.setDeviceType(1);
                mobileInfo.setOsType(0);
                mobileInfo.setScreenWidth(DeviceUtil.getWidthHeight(context)[0]);
                mobileInfo.setScreenHeight(DeviceUtil.getWidthHeight(context)[1]);
                // MCC is the first three IMSI digits and MNC the next two. For example,
                // "310260123456789" gives MCC "310" and MNC "26". Both are left unset when no IMSI
                // is available.
                if (!TextUtils.isEmpty(DeviceUtil.getImsi(context))) {
                    mobileInfo.setMcc(DeviceUtil.getImsi(context).substring(0,3));
                    mobileInfo.setMnc(DeviceUtil.getImsi(context).substring(3,5));
                }
                mobileInfo.setDeny(DeviceUtil.getDensity(context));
                mobileInfo.setSupportHttps(false);
                zmdInput.setMobileInfo(mobileInfo);
                networkInfo networkInfo = new networkInfo();
                networkInfo.setUa(DeviceUtil.getUA(context));
                networkInfo.setIp(ip);
                networkInfo.setIpType(0);
                networkInfo.setHttpType(0);
                zmdInput.setNetworkInfo(networkInfo);
                coordinateInfo coordinateInfo = new coordinateInfo();
                coordinateInfo.setCoordinateType(1);
                double lat = 0d;
                double lng = 0d;
                try {
                    // Any exception from Gps, including getLocation returning null, leaves both
                    // coordinates at 0.
                    Gps gps = new Gps(context);
                    lat = gps.getLocation().getLatitude();
                    lng = gps.getLocation().getLongitude();
                }catch (Exception e) {
                    // location unavailable, keep 0,0
                }
                coordinateInfo.setLat(lat);
                coordinateInfo.setLng(lng);
                // Wall-clock milliseconds at the time the payload is built, not the time of the
                // location fix.
                coordinateInfo.setTimestamp(System.currentTimeMillis());
                zmdInput.setCoordinateInfo(coordinateInfo);
                onZMDInputBack.back(zmdInput);
            }
        });

    }
}
