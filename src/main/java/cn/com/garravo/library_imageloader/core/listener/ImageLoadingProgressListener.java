package cn.com.garravo.library_imageloader.core.listener;

import android.view.View;

/**
 * 图片加载更新监听器
 *
 */
public interface ImageLoadingProgressListener {
	/**
	 * 更新进度
	 * @param imageUri
	 * @param view 显示的控件
	 * @param current 当前Bytes
	 * @param total 总共的Bytes
	 */
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
