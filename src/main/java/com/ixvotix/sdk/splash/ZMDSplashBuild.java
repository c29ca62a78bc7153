/*
 * Fills a caller's container with a full-screen splash ad and reports its life cycle to a
 * ZADSplashListener. The constructor adds a RelativeLayout holding a center-cropped ImageView,
 * then gets input from ZADGetIds and requests the ad from ZMDModel. On success the first image is
 * loaded and click handling is set up from the same response. Once the image has loaded, the
 * listener gets onADPresent, the impression tracker is sent and a countdown skip button is added.
 * Code 201000 hands over to ZABSplashBuild; other failures and image errors go to onNoAD.
 */
package com.ixvotix.sdk.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvotix.sdk.click.ActionClick;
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

class ZMDSplashBuild {

    private ZMDModel zmdModel;
    private Activity activity;
    private ViewGroup adContainer;
    /**
     * Optional caller view shown in place of the drawn countdown; the four-argument constructor
     * leaves it null.
     */
    private View skipContainer;
    private String posId;
    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private ZADSplashListener adListener;
    private ZADSplashBuild.ZADHandler zadHandler;
    private int num = 0;
    private int error = 0;
    private int time = 5000;
    private DisplayImageOptions options;
    private ZADGetIds zadGetIds;


    /**
     * Both constructors add views to adContainer and start the ad request immediately; this one
     * also records a caller skip view.
     */
    ZMDSplashBuild(Activity activity, ViewGroup adContainer, View skipContainer,
                   String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.adListener = adListener;
        buildView();
    }

    /**
     * Leaves skipContainer null, so buildNext shows the built-in countdown view.
     */
    ZMDSplashBuild(Activity activity, ViewGroup adContainer,
                   String posId, ZADSplashListener adListener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.posId = posId;
        this.adListener = adListener;
        buildView();
    }


    /**
     * The layout is attached to adContainer before the request is made, so the ImageView that the
     * loader later fills is already in place.
     */
    private void buildView() {
        zmdModel = new ZMDModel();
        relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer.addView(relativeLayout);
        imageView = new ImageView(activity);
        imageView.setLayoutParams(new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        relativeLayout.addView(imageView);
        getAD();
    }


    /**
     * Runs only after the image has loaded. The countdown timer starts in the ZMDRoundView
     * constructor, so the countdown begins when the ad becomes visible.
     */
    private void buildNext() {
        ZMDRoundView zmdRoundView = new ZMDRoundView(activity);
        // 83 x 30 dp matches what ZMDRoundView draws; the view sits at the top right with 7 dp
        // side margins and 17 dp top and bottom margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                StringUtils.dip2px(activity, 83),
                StringUtils.dip2px(activity, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.rightMargin = StringUtils.dip2px(activity, 7);
        layoutParams.topMargin = StringUtils.dip2px(activity, 17);
        layoutParams.leftMargin = StringUtils.dip2px(activity, 7);
        layoutParams.bottomMargin = StringUtils.dip2px(activity, 17);
        relativeLayout.addView(zmdRoundView, layoutParams);
        zmdRoundView.setOnFinishListen(new ZMDRoundView.OnFinishListen() {
            @Override
            public void finish() {
                // Exposure and dismissal are reported together when the countdown finishes, or
                // when the countdown view is detached before that.
                adListener.onADExposure();
                adListener.onADDismissed();
                new ActionShow(activity, Type.BAIDU, posId);
            }
        });
        // A skip dismisses once: the countdown's finish listener is dropped.
        zmdRoundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the listener gone, a skip reports only onADDismissed. onADExposure and the
                // show action come from the finish listener alone, so a skipped ad does not report
                // them.
                zmdRoundView.setOnFinishListen(null);
                adListener.onADDismissed();
            }
        });

        // A caller-supplied skip view replaces the built-in countdown view
        if (skipContainer != null) {
            // The caller's skip view gets the same size, margins and click. The hidden countdown
            // keeps running and still triggers the finish listener unless skipped.
            relativeLayout.addView(skipContainer, layoutParams);
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the caller's click through the countdown view, so a skip behaves the
                    // same whichever view was tapped.
                    zmdRoundView.performClick();
                }
            });
            zmdRoundView.setVisibility(View.GONE);
        }


    }

    /**
     * Two nested callbacks: ZADGetIds supplies the ZMDInput for posId, then ZMDModel.getZMD
     * returns either the response or an AdError.
     */
    private void getAD() {
        ZADGetIds zadGetIds = new ZADGetIds(activity);
        zadGetIds.getZMDInput(posId, new OnZMDInputBack() {
            @Override
            public void back(ZMDInput zmdInput) {
                zmdModel.getZMD(zmdInput, new ZMDSplashListen() {
                    @Override
                    public void onSuccess(ZMDBack back) {
                        // Click handling is set before the image finishes loading, so a tap on the
                        // ImageView is handled even while it is still empty.
                        if (imageView != null) {
                            loadUrl(back);
                            buildClick(back);
                        }
                    }


                    @Override
                    public void onFailure(AdError adError) {
                        // Only code 201000 falls back to ZABSplashBuild, which gets the same
                        // container, posId and listener, plus the caller's skip view when there is
                        // one; every other code goes to onNoAD.
                        if (adError.getErrorCode() == 201000) {
                            if (skipContainer != null) {
                                new ZABSplashBuild(activity, adContainer, skipContainer,
                                        posId, adListener);
                            } else {
                                new ZABSplashBuild(activity, adContainer,
                                        posId, adListener);
                            }
                        } else {
                            adListener.onNoAD(adError);
                        }
                    }
                });
            }
        });
    }


    @SuppressLint("CheckResult")
    private void loadUrl(ZMDBack back) {
        // The lookup goes to the first ad, then its first material, then its first image; an empty
        // or missing level throws, the exception is caught, and url stays empty.
        String url = "";
        try {
            url = back.getAds().get(0).getMaterialMetas()
                    .get(0).getImageSrcs().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String showUrl = "";
        int methodType = 0;
        try {
            // Finds the impression tracker, which is an entry with event type 1. The loop keeps
            // overwriting, so the last match wins: with event types 0, 1, 1, the third entry's
            // method type and first URL are used. An exception partway through keeps whatever was
            // found before it.
            for (int i = 0; i < back.getAds().get(0).getAdTracking().size(); i++) {
                if (back.getAds().get(0).getAdTracking().get(i)
                        .getTrackingEventType() == 1) {
                    methodType = back.getAds().get(0).getAdTracking().get(i)
                            .getMethodType();
                    showUrl = back.getAds().get(0).getAdTracking().get(i)
                            .getTrackingUrls().get(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalShowUrl = showUrl;
        final int finalMethodType = methodType;
        // Waits 1000 ms before loading, keeps the image out of the memory and disk caches, and
        // downsamples by powers of two; the Handler is created on the thread that runs loadUrl.
        options = new DisplayImageOptions.Builder()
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
        ImageLoader.getInstance().displayImage(url, imageView,
                options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri,
                                                 View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                                                View view,
                                                FailReason failReason) {
                        // An image failure is reported through onNoAD as an AdError with code
                        // 5008; no countdown is added in this case.
                        AdError error = new AdError();
                        error.setErrorCode(5008);
                        error.setErrorMsg("图片加载错误");
                        if (adListener != null) {
                            adListener.onNoAD(error);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view,
                                                  Bitmap loadedImage) {

                        // The impression URL is sent only when one was found and a listener is
                        // set.
                        if (adListener != null) {
                            adListener.onADPresent();
                            if (!TextUtils.isEmpty(finalShowUrl)) {
                                show(finalMethodType, finalShowUrl);
                            }

                        }
                        // The countdown is added after every successful load, whether or not a
                        // listener is set.
                        buildNext();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                                   View view) {

                    }
                });
    }

    /**
     * Method type 0 goes to zmdModel.getClick and every other value goes to postClick; the same
     * routing serves both impression and click tracking.
     */
    private void show(int type, String url) {
        if (type == 0) {
            zmdModel.getClick(url);
        } else {
            zmdModel.postClick(url);
        }
    }

    /**
     * Reads the first material's interaction type (default 0) and landing URL (default empty),
     * then the click tracker. The click tracker is the last tracking entry with event type 0,
     * found the same way loadUrl finds the impression tracker.
     */
    private void buildClick(ZMDBack back) {
        int clickType = 0;
        try {
            clickType = back.getAds().get(0).getMaterialMetas()
                    .get(0).getInteractionType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String clickUrl = "";
        try {
            clickUrl = back.getAds().get(0).getMaterialMetas()
                    .get(0).getLandingUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int type = 0;
        String url = "";
        try {
            for (int i = 0; i < back.getAds().get(0)
                    .getAdTracking().size(); i++) {
                if (back.getAds().get(0).getAdTracking()
                        .get(i).getTrackingEventType() == 0) {
                    type = back.getAds().get(0).getAdTracking()
                            .get(i).getMethodType();
                    url = back.getAds().get(0).getAdTracking()
                            .get(i).getTrackingUrls().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildClick(type, url, clickType, clickUrl);
    }

    /**
     * No click listener is set unless clickUrl is non-empty and passes StringUtils.isUrl;
     * otherwise the image stays unclickable and no click tracking is sent. Interaction type 0 only
     * reports the click and sends the tracker, while any other type also opens clickUrl.
     */
    private void buildClick(final int type, final String url,
                            final int clickType,
                            final String clickUrl) {
        if (clickType == 0) {
            if (!TextUtils.isEmpty(clickUrl)) {
                if (StringUtils.isUrl(clickUrl)) {
                    imageView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (adListener != null) {
                                        adListener.onADClicked();
                                    }
                                    new ActionClick(activity, Type.BAIDU, posId);
                                    show(type, url);

                                }
                            });
                }
            }
        } else {
            if (!TextUtils.isEmpty(clickUrl)) {
                if (StringUtils.isUrl(clickUrl)) {
                    imageView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (adListener != null) {
                                        adListener.onADClicked();
                                    }
                                    new ActionClick(activity, Type.BAIDU, posId);
                                    show(type, url);
                                    // After reporting and tracking, opens the landing URL with an
                                    // ACTION_VIEW intent started from the splash activity.
                                    Uri uri = Uri.parse(clickUrl);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(it);

                                }
                            });
                }
            }
        }
    }


}
