package com.ixvotix.sdk.loader.core.display;

import android.graphics.Bitmap;

import com.ixvotix.sdk.loader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Представляет собой логику отображения изображения в {@link ImageAware}.
 */
public interface BitmapDisplayer {
	/** Отображает растровое изображение в ImageAware */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
