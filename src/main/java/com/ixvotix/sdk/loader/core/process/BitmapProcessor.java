package com.ixvotix.sdk.loader.core.process;

import android.graphics.Bitmap;

/**
 * Обрабатывает декодированный {@link Bitmap}
 */
public interface BitmapProcessor {
	Bitmap process(Bitmap bitmap);
}
