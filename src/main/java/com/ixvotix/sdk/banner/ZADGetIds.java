/*
 * Reads per-slot ad ids from shared preferences and assembles ZMD ad request data. Each slot maps
 * to a PosIds entry in a list stored under the "key" preference value plus "posIds". Its id list
 * holds the primary id at index 0, the ZMD id at index 1 and the Baidu id at index 2. getZMDInput
 * first resolves the device's IP address, then fills a ZMDInput with request, slot, device,
 * network and location details and passes it to the caller's callback.
 */
package com.ixvotix.sdk.banner;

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
import com.ixvotix.sdk.util.StringUtils;
import com.ixvotix.sdk.util.ZADSPUtil;

import java.util.ArrayList;
import java.util.List;

class ZADGetIds {
    private Context context;

    ZADGetIds(Context context) {
        this.context = context;
    }


    /**
     * Scans the whole list without breaking, so when two entries share posId the last one wins.
     * Any failure, such as a short id list or a null posId, is caught and leaves id as it was,
     * normally empty. For a matching entry with ids ["a"], getId returns "a" while getZMDId and
     * getZABId return empty.
     */
    String getId(String posId) {
        String id = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> list = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList());
            for (int i = 0; i < list.size(); i++) {
                if (posId.equals(list.get(i).getPosId())) {
                    id = list.get(i).getIds().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Uses the same scan as getId but reads index 1, the ZMD slot id.
     */
    String getZMDId(String posId) {
        String id = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> list = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList());
            for (int i = 0; i < list.size(); i++) {
                if (posId.equals(list.get(i).getPosId())) {
                    id = list.get(i).getIds().get(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Uses the same scan as getId but reads index 2, the Baidu slot id.
     */
    String getZABId(String posId) {
        String id = "";
        try {
            String key = (String) ZADSPUtil.getShared(context).getData("key", "");
            List<PosIds> list = (List<PosIds>) ZADSPUtil.getShared(context).getList(key + "posIds", new ArrayList());
            for (int i = 0; i < list.size(); i++) {
                if (posId.equals(list.get(i).getPosId())) {
                    id = list.get(i).getIds().get(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * 获取多看请求广告数据
     *
     */
    public void getZMDInput(String posId, final OnZMDInputBack onZMDInputBack) {
        // Every field is filled inside the ip callback, so back runs only from within GetIp's
        // callback and receives the address it supplies.
        GetIp.getIpAddress(new GetIp.OnIpAddress() {
            @Override
            public void ip(String ip) {
                String key = (String) ZADSPUtil.getShared(context).getData("key", "");
                ZMDInput zmdInput = new ZMDInput();
                //请求信息
                reqInfo req = new reqInfo();
                //tag   appId+"b"
                // The access token comes from the preference "<key>b" and is empty when missing.
                req.setAccessToken((String) ZADSPUtil.getShared(context).getData(key + "b", ""));
                // The slot id is index 1 of the matching PosIds entry, and it is empty when no
                // entry matches.
                req.setAdSlotId(getZMDId(posId));
                zmdInput.setReqInfo(req);
                //广告位请求信息
                adSlotInfo adSlotInfo = new adSlotInfo();
                //广告文件类型
                adSlotInfo.setMimes("jpg,gif,icon,png");
                // Width is the first value from DeviceUtil.getWidthHeight, and height is 50 dp
                // converted to pixels.
                adSlotInfo.setSlotWidth(DeviceUtil.getWidthHeight(context)[0]);
                adSlotInfo.setSlotHeight(StringUtils.dip2px(context, 50));
                adSlotInfo.setMaxDuration(15);
                adSlotInfo.setMinDuration(15);
                zmdInput.setAdSlotInfo(adSlotInfo);
                //手机信息
                mobileInfo mobileInfo = new mobileInfo();
                mobileInfo.setOsVersion(Build.VERSION.RELEASE);
                mobileInfo.setAppVersion(DeviceUtil.getVersionName(context));
                mobileInfo.setMobileModel(Build.MODEL);
                mobileInfo.setVendor(Build.MANUFACTURER);
                //当前联网类型
                mobileInfo.setConnectionType(DeviceUtil.getNetworkType(context));
                //运营商类型
                mobileInfo.setOperatorType(DeviceUtil.getOperator(context));
                //imei
                mobileInfo.setImei(ImeiUtil.getImei(context));
                //imis
                mobileInfo.setImsi(DeviceUtil.getImsi(context));
                //android id
                mobileInfo.setAndroidId(DeviceUtil.getDeviceId(context));
                //mac地址
                mobileInfo.setMac(MacUtil.getMacAddress(context));
                //设备类型 ：1 手机
                mobileInfo.setDeviceType(1);
                //操作系统
                mobileInfo.setOsType(0);
                //屏幕尺寸
                mobileInfo.setScreenWidth(DeviceUtil.getWidthHeight(context)[0]);
                mobileInfo.setScreenHeight(DeviceUtil.getWidthHeight(context)[1]);
                //运营商类型
                if (!TextUtils.isEmpty(DeviceUtil.getImsi(context))) {
                    // MCC is the first three IMSI characters and MNC the next two, so
                    // "123456789012345" gives "123" and "45"; the substring calls need at least
                    // five characters.
                    mobileInfo.setMcc(DeviceUtil.getImsi(context).substring(0, 3));
                    mobileInfo.setMnc(DeviceUtil.getImsi(context).substring(3, 5));
                }
                mobileInfo.setDeny(DeviceUtil.getDensity(context));
                // HTTPS is marked as unsupported, and the IP type and HTTP type below are fixed at
                // 0.
                mobileInfo.setSupportHttps(false);
                zmdInput.setMobileInfo(mobileInfo);
                //网络信息
                networkInfo networkInfo = new networkInfo();
                networkInfo.setUa(DeviceUtil.getUA(context));
                networkInfo.setIp(ip);
                networkInfo.setIpType(0);
                networkInfo.setHttpType(0);
                zmdInput.setNetworkInfo(networkInfo);
                //gps 信息
                coordinateInfo coordinateInfo = new coordinateInfo();
                coordinateInfo.setCoordinateType(1);
                // Both coordinates start at 0 and keep that value if the location lookup throws;
                // latitude can still be set when only the longitude read fails.
                double latitude = 0;
                double longitude = 0;
                try {
                    Gps gps = new Gps(context);
                    latitude = gps.getLocation().getLatitude();
                    longitude = gps.getLocation().getLongitude();
                } catch (Exception e) {
                    //定位失败时使用默认坐标
                }
                coordinateInfo.setLat(latitude);
                coordinateInfo.setLng(longitude);
                // The timestamp is the time this request is built, in epoch milliseconds, not the
                // time the location was read.
                coordinateInfo.setTimestamp(System.currentTimeMillis());
                zmdInput.setCoordinateInfo(coordinateInfo);
                onZMDInputBack.back(zmdInput);
            }
        });
    }
}
