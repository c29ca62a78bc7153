package com.ixvotix.sdk.loader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Интерфейс дискового кэша для изображений
 */
public interface DiskCache {
	/** Папка кэша */
	File getDirectory();

	/**
	 * @return Возвращает файл или <b>null</b>, если изображение не найдено в кэше
	 */
	File get(String imageUri);

	/**
	 * Сохраняет изображение из потока в кэш
	 *
	 * @param imageUri    URI изображения, выступает ключом файла
	 * @param imageStream  поток изображения, который будет сохранен в кэше
	 * @param listener  необязательный слушатель процесса копирования изображения из потока в файл
	 */
	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	/**
	 * Сохраняет изображение Bitmap в кэш
	 *
	 * @param imageUri изображение URI, показывает ключ файла
	 * @param bitmap  изображение Bitmap, которое будет сохранено в кэш
	 */
	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	/**
	 * Удаляет из кэша файл, связанный с указанным изображением URI
	 */
	boolean remove(String imageUri);

	/**
	 * Закрывает кэш и освобождает занятую память
	 */
	void close();

	/**
	 * Удаляет все хранимые файлы в кэше
	 */
	void clear();
}
