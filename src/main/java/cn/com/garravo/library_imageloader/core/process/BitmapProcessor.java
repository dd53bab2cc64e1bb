package cn.com.garravo.library_imageloader.core.process;

import android.graphics.Bitmap;

/**
 * 图片展示前处理
 *
 */
public interface BitmapProcessor {
	/**
	 * 在展示之前对Bitmap进行处理
	 *
	 * @param bitmap Original bitmap
	 * @return Processed bitmap
	 */
	Bitmap process(Bitmap bitmap);
}
