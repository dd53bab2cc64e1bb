/*
 * Shrinks and stores images in two ways: JPEG quality loops bring the encoded size under a KB
 * limit, and sampled decoding reduces the pixel size toward a target width or height. The instance
 * methods build on each other. scaleAndSaveFile decodes a file with sampling and saves it at
 * quality 100, while compressFileAndSave decodes it at full size and compresses it to a KB limit.
 * Both may delete the source after saving. Decoding uses RGB_565, which takes two bytes per pixel.
 */
package cn.com.garravo.djd_v2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 压缩质量至小于100k并写入文件
	 */
	public static void compressToFile(Bitmap mBitmap, File bitFile) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality starts at 80 and drops by 10 until the size is at most 100 KB or quality reaches 0.
		// Integer division lets anything under 101*1024 bytes pass.
		int options = 80;
		mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 100 && options > 0) {
			baos.reset();
			options = options - 10;
			mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		// Write failures, including a target that is missing or can't be written, are printed and
		// not thrown, so callers can't tell whether the file was written.
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(bitFile);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定的宽高对图片进行压缩 
	 */
	public Bitmap scaleBitmap(Bitmap srcBitmap, float targetWidth, float targetHeight) {
		int sampleSize = 1;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// The bitmap is first encoded to JPEG so its bounds and pixels can be decoded from bytes.
		// If the output at quality 100 is above 1024 KB, it is encoded again at quality 50.
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if ((baos.toByteArray().length / 1024) > 1024) {
			baos.reset();
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;

		// 获取原始图片大小
		BitmapFactory.decodeStream(isBm, null, opts);

		// The first decode only filled in outWidth and outHeight; clearing the flag makes the
		// second decode return pixels.
		opts.inJustDecodeBounds = false;

		int w = opts.outWidth;
		int h = opts.outHeight;

		// Samples by width for landscape images and by height for portrait ones, and only when
		// that side exceeds its target; a square image keeps 1. Example: an image 3000 wide and
		// 2000 high with target width 800 gives 3000 / 800 = 3.75, which is cut to 3.
		if (w > h && w > targetWidth) {
			sampleSize = (int) (opts.outWidth / targetWidth);
		} else if (w < h && h > targetHeight) {
			sampleSize = (int) (opts.outHeight / targetHeight);
		}
		// Clamps a sample size that is not positive, such as one from a negative target, to 1.
		if (sampleSize <= 0) {
			sampleSize = 1;
		}

		opts.inSampleSize = sampleSize;

		// A new stream is needed because the bounds decode has already read the first one.
		isBm = new ByteArrayInputStream(baos.toByteArray());

		// 缩放图片
		return BitmapFactory.decodeStream(isBm, null, opts);
	}

	/**
	 * 从文件中读取图片
	 */
	public Bitmap decodeFile(String pathName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Full-size decode with no sampling. The purgeable and shareable flags ask for pixel
		// memory that the system may reclaim.
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * 从文件中按指定的宽高读取图片
	 */
	public Bitmap decodeScaledFile(String pathName, float targetWidth, float targetHeight) {
		int sampleSize = 1;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Reads only the file's bounds, then applies the same sampling rule as scaleBitmap without
		// encoding to JPEG first.
		BitmapFactory.decodeFile(pathName, opts);

		opts.inJustDecodeBounds = false;

		int w = opts.outWidth;
		int h = opts.outHeight;

		if (w > h && w > targetWidth) {
			sampleSize = (int) (opts.outWidth / targetWidth);
		} else if (w < h && h > targetHeight) {
			sampleSize = (int) (opts.outHeight / targetHeight);
		}
		if (sampleSize <= 0) {
			sampleSize = 1;
		}

		opts.inSampleSize = sampleSize;
		// 缩放
		return BitmapFactory.decodeFile(pathName, opts);
	}

	/**
	 * 将图片保存到指定的路径
	 * @throws FileNotFoundException
	 */
	public void saveBitmap(Bitmap newBitmap, String path) throws FileNotFoundException {
		// 保存图片
		FileOutputStream fos = new FileOutputStream(path);
		try {
			// Writes JPEG at quality 100. The stream is closed even if compress throws, and a
			// failure on close is only printed.
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将原始图片按指定的目标宽高缩放后保存到指定的路径
	 */
	public void saveScaledBitmap(Bitmap srcBitmap, String path, float targetWidth, float targetHeight) throws FileNotFoundException {
		Bitmap newBitmap = this.scaleBitmap(srcBitmap, targetWidth, targetHeight);
		// 保存图片
		this.saveBitmap(newBitmap, path);
	}

	/**
	 * 压缩原始图片 并保存到指定的路径
	 * @throws IOException 
	 */
	public void compressAndSave(Bitmap srcBitmap, String path, int kb) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts at quality 100 and steps down by 10. For example, kb 200 stops at the first
		// quality whose output is under 201 * 1024 bytes, or at quality 0 whatever the size.
		int options = 100;
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		while (baos.toByteArray().length / 1024 > kb && options > 0) {
			baos.reset();
			options = options - 10;
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		// 将压缩后的图片保存的本地上指定路径中
		FileOutputStream fos = new FileOutputStream(path);
		try {
			fos.write(baos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 将原始图片路径中的图片,按指定的目标宽高缩放后保存到指定的路径中
	 */
	public void scaleAndSaveFile(String srcPathName, String targetPathName, float targetWidth, float targetHeight, boolean deleteSrc) throws FileNotFoundException {
		Bitmap newBitmap = this.decodeScaledFile(srcPathName, targetWidth, targetHeight);
		// 保存图片
		this.saveBitmap(newBitmap, targetPathName);
		// The source file is removed only after saveBitmap returns, and the result of delete is
		// not checked.
		if (deleteSrc) {
			// 删除原始文件
			File oldFile = new File(srcPathName);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
	}

	/**
	 * 将原始图片路径中的图片,按指定的质量缩放后保存到指定的路径中
	 */
	public void compressFileAndSave(String srcPathName, String targetPathName, int kb, boolean deleteSrc) throws IOException {
		// Decoded at full size with RGB_565, so the size is reduced by JPEG quality alone and not
		// by dimensions.
		Bitmap newBitmap = this.decodeFile(srcPathName);
		this.compressAndSave(newBitmap, targetPathName, kb);
		if (deleteSrc) {
			// 删除原始文件
			File oldFile = new File(srcPathName);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
	}
}
