/*
 * Initializes the SDK from the constructor, in a fixed order. It saves the app id and secret key
 * to shared preferences, turns on push debug mode and starts PushManager. It then configures the
 * global ImageLoader and finally sends a signed configuration request describing the device. That
 * description covers OS, brand, model, screen size, IMEI with its MD5, MAC and Android ID. A
 * successful reply is stored in preferences under keys built from the app id, and one of its
 * fields also becomes the AdView app SID. A failed reply changes nothing.
 */
package com.ixvotix.sdk.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.baidu.mobads.AdView;
import com.google.gson.Gson;
import com.push.sdk.api.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvotix.sdk.model.ErrorBean;
import com.ixvotix.sdk.util.DeviceUtil;
import com.ixvotix.sdk.util.ImeiUtil;
import com.ixvotix.sdk.util.MacUtil;
import com.ixvotix.sdk.util.StringUtils;
import com.ixvotix.sdk.util.ZADSPUtil;

import java.io.File;

class InitSdk {
    private Context context;
    private String appId;
    private String secretKey;

    /**
     * All setup runs here. The credentials are saved before anything else, and getConfig runs
     * last, after the image loader is ready.
     */
    InitSdk(Context context, String appId, String secretKey) {
        this.context = context;
        this.appId = appId;
        this.secretKey = secretKey;
        ZADSPUtil.getShared(context).saveData("key", appId);
        ZADSPUtil.getShared(context).saveData("secretKey", secretKey);
        PushManager.setDebugMode(true);
        PushManager.init(context);
        initLoad(context);
        getConfig();
    }

    /**
     * The lint suppression covers the hardware identifiers read below, such as ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    private void getConfig() {
        ConfigModel configModel = new ConfigModel();
        CInput cInput = new CInput();
        cInput.setAppid(appId);
        // the same timestamp is sent and signed
        long timestamp = System.currentTimeMillis() / 1000;
        cInput.setTimestamp(timestamp);
        CInput.DataBean dataBean = new CInput.DataBean();
        CInput.DataBean.DeviceBean deviceBean = new CInput.DataBean.DeviceBean();
        deviceBean.setDeviceType(ZMTAppConst.DEVICE_TYPE_PHONE);
        //系统类型: 1.android 2.ios
        deviceBean.setOsType(ZMTAppConst.OS_TYPE_ANDROID);
        //系统版本号
        deviceBean.setOsVersion(Build.VERSION.RELEASE);
        //厂商
        deviceBean.setVendor(Build.BRAND);
        //设备型号
        deviceBean.setModel(Build.MODEL);
        CInput.DataBean.DeviceBean.ScreenSizeBean screenSizeBean = new CInput.DataBean.DeviceBean.ScreenSizeBean();
        //屏幕宽度
        screenSizeBean.setWidth(DeviceUtil.getWidthHeight(context)[0]);
        //屏幕高度
        screenSizeBean.setHeight(DeviceUtil.getWidthHeight(context)[1]);
        deviceBean.setScreenSize(screenSizeBean);
        CInput.DataBean.DeviceBean.UdidBean udidBean = new CInput.DataBean.DeviceBean.UdidBean();
        //imei码
        udidBean.setImei(ImeiUtil.getImei(context));
        // The MD5 comes from a second getImei call, so it matches the plain IMEI only if both
        // calls return the same value.
        udidBean.setImeiMd5(StringUtils.stringToMD5(ImeiUtil.getImei(context)));
        udidBean.setMac(MacUtil.getMacAddress(context));
        udidBean.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceBean.setUdid(udidBean);
        dataBean.setDevice(deviceBean);
        // The signature is the MD5 of secretKey, then the timestamp in seconds as decimal text,
        // then the Gson JSON of dataBean. For secretKey "k" and timestamp 100 the hashed string is
        // "k100" followed by the JSON. The JSON is taken at this moment, so every device field
        // must already be set.
        cInput.setSignature(StringUtils.stringToMD5(secretKey + timestamp + new Gson().toJson(dataBean)));
        cInput.setData(dataBean);
        configModel.config(cInput, new NetBack<CBack.DataBean>() {
            @Override
            public void onSuccess(CBack.DataBean data) {
                // Keys are the app id plus a suffix, so appId "x1" gives "x1a", "x1b", "x1c" and
                // "x1posIds". Values saved for different app ids sit side by side.
                ZADSPUtil.getShared(context).saveData(appId+"a", data.getA());
                ZADSPUtil.getShared(context).saveData(appId+"b", data.getB());
                ZADSPUtil.getShared(context).saveData(appId+"c", data.getC());
                ZADSPUtil.getShared(context).saveList(appId+"posIds",data.getKeyList());
                // The same C value saved above is also passed to the Baidu AdView as its app SID.
                AdView.setAppSid(context,data.getC());
            }

            // Failures are ignored, so values saved by an earlier successful call stay in
            // preferences.
            @Override
            public void onFailure(ErrorBean errorBean) {

            }
        });
    }
    /**
     * Images decode to at most 480x800 for both caches, on 3 below-normal-priority threads in FIFO
     * order. Cache files are named by the URI's hashCode.
     */
    private void initLoad(Context context) {
       File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

}
