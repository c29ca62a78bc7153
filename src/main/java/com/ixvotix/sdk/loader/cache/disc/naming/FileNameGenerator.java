package com.ixvotix.sdk.loader.cache.disc.naming;

/**
 * Интерфейс генератора имен, используемый для получения имени файла дискового кэша
 */
public interface FileNameGenerator {
	/** Генерирует уникальное имя файла для кэширования указанного изображения */
	String generate(String imageUri);
}
