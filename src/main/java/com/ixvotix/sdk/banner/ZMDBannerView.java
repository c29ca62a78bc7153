/*
 * Shows one banner ad 50dp high: a full-width cropped image, with two small image views in a row
 * at the bottom-right corner. It also reports when the ad is displayed and clicked. Construction
 * builds the views, then starts an asynchronous input fetch for the position ID. The result is
 * posted as message 1113 to ZMDHandler, which runs on the thread that built the view. The handler
 * requests the ad, reads the first ad's image and tracking entries, starts the image load and
 * wires the click listener. A finished load sends exposure tracking, onADExposure and a show
 * action, and any failure reaches the listener as onNoAD.
 */
package com.ixvotix.sdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotix.sdk.click.ActionShow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixvotix.sdk.model.AdError;
import com.ixvotix.sdk.model.OnZMDInputBack;
import com.ixvotix.sdk.model.Type;
import com.ixvotix.sdk.model.ZMDInput;
import com.ixvotix.sdk.util.StringUtils;

/**
 * 广告展示
 */
public class ZMDBannerView extends RelativeLayout {

    private Context mContext;
    /**
     * Used by show() for click and exposure tracking; the handler creates its own ZMDModel for the
     * ad request itself.
     */
    private ZMDModel zmdModel;
    /**
     * Null until setOnListen is called; every callback checks it at the moment it fires, so events
     * raised before a listener is set are dropped.
     */
    private ZADBannerListener listener;
    /**
     * Created with the constructing thread's Looper, so handleMessage runs on that thread,
     * normally the UI thread, where touching the views is allowed.
     */
    private ZMDHandler handler = new ZMDHandler();
    private ImageView imageView;
    private ImageView imageViewLogo;
    private ImageView imageViewText;
    /**
     * Ad position sent both with the input request and with the show action.
     */
    private String posID;
    private DisplayImageOptions options;


    public ZMDBannerView(Context context, String posID) {
        super(context);
        mContext = context;
        this.posID = posID;
        // init must run before loadImage so the image view exists when the asynchronous result
        // arrives.
        init();
        loadImage();
    }

    /**
     * 初始化
     */
    private void init() {
        zmdModel = new ZMDModel();

        // Fixes the banner at full width and 50dp high, converted to pixels.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 50)));

        //广告素材
        imageView = new ImageView(mContext);
        // Same 50dp height as the banner so the ad image fills the whole strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dip2px(mContext, 50));
        imageView.setLayoutParams(params);
        // CENTER_CROP fills the strip and crops whatever part of the image does not fit its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        //添加容器
        LinearLayout linearLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams paramsLinear = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the row to the bottom-right corner; it is added after the ad image so it draws on
        // top of it.
        paramsLinear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLinear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        //app logo
        imageViewLogo = new ImageView(mContext);
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewLogo.setLayoutParams(paramsLogo);
        // CENTER_INSIDE shrinks a large image to fit but never enlarges a small one.
        imageViewLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linearLayout.addView(imageViewLogo);

        //app name
        imageViewText = new ImageView(mContext);
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageViewText.setLayoutParams(paramsText);
        imageViewText.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        linearLayout.addView(imageViewText);

        addView(linearLayout, paramsLinear);
    }


    @SuppressLint("CheckResult")
    protected void loadImage() {


        //参数
        ZADGetIds zadGetIds = new ZADGetIds(mContext);
        // The callback may arrive on any thread, so the input is handed to the handler as message
        // 1113 instead of being used here.
        zadGetIds.getZMDInput(posID, new OnZMDInputBack() {
            @Override
            public void back(ZMDInput zmdInput) {
                Message message = new Message();
                message.what = 1113;
                message.obj = zmdInput;
                handler.sendMessage(message);
            }
        });

    }


    /**
     * 点击事件的设置
     * @param type
     * @param url
     * @param clickType
     * @param clickUrl
     */
    private void buildClick(final int type,final String url,int clickType,final String clickUrl){
        // Only clickType 0 skips opening the landing page; any other value opens it with
        // ACTION_VIEW after tracking. In both branches a listener is installed only when clickUrl
        // is non-empty and a valid URL, so an ad without one is not clickable even when clickType
        // is 0.
        if(clickType==0){
            //不跳转
            if(!TextUtils.isEmpty(clickUrl)&& URLUtil.isValidUrl(clickUrl)){
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //广告回调
                        if(listener!=null){
                            listener.onADClicked();
                        }

                        // Sends click tracking with the method type and URL taken from the
                        // event-type-0 tracking entry.
                        show(type,url);

                    }
                });
            }
        }else {
            //跳转
            if(!TextUtils.isEmpty(clickUrl)&&URLUtil.isValidUrl(clickUrl)){
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //广告回调
                        if(listener!=null){
                            listener.onADClicked();
                        }

                        // Tracking and the listener callback happen before the landing page is
                        // opened.
                        show(type,url);

                        Uri uri = Uri.parse(clickUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                });
            }
        }


    }

    /**
     * 三方监测
     * @param type
     * @param url
     */
    private void show(int type,String url){
        // Method type 0 goes through getClick and any other value through postClick; exposure and
        // click tracking both use this routing.
        if(type==0){
            zmdModel.getClick(url);
        }else {
            zmdModel.postClick(url);
        }
    }

    /**
     * 加载图片
     * @param url
     * @param finalShowUrl
     * @param finalMethodType
     */
    private void loadImageView(String url,final String finalShowUrl,final int finalMethodType){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // No memory or disk cache, a one-second delay before loading, power-of-two downsampling
        // and full ARGB_8888 colour. The Handler delivers the listener calls on the thread that
        // calls this method.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                AdError adError = new AdError();
                // Image failures use code 5008 and the same onNoAD callback as request failures.
                adError.setErrorCode(5008);
                adError.setErrorMsg("图片加载错误");
                if(listener!=null){
                    listener.onNoAD(adError);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // Exposure tracking, onADExposure and the show action all sit inside this check,
                // so none of them is sent when no listener is set; an empty showUrl skips only the
                // tracking request.
                if(listener!=null){
                    if(!TextUtils.isEmpty(finalShowUrl)){
                        show(finalMethodType,finalShowUrl);
                    }

                    //广告回调
                    if(listener!=null){
                        listener.onADExposure();
                    }

                    // Constructing ActionShow is what sends the show report; the source here is
                    // always BAIDU.
                    new ActionShow(getContext(),Type.BAIDU,posID);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 广告回调监听
     * @param listener
     */
    public void setOnListen(ZADBannerListener listener){
        this.listener = listener;
    }


    @SuppressLint("HandlerLeak")
    private class ZMDHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                //获取广告
                case 1113:
                    ZMDInput zmdInput = (ZMDInput) msg.obj;
                    // A new ZMDModel serves the request; click and exposure tracking use the field
                    // instead.
                    ZMDModel zmdModel = new ZMDModel();
                    //回调
                    zmdModel.getZMD(zmdInput, new ZMDBannerListen() {
                        @Override
                        public void onSuccess(ZMDBannerBack zmdBannerBack) {



                            if(imageView!=null){

                                //广告图片
                                {
                                    String url = "";
                                    try {
                                        // Only the first image of the first material of the first
                                        // ad is used; if any list is missing or empty, the
                                        // exception is printed and url stays empty.
                                        url = zmdBannerBack.getAds().get(0).getMaterialMetas().get(0).getImageSrcs().get(0);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    String showUrl = "";
                                    int methodType = 0;
                                    try {
                                        // Tracking event type 1 is the exposure entry passed to
                                        // loadImageView. If several match, the last wins: entries
                                        // [1:A, 0:B, 1:C] give C. An exception partway through
                                        // keeps whatever matched before it.
                                        for (int i=0;i<zmdBannerBack.getAds().get(0).getAdTracking().size();i++){
                                            ZMDBannerBack.AdsBean.AdTrackingBean adTrackingBean = zmdBannerBack.getAds().get(0).getAdTracking().get(i);
                                            if(adTrackingBean.getTrackingEventType()==1){
                                                methodType  = adTrackingBean.getMethodType();
                                                showUrl = adTrackingBean.getTrackingUrls().get(0);
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    loadImageView(url,showUrl,methodType);
                                }

                                //点击跳转
                                {
                                    //跳转类型
                                    int clickType =0;
                                    try {
                                        // Stays 0, the no-navigation branch of buildClick, when
                                        // the material is missing.
                                        clickType = zmdBannerBack.getAds().get(0).getMaterialMetas().get(0).getInteractionType();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    //跳转地址
                                    String clickUrl = "";
                                    try {
                                        clickUrl = zmdBannerBack.getAds().get(0).getMaterialMetas().get(0).getLandingUrl();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    int type = 0;
                                    String showClickUrl = "";
                                    try {
                                        // Same scan as above but for event type 0, the click
                                        // entry; here too the last match wins.
                                        for (int i=0;i<zmdBannerBack.getAds().get(0).getAdTracking().size();i++){
                                            ZMDBannerBack.AdsBean.AdTrackingBean adTrackingBean = zmdBannerBack.getAds().get(0).getAdTracking().get(i);
                                            if(adTrackingBean.getTrackingEventType()==0){
                                                type = adTrackingBean.getMethodType();
                                                showClickUrl = adTrackingBean.getTrackingUrls().get(0);
                                            }
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    buildClick(type,showClickUrl,clickType,clickUrl);

                                }
                            }
                        }

                        @Override
                        public void onFailure(AdError adError) {
                            //广告回调
                            if(listener!=null){
                                // Request failures pass their AdError through unchanged.
                                listener.onNoAD(adError);
                            }
                        }
                    });

                    break;
            }
        }
    }
}
