/*
 * Builds Universal Image Loader display settings for the app's image kinds. Each call returns a
 * fresh, unbuilt Builder, so callers can add settings before build(). All five cache on disk.
 * Avatar, logo, default and bank options show a fixed drawable while loading, for an empty URI and
 * on failure. Only avatar, logo and default options also cache in memory.
 */
package cn.com.garravo.library_master.handler;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import cn.com.garravo.library_master.AppResources;

/**
 * 默认图片配置
 */
public class ImageOptions {
	
	/**
	 * 个人头像配置
	 */
	public static DisplayImageOptions.Builder avatarOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResources.Drawable2.icon_defaut_user_header) 
				.showImageForEmptyUri(AppResources.Drawable2.icon_defaut_user_header)
				.showImageOnFail(AppResources.Drawable2.icon_defaut_user_header)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new SimpleBitmapDisplayer());
	}
	
	/**
	 * 公司logo
	 */
	public static DisplayImageOptions.Builder logoOptions() {
		// RGB_565 drops alpha and uses 2 bytes per pixel instead of 4, halving decoded logo memory
		// at the cost of transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResources.Drawable2.ic_launcher)
				.showImageForEmptyUri(AppResources.Drawable2.ic_launcher)
				.showImageOnFail(AppResources.Drawable2.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new SimpleBitmapDisplayer());
	}
	
	/**
	 * 默认配置
	 */
	public static DisplayImageOptions.Builder defaultImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResources.Drawable2.ic_launcher)
				.showImageForEmptyUri(AppResources.Drawable2.ic_launcher)
				.showImageOnFail(AppResources.Drawable2.ic_launcher)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new SimpleBitmapDisplayer());
	}
	
	/**
	 * <p> 不缓存内存，如果需要频繁刷新图片缓存，选此项 </p>
	 */
	public static DisplayImageOptions.Builder noMemoryCacheOptions() {
		// No placeholders are set. resetViewBeforeLoading(false) keeps the view's old image until
		// the new one arrives, and with no memory cache each display reads the disk cache or
		// network again.
		return new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.displayer(new SimpleBitmapDisplayer())
				.cacheInMemory(false);
	}
	
	/**
	 * 银行logo
	 */
	public static DisplayImageOptions.Builder bankLogoOptions() {
		return new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
				.showImageOnLoading(AppResources.Drawable2.icon_bank_default) 
				.showImageForEmptyUri(AppResources.Drawable2.icon_bank_default)
				.showImageOnFail(AppResources.Drawable2.icon_bank_default)
				.cacheInMemory(false);
	}
}
