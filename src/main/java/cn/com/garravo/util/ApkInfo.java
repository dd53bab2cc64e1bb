package cn.com.garravo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 安装包信息
 */
public class ApkInfo {

	public String packageName;
	public Long fileSize;
	public String title;
	public Integer versionCode;
	public String signature;

	public static ApkInfo parse(Context context, String path, boolean parseInfo) {
		return path == null ? null : parse(context, new File(path), parseInfo);
	}

	/**
	 * 读取安装包的包名、版本号和大小；parseInfo 为 true 时再读应用名和签名。不是有效的安装包返回 null
	 */
	public static ApkInfo parse(Context context, File file, boolean parseInfo) {
		if (file == null || !file.isFile()) {
			return null;
		}
		String path = file.getAbsolutePath();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(path, parseInfo ? PackageManager.GET_SIGNATURES : 0);
		if (pi == null) {
			return null;
		}
		ApkInfo info = new ApkInfo();
		info.packageName = pi.packageName;
		info.versionCode = pi.versionCode;
		info.fileSize = file.length();
		if (parseInfo) {
			ApplicationInfo ai = pi.applicationInfo;
			if (ai != null) {
				ai.sourceDir = path;
				ai.publicSourceDir = path;
				CharSequence label = pm.getApplicationLabel(ai);
				info.title = label != null ? label.toString() : null;
			}
			if (pi.signatures != null && pi.signatures.length > 0) {
				info.signature = pi.signatures[0].toCharsString();
			}
		}
		return info;
	}

	/**
	 * 打开安装界面的 Intent
	 */
	public static Intent buildInstallIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return intent;
	}

	public static void install(Context context, File file) {
		Intent intent = buildInstallIntent(file.getAbsolutePath());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
