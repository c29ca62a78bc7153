/*
 * Enum naming the three places an image can be loaded from.
 */
package com.ixvotix.sdk.loader.core.assist;

/**
 * Источник изображений
 */
public enum LoadedFrom {
	NETWORK,
	DISC_CACHE,
	MEMORY_CACHE
}
