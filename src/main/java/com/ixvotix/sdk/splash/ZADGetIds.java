/*
 * Reads per-position ad ids from ZADSPUtil shared storage and builds the device and network
 * description for ZMD ad requests. Stored data is namespaced by a value saved under "key": the
 * position list sits under that value plus "posIds", and the access token under that value plus
 * "b". The three id getters differ only in which index they take from a matching PosIds entry.
 * getZMDInput assembles its ZMDInput only inside GetIp's callback and then passes it on.
 */
package com.ixvotix.sdk.splash;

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

public class ZADGetIds {
    private Context context;

    public ZADGetIds(Context context) {
        this.context = context;
    }

    // ids per position: index 0 is the QQ id, 1 the ZMD id, 2 the Baidu id
    String getId(String posId) {
        // The scan never stops early, so if several entries share posId the last one wins. No
        // match, a read failure or a null posId returns "". An entry with too few ids throws,
        // which is caught, and any value taken from an earlier match is returned.
        String qq = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList<PosIds>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    qq = posIds.get(i).getIds().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qq;
    }

    /**
     * Same lookup as getId, taking index 1; ZADSplashBuild treats a non-empty result as a reason
     * to use ZMDSplashBuild.
     */
    String getZMDId(String posId) {
        String zmd = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList<PosIds>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    zmd = posIds.get(i).getIds().get(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zmd;
    }

    /**
     * Same lookup, taking index 2; ZABSplashBuild passes the result to SplashAd as the placement
     * id.
     */
    String getZABId(String posId) {
        String zab = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> posIds = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList<PosIds>());
            for (int i = 0; i < posIds.size(); i++) {
                if (posId.equals(posIds.get(i).getPosId())) {
                    zab = posIds.get(i).getIds().get(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zab;
    }

    /**
     * onZMDInputBack is called only from within GetIp's ip callback, so it runs after an IP
     * arrives and on whatever thread delivers it.
     */
    void getZMDInput(final String posId, final OnZMDInputBack onZMDInputBack) {
        GetIp.getIpAddress(new GetIp.OnIpAddress() {
            @Override
            public void ip(String ip) {
                String key = (String) ZADSPUtil.getShared(context).getData("key", "");
                ZMDInput zmdInput = new ZMDInput();
                reqInfo reqInfo = new reqInfo();
                reqInfo.setAccessToken((String) ZADSPUtil.getShared(context).getData(key + "b", ""));
                // The slot id is index 1 of the stored ids; an unknown position sends "".
                reqInfo.setAdSlotId(getZMDId(posId));
                zmdInput.setReqInfo(reqInfo);

                adSlotInfo adSlotInfo = new adSlotInfo();
                adSlotInfo.setMimes("jpg,gif,icon,png");
                // Slot size and screen size both come from indexes 0 and 1 of the same
                // DeviceUtil.getWidthHeight pair.
                adSlotInfo.setSlotWidth(DeviceUtil.getWidthHeight(context)[0]);
                adSlotInfo.setSlotHeight(DeviceUtil.getWidthHeight(context)[1]);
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
                // Device type, OS type, IP type, HTTP type and coordinate type are fixed codes,
                // and HTTPS support is always declared false.
                mobileInfo.setDeviceType(1);
                mobileInfo.setOsType(0);
                mobileInfo.setScreenWidth(DeviceUtil.getWidthHeight(context)[0]);
                mobileInfo.setScreenHeight(DeviceUtil.getWidthHeight(context)[1]);
                // MCC and MNC are split from the IMSI as its first three digits and the next two.
                // For example, "310150123456789" gives "310" and "15". An empty IMSI leaves both
                // unset.
                if (!TextUtils.isEmpty(DeviceUtil.getImsi(context))) {
                    mobileInfo.setMcc(DeviceUtil.getImsi(context).substring(0, 3));
                    mobileInfo.setMnc(DeviceUtil.getImsi(context).substring(3, 5));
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
                double lat = 0;
                double lng = 0;
                // Any failure here, including a missing location, is swallowed and leaves lat and
                // lng at 0, so a request without a fix reads as 0,0.
                try {
                    Gps gps = new Gps(context);
                    lat = gps.getLocation().getLatitude();
                    lng = gps.getLocation().getLongitude();
                } catch (Exception e) {

                }
                coordinateInfo.setLat(lat);
                coordinateInfo.setLng(lng);
                // The timestamp is the assembly time in epoch milliseconds.
                coordinateInfo.setTimestamp(System.currentTimeMillis());
                zmdInput.setCoordinateInfo(coordinateInfo);
                onZMDInputBack.back(zmdInput);
            }
        });

    }
}
