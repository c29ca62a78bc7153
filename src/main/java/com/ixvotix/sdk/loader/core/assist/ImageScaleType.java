package com.ixvotix.sdk.loader.core.assist;

/**
 * Тип масштабирования, который может быть применен к {@link android.graphics.Bitmap bitmap}
 * изображению лоадера
 */
public enum ImageScaleType {
	/** Просто загружает изображение "как есть" */
	NONE,
	/**
	 * Изображение декодируется в оригинальном размере, но может быть уменьшено
	 * с помощью inSampleSize, кратного 2 (2, 4, 8, 16 и т.д.).
	 */
	NONE_SAFE,
	/**
	 * Изображение {@link android.graphics.Bitmap} декодируется в требуемом размере, что означает,
	 * что загруженное изображение будет уменьшено в inSampleSize раз.
	 * Значения inSampleSize будут кратными 2 (вернее, ближайшая степень двойки).
	 */
	IN_SAMPLE_POWER_OF_2,
	/**
	 * Изображение {@link android.graphics.Bitmap} декодируется в требуемом размере, что означает,
	 * что загруженное изображение будет уменьшаться в inSampleSize раз.
	 * Значения inSampleSize будут целочисленными.
	 */
	IN_SAMPLE_INT,
	/**
	 * Изображение будет масштабировано до размеров {@link android.widget.ImageView ImageView},
	 * сохраняя соотношение высоты и ширины
	 */
	EXACTLY,
	/**
	 * Изображение будет растянуто (увеличено или уменьшено) так, что оно полностью
	 * заполняет {@link android.widget.ImageView ImageView}.
	 */
	EXACTLY_STRETCHED
}
