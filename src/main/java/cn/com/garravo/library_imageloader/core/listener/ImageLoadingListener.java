package cn.com.garravo.library_imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import cn.com.garravo.library_imageloader.core.assist.FailReason;

/**
 * 图片加载监听器
 *
 */
public interface ImageLoadingListener {
	/**
	 * 图片开始加载时回调
	 * @param imageUri
	 * @param view 展示
	 */
	void onLoadingStarted(String imageUri, View view);

	/**
	 * 加载失败回调
	 * @param imageUri
	 * @param view
	 * @param failReason
	 */
	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	/**
	 * 加载完成回调
	 * @param imageUri
	 * @param view
	 * @param loadedImage
	 */
	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	/**
	 * 加载被取消时回调
	 * @param imageUri
	 * @param view
	 */
	void onLoadingCancelled(String imageUri, View view);
}
