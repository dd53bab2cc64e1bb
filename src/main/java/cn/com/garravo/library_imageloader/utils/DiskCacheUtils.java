package cn.com.garravo.library_imageloader.utils;

import cn.com.garravo.library_imageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * 磁盘缓存工具
 *
 */
public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	/**
	 * 在磁盘缓存中查找缓存文件
	 * @param imageUri Image URI
	 * @param diskCache Disk cache
	 * @return {@link File} 缓存文件，不存在返回null
	 */
	public static File findInCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		// A File is returned only if it exists on disk; a null or missing file gives null.
		return image != null && image.exists() ? image : null;
	}

	/**
	 * 在磁盘缓存中删除缓存文件
	 * @param imageUri Image URI
	 * @param diskCache Disk cache
	 * @return <b>true</b> - 缓存文件存在且删除成功；<b>false</b> - 缓存文件不存在或者不能被删除.
	 */
	public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
		File image = diskCache.get(imageUri);
		// Short-circuits, so delete is tried only on an existing file.
		return image != null && image.exists() && image.delete();
	}
}
