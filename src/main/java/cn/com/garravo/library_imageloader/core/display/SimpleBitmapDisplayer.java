/*
 * Shows a loaded bitmap by handing it straight to the target with setImageBitmap, with no shaping
 * or animation.
 */
package cn.com.garravo.library_imageloader.core.display;

import android.graphics.Bitmap;

import cn.com.garravo.library_imageloader.core.assist.LoadedFrom;
import cn.com.garravo.library_imageloader.core.imageaware.ImageAware;

/**
 * 用于将图片显示到UI控制器
 *
 */
public final class SimpleBitmapDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}
