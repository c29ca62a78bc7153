package com.ixvotix.sdk.loader.core.listener;

import android.view.View;

/**
 * Слушатель (наблюдатель) процесса загрузки изображений для оповещения об изменении состояния загрузки изображения.
 */
public interface ImageLoadingProgressListener {

	/**
	 * Вызывается, когда изменился прогресс загрузки
	 *
	 * @param imageUri   URI загружаемого изображения
	 * @param view       Вью {@link android.view.View View} с привязанным изображением
	 * @param current  Количество загруженных байтов
	 * @param total Общее количество байтов для загрузки
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
