package com.ixvotix.sdk.loader.cache.memory.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Использует {@link WeakReference} для хранения картинок. Таким образом, изображения экономно потребляют
 * память, но в любой момент {@linkplain System#gc() сборщик мусора} может
 * избавиться от занимаемых ими ресурсов
 */
public class WeakMemoryCache extends BaseMemoryCache {
	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}
}
