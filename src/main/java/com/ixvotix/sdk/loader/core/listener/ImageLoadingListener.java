package com.ixvotix.sdk.loader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Слушатель (наблюдатель) процесса загрузки изображений. Применяется для посылки уведомлений, когда изображение начало загружаться,
 * завершилась загрузка или закончилась ошибкой
 */
public interface ImageLoadingListener {
	/**
	 * Вызывается, когда изображение начало загружаться
	 *
	 * @param imageUri URI изображения, которое начинает обрабатываться
	 * @param view     вюшка {@link android.view.View View} с ассоциированным
	 *                 изображением (если оно есть). Может быть null
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * Call when an error occurs during the image loading or decoding.
	 *
	 * @param imageUri    Loading image URI
	 * @param view        View with image will be set to
	 * @param failReason {@link FailReason See more info}
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * Вызывается, когда изображение завершило загрузку.
	 *
	 * @param loadedImage Загруженное изображение {@link android.graphics.Bitmap Bitmap}
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/** Вызывается, когда задача загрузки отменяется. */
	void onLoadingCancelled(String imageUri, View view);
}
