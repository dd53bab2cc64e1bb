/*
 * Serializable description of one APK download, passed to the service in intent extras. The
 * manager keys its state on url and packageName.
 */
package cn.com.garravo.library_master.download;

import java.io.Serializable;

public class DownloadTask implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public Long taskId;
	public String sourceName;
	public String packageName;
	public String title;
	public String url;
	public String versionName;
	public Long fileSize;
	public Integer versionCode;
	public String signature;
}
