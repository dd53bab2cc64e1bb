package cn.com.garravo.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除文件；是目录时连同其中内容一起删除
	 */
	public static boolean deleteFile(String path) {
		return path != null && delete(new File(path));
	}

	/**
	 * 清空目录中的内容，目录本身保留
	 */
	public static void clearDirectory(String path) {
		if (path == null) {
			return;
		}
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	/**
	 * 重命名（移动）文件，已有的目标文件先删除
	 */
	public static boolean rename(String from, String to) {
		File target = new File(to);
		if (target.exists()) {
			target.delete();
		}
		return new File(from).renameTo(target);
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
