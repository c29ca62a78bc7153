/*
 * Loads one image ad for posID and shows it in a full-screen dialog. LoadData asks ZADGetIds for a
 * ZMDInput and passes it to ZMDModel.getZMD. On success, loadUrl reads the first ad's image and
 * exposure tracking and loads the image into viewHolder.imageView. When the image is ready, the
 * view is sized to it and the listener gets onADReceive, then buildClick wires the tap. show or
 * showAsPopupWindow displays the dialog, and its dismissal reports onADClosed. The instance's
 * state is mAlertDialog, viewHolder and listener; destroy nulls all three so that late callbacks
 * are skipped.
 */
package com.ixvotix.sdk.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvotix.sdk.click.ActionClick;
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
 * Shows one image ad in a full-screen AlertDialog with a close button in its top right corner. Each
 * instance builds its own dialog, rootView and viewHolder.
 */
class ZMDInterstitial {

    /**
     * Used to create views, measure the screen, convert dp and start the landing-page intent.
     */
    private Activity activity;
    /**
     * Built in initDialog, nulled by destroy. The loading callbacks test it before touching any
     * view.
     */
    private ViewHolder viewHolder;
    /**
     * Sent both to ZADGetIds for the input and to ActionClick on each tap.
     */
    private String posID;
    /**
     * May be null at any time; every callback checks it before use.
     */
    private ZADInterstitialListener listener;
    /**
     * Created once in initDialog and set to null on dismiss or destroy. After that, both show
     * methods do nothing.
     */
    private AlertDialog mAlertDialog = null;

    /**
     * Memory and disk caching are off, so every load fetches the image again after a 1000 ms
     * delay.
     */
    private DisplayImageOptions options;

    private LinearLayout rootView;

    /**
     * Views are built right away, so the activity must already be usable. Set the listener
     * afterwards with setZADListener.
     */
    ZMDInterstitial(Activity activity, String posID) {
        this.activity = activity;
        this.posID = posID;
        initDialog();
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        // The no-argument Handler binds to the calling thread's Looper, so construction must
        // happen on a thread that has one.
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

        if (mAlertDialog == null) {
            rootView = new LinearLayout(activity);
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(rootParams);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setGravity(Gravity.CENTER);
            // 40 dp on each side; loadUrl subtracts px(80) for the left and right padding
            // together.
            rootView.setPadding(px(40), px(40), px(40), px(40));
            rootView.setBackgroundColor(Color.parseColor("#00000000"));
            mAlertDialog = new AlertDialog.Builder(activity).create();
            // Back presses do not close the dialog. Only the close button, closePopupWindow or
            // destroy dismiss it.
            mAlertDialog.setCancelable(false);
            // Must follow the rootView setup, because the ViewHolder constructor adds its layout
            // to rootView.
            viewHolder = new ViewHolder();
            // Dismissing here fires the dismiss listener that the show methods register.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The listener hears onADOpened and onADExposure before the window is sized.
     */
    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
            Window window = mAlertDialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = StringUtils.getScreenWidth(activity);
            // The height leaves out the navigation bar. For example, a 1920 px screen with a 126
            // px bar gives 1794.
            lp.height = StringUtils.getScreenHeight(activity) - StringUtils.getNavigationBarHeight(activity);
            lp.horizontalMargin = 0;
            lp.verticalMargin = 0;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(rootView, lp);
            // With zero dim, the activity behind stays undarkened. showAsPopupWindow skips this
            // step and keeps the dialog's default dim.
            window.setDimAmount(0);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Once cleared, show() does nothing; a new instance builds a fresh dialog.
                    mAlertDialog = null;
                    if (listener != null) {
                        listener.onADClosed();
                    }
                }
            });
        }
    }

    /**
     * Same steps as show() but without setDimAmount.
     */
    public void showAsPopupWindow() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
            Window window = mAlertDialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = StringUtils.getScreenWidth(activity);
            lp.height = StringUtils.getScreenHeight(activity) - StringUtils.getNavigationBarHeight(activity);
            lp.horizontalMargin = 0;
            lp.verticalMargin = 0;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(rootView, lp);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mAlertDialog = null;
                    if (listener != null) {
                        listener.onADClosed();
                    }
                }
            });
        }
    }

    /**
     * Dismissing triggers the registered dismiss listener, which clears the dialog and reports
     * onADClosed.
     */
    public void closePopupWindow() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Fetches inputs for posID, then the ad. Any failure reported by ZMDModel reaches the
     * listener as onNoAD.
     */
    public void LoadData() {
        ZADGetIds zadGetIds = new ZADGetIds(activity);
        zadGetIds.getZMDInput(posID, new OnZMDInputBack() {

            @Override
            public void back(ZMDInput zmdInput) {
                ZMDModel model = new ZMDModel();
                model.getZMD(zmdInput, new ZMDOnInterstitial() {
                    @Override
                    public void onSuccess(ZMDBack back) {
                        // After destroy this is null, so loadUrl is skipped and no listener
                        // callback follows.
                        if (viewHolder != null) {
                            loadUrl(back);
                        }
                    }

                    @Override
                    public void onFailure(AdError adError) {
                        if (listener != null) {
                            listener.onNoAD(adError);
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadUrl(final ZMDBack back) {
        // Stays empty if any list on the path is missing or empty; the exception is only printed.
        String url = "";
        try {
            url = back.getAds().get(0).getMaterialMetas().get(0).getImageSrcs().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String showUrl = "";
        // 0 makes show(int, String) send a GET and any other value a POST.
        int methodType = 0;
        try {
            // Event type 1 marks exposure tracking. The last matching entry wins: for types [1, 0,
            // 1], the third is used. An exception keeps whatever earlier matches set.
            for (int i = 0; i < back.getAds().get(0).getAdTracking().size(); i++) {
                if (back.getAds().get(0).getAdTracking().get(i).getTrackingEventType() == 1) {
                    methodType = back.getAds().get(0).getAdTracking().get(i).getMethodType();
                    showUrl = back.getAds().get(0).getAdTracking().get(i).getTrackingUrls().get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalShowUrl = showUrl;
        final int finalMethodType = methodType;
        ImageLoader.getInstance().displayImage(url, viewHolder.imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Both image-failure paths report code 5008.
                AdError error = new AdError();
                error.setErrorCode(5008);
                error.setErrorMsg("图片加载错误");
                if (listener != null) {
                    listener.onNoAD(error);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (viewHolder != null) {
                    ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
                    // Matches the image's aspect ratio at the screen width minus 80 dp. For
                    // example, a 1080 px screen at density 3 with a 600×900 image gives (1080 −
                    // 240) × 900 / 600 = 1260. Multiplying before dividing keeps the integer
                    // result precise.
                    params.height = ((StringUtils.getScreenWidth(activity) - px(80)) * loadedImage.getHeight() / loadedImage.getWidth());
                    viewHolder.imageView.setLayoutParams(params);
                    viewHolder.imageView.setImageBitmap(loadedImage);
                    // Receipt and exposure tracking happen only when a listener is set. Showing
                    // the dialog is left to the caller.
                    if (listener != null) {
                        listener.onADReceive();
                        if (!TextUtils.isEmpty(finalShowUrl)) {
                            show(finalMethodType, finalShowUrl);
                        }
                    }
                    // The tap handler is attached only after a successful load, so a failed image
                    // leaves the ad untappable.
                    buildClick(back);
                } else {
                    AdError error = new AdError();
                    error.setErrorCode(5008);
                    error.setErrorMsg("图片加载错误");
                    if (listener != null) {
                        listener.onNoAD(error);
                    }
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void buildClick(final ZMDBack back) {
        // Defaults to 0, the track-only branch, if the material is missing.
        int clickType = 0;
        try {
            clickType = back.getAds().get(0).getMaterialMetas().get(0).getInteractionType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String landingUrl = "";
        try {
            landingUrl = back.getAds().get(0).getMaterialMetas().get(0).getLandingUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int type = 0;
        String showClickUrl = "";
        try {
            for (int i = 0; i < back.getAds().get(0).getAdTracking().size(); i++) {
                // Event type 0 marks click tracking; as in loadUrl, the last match wins.
                if (back.getAds().get(0).getAdTracking().get(i).getTrackingEventType() == 0) {
                    type = back.getAds().get(0).getAdTracking().get(i).getMethodType();
                    showClickUrl = back.getAds().get(0).getAdTracking().get(i).getTrackingUrls().get(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildClick(type, showClickUrl, clickType, landingUrl);
    }

    /**
     * Both branches need a landing URL that passes isUrl. Without one, no tap listener is set.
     * clickType 0 only reports and tracks the tap, while any other value also opens the landing
     * URL.
     */
    private void buildClick(final int type, final String url, final int clickType, final String clickUrl) {
        if (clickType == 0) {
            if (!TextUtils.isEmpty(clickUrl) && StringUtils.isUrl(clickUrl)) {
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                        // Created only for its constructor's effect; the object is not kept.
                        new ActionClick(activity, Type.BAIDU, posID);
                        show(type, url);
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(clickUrl) && StringUtils.isUrl(clickUrl)) {//点击的时候跳转H5
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                        new ActionClick(activity, Type.BAIDU, posID);
                        show(type, url);
                        Uri uri = Uri.parse(clickUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // startActivity throws ActivityNotFoundException if no app can view the
                        // URI.
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Sends the tracking request for both exposure and click, using a new ZMDModel each time. Type
     * 0 uses getClick, any other value postClick.
     */
    private void show(int type, String url) {
        ZMDModel zmdModel = new ZMDModel();
        if (type == 0) {
            zmdModel.getClick(url);
        } else {
            zmdModel.postClick(url);
        }
    }

    /**
     * Dismisses and drops this instance's dialog; an ad answer that arrives later is ignored.
     */
    public void destroy() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        // Clearing the listener stops every later callback, including any from an image load
        // already in progress.
        listener = null;
        viewHolder = null;
        mAlertDialog = null;
    }

    /**
     * Reads the outer activity and rootView, so it may only be built after rootView is set.
     */
    private class ViewHolder {
        public RelativeLayout relativeLayout;
        public ImageView imageView;
        public ZMDDeletedView view;
        public RelativeLayout deletedLayout;

        public ViewHolder() {
            relativeLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams paramParent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramParent.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(relativeLayout);

            imageView = new ImageView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            relativeLayout.addView(imageView);

            deletedLayout = new RelativeLayout(activity);
            // A 25 dp square pinned to the top right corner of relativeLayout.
            RelativeLayout.LayoutParams paramsD = new RelativeLayout.LayoutParams(StringUtils.dip2px(activity, 25), StringUtils.dip2px(activity, 25));
            paramsD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsD.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            deletedLayout.setLayoutParams(paramsD);

            view = new ZMDDeletedView(activity);
            deletedLayout.addView(view, new RelativeLayout.LayoutParams(StringUtils.dip2px(activity, 25), StringUtils.dip2px(activity, 25)));

            // Added after imageView, so the close button is drawn above the image.
            relativeLayout.addView(deletedLayout);
        }
    }

    /**
     * Replaces any previous listener. Set it before LoadData, or load results go unreported.
     */
    public void setZADListener(ZADInterstitialListener zadListener) {
        listener = zadListener;
    }

    private int px(int dp) {
        return StringUtils.dip2px(activity, dp);
    }
}
