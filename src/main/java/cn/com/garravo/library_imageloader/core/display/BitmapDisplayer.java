package cn.com.garravo.library_imageloader.core.display;

import android.graphics.Bitmap;

import cn.com.garravo.library_imageloader.core.assist.LoadedFrom;
import cn.com.garravo.library_imageloader.core.imageaware.ImageAware;

/**
 * ImageLoader的核心显示控制器
 *
 */
public interface BitmapDisplayer {
	/**
	 * 显示图片
	 * @param bitmap 需要展示的图片
	 * @param imageAware 展示目标
	 * @param loadedFrom 图片来源
	 */
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
