/*
 * Picks where a downloaded APK is stored and builds its file name, which is the sanitized package
 * name plus the formatted version code plus ".apk". External storage lives under an app-named
 * folder on the external root, and internal storage is the app files directory. DownloadManager
 * and DownloadResponseHandler use the same name builder, so writing, scanning, installing and
 * deleting all agree on one path per package and version.
 */
package cn.com.garravo.library_master.download;

import android.os.Environment;
import android.os.StatFs;

import cn.com.garravo.util.MoneyMath;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.view.ToastHelper;

import java.io.File;

public class StorageTarget {
	
	public static final int STORAGE_INTERNAL = 1;
	public static final int STORAGE_EXTERNAL = 2;
	
	/**
	 * DownloadResponseHandler reads this value: STORAGE_INTERNAL makes it write next to path, and
	 * other values make it write through openFileOutput.
	 */
	public int storageType;
	public String path;
	public StorageTarget(int storageType, String path) {
		this.storageType = storageType;
		this.path = path;
	}
	
	/**
	 * For example, with 0 external bytes free, 500 MB internal and a 20 MB body, the internal
	 * files path is chosen with type STORAGE_EXTERNAL. With 1 GB external free, the external
	 * download directory is chosen with type STORAGE_INTERNAL. Otherwise the internal files path
	 * is used.
	 */
	public static StorageTarget resolveTarget(DownloadTask task, long contentLength) {
		StorageTarget st = null;
		long extFree = getAvailableExternalBytes();
		long intFree = getAvailableInternalBytes();
		StringBuilder local = null;
		int storageType = 0;
		boolean switchStorage = extFree==0 && intFree>contentLength;
		if(switchStorage) {
			local = new StringBuilder(getInternalFilesPath());
			storageType = STORAGE_EXTERNAL;
		} else {
			// The comparison is strict, so a body exactly equal to the external free space goes to
			// the internal files path.
			if (contentLength < extFree) {
				local = getExternalDownloadDir();
				storageType = STORAGE_INTERNAL;
			} else {
				local = new StringBuilder(getInternalFilesPath());
				storageType = STORAGE_EXTERNAL;
			}
		}
		if (local != null) {
			local.append(buildFileName(task));
			// Parent directories are created here, so the handler can open its output stream
			// without checking them.
			new File(local.toString()).getParentFile().mkdirs();
			st = new StorageTarget(storageType, local.toString());
		} else {
			// When no directory was obtained, the user sees a low-space toast and null is
			// returned; the handler then sends a cancel.
			ToastHelper.showLong("当前存储空间不足，请释放部分空间");
		}
		return st;
	}

	public static StringBuilder buildFileName(DownloadTask task) {
		return buildFileName(task.packageName, task.versionCode);
	}
	
	public static StringBuilder buildFileName(String packageName, Integer versionCode) {
		return new StringBuilder().append(StringUtils.sanitize(packageName)).append(MoneyMath.formatNumber(versionCode)).append(".apk");
	}
	
	public static boolean isExternalStorageReady() {
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the external download directory first and falls back to the internal files directory,
	 * returning null if neither holds the file.
	 */
	public static File findExistingFile(DownloadTask task) {
		StringBuilder downloadFile = new StringBuilder();
		downloadFile.append(getExternalDownloadDir()).append(buildFileName(task));
		File file = new File(downloadFile.toString());
		if (!file.exists()) {
			downloadFile = new StringBuilder();
			downloadFile.append(getInternalDownloadDir()).append(buildFileName(task));
			file = new File(downloadFile.toString());
			if (!file.exists()) {
				file = null;
			}
		}
		return file;
	}

	public static String getExternalRootDir() {
		File externalRoot = android.os.Environment.getExternalStorageDirectory();
		// Returns the external storage root followed by "/<packageName>/", or null when the root
		// is missing.
		return ((externalRoot != null && externalRoot.exists()) ? (new StringBuilder(externalRoot.getAbsolutePath()).append("/").append(HakimApp.getInstance().getPackageName()).append("/").toString()) : null);
	}

	public static String getInternalFilesPath() {
		return new StringBuilder(HakimApp.getInstance().getFilesDir().getPath()).append("/").toString();
	}

	/**
	 * Uses the internal files path when there is no external root, and the external download
	 * directory otherwise.
	 */
	public static StorageTarget chooseTarget() {
		if (getExternalRootDir() == null) {
			return new StorageTarget(STORAGE_EXTERNAL, getInternalFilesPath());
		} else {
			return new StorageTarget(STORAGE_INTERNAL, getExternalDownloadDir().toString());
		}
	}

	public static StringBuilder getExternalDownloadDir() {
		// Returns null whenever external storage is not mounted.
		return isExternalStorageReady() ? (new StringBuilder(getExternalRootDir()).append("download/")) : null;
	}

	public static String getInternalDownloadDir() {
		return getInternalFilesPath();
	}
	
	
	/**
	 * Free space is the number of available blocks times the block size; for example, 1000 blocks
	 * of 4096 bytes give 4096000. The measurement is taken on Environment.getRootDirectory().
	 */
	public static long getAvailableInternalBytes() {
		File path = Environment.getRootDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availBlocks = stat.getAvailableBlocks();
		return availBlocks * blockSize;
	}

	/**
	 * Returns 0 when external storage is not mounted. resolveTarget treats that 0 as the signal to
	 * fall back to internal storage.
	 */
	public static long getAvailableExternalBytes() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availBlocks = stat.getAvailableBlocks();
			return availBlocks * blockSize;
		}
		return 0;
	}
}
