package com.ixvotix.sdk.loader.cache.disc.naming;

/**
 * Генерирует имя файла кэша изображения, используя функцию {@link String#hashCode()}.
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {
	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}
}
