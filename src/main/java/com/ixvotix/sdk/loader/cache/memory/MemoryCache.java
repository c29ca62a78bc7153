package com.ixvotix.sdk.loader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Интерфейс кэша изображений в памяти
 */
public interface MemoryCache {
	/**
	 * Помещает изображение в кэш. Превышение ограничения кэша обрабатывается реализацией кэша
	 *
	 * @param key   ключ изображения
	 * @param value изображение Bitmap для помещения в кэш
	 */
	boolean put(String key, Bitmap value);

	/**
	 * Возвращает изображение, которое связано с заданным ключом
	 *
	 * @param key ключ (URI изображения)
	 * @return {@link Bitmap} или {@code null}
	 */
	Bitmap get(String key);

	/**
	 * Удаляет изображение для заданного ключа
	 *
	 * @param key ключ (URI изображения)
	 * @return Предыдущее изображение или {@code null}
	 */
	Bitmap remove(String key);

	/** Возвращает все ключи (URI изображений), которые хранятся в кэше */
	Collection<String> keys();

	/** Очищает кэш */
	void clear();
}
