/*
 * Runs APK downloads and tracks them through notifications, toasts and broadcast intents.
 * requestDownload registers a task by URL in runningTasks and starts an HTTP GET; the anonymous
 * DownloadResponseHandler then drives the notification, per-task bookkeeping and the "DOWNLOAD_*"
 * broadcasts as start, progress, saved, error and cancel messages arrive. runningTasks,
 * completedKeys and downloadedKeys are shared state, and the getters hand out the live collections
 * rather than copies. Cancelling works only by removing the URL from runningTasks: the next
 * progress callback sees it gone and stops the handler's read loop. getAllTasks scans both
 * download directories and renames or deletes files as it goes.
 */
package cn.com.garravo.library_master.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import cn.com.garravo.util.ApkInfo;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.safe.SafeRunnable;
import cn.com.garravo.library_master.view.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager {
	
	/**
	 * Appended to the final path while a download is in progress, so a partial file ends in "apkz"
	 * rather than ".apk", and scanDirectory never parses it as a finished package.
	 */
	public static final String TEMP_SUFFIX = "z";
	public static final String TEMP_APK_TAG = "apkz";

	/**
	 * Keyed by download URL, so a second request for the same URL is rejected while the first is
	 * active. The initial capacity is 2 with a load factor of 0.5.
	 */
	private HashMap<String, DownloadTask> runningTasks = new HashMap<String, DownloadTask>(2, 0.5f);
	/**
	 * Holds the package names of downloads currently in flight. A name is added in onDownloadStart
	 * and removed on save, error or cancel.
	 */
	private HashSet<String> completedKeys = new HashSet<String>();
	/**
	 * Holds the package names of APKs known to be on disk. It is filled by onDownloadFinished and
	 * refreshDownloadedKeys and trimmed by deleteTask.
	 */
	private HashSet<String> downloadedKeys = new HashSet<String>();
	
	private NotificationManager notificationManager;
	/**
	 * Live notifications keyed by getNotificationId, so progress updates can edit the same
	 * RemoteViews instead of building a new notification.
	 */
	private SparseArray<Notification> notifications = new SparseArray<Notification>(2);
	
	private Context context;

	private DownloadManager() {
		notificationManager = (NotificationManager) HakimApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		context = HakimApp.getInstance();
	}

	public static DownloadManager create() {
		DownloadManager dm = new DownloadManager();
		return dm;
	}
	
	
	/**
	 * Copies only the package, size, title, version code and signature. The URL stays null, so
	 * tasks built here cannot be passed to requestDownload.
	 */
	private DownloadTask toTaskInfo(ApkInfo apkInfo) {
		if (apkInfo==null) {
			return null;
		}
		DownloadTask task = new DownloadTask();
		task.packageName = apkInfo.packageName;
		task.fileSize = apkInfo.fileSize;
		task.title = apkInfo.title;
		task.versionCode = apkInfo.versionCode;
		task.signature = apkInfo.signature;
		return task;
	}
	
	
	/**
	 * If no notification is stored yet for this task, the start notification is shown instead and
	 * this progress value is dropped.
	 */
	private void updateProgress(DownloadTask task, double progress) {
		int notifyId = getNotificationId(task);
		Notification notification = notifications.get(notifyId);
		if (notification==null) {
			showStartNotification(task);
		} else {
			RemoteViews views = notification.contentView;
			// For example, a progress of 42.5 shows as "42.50%" and sets the bar to 42 out of 100.
			views.setTextViewText(AppResources.Id.progress_text, String.format("%.2f", progress) + "%");
			views.setProgressBar(AppResources.Id.progress_bar, 100, (int) progress, false);
			notificationManager.notify(notifyId, notification);
		}
	}

	
	private void broadcast(String action, String packageName) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("packageName", packageName);
		HakimApp.broadcastIntent(intent);
	}
	
	/**
	 * Adds one task per parseable APK in dirName and deletes any APK that cannot be parsed.
	 * Non-APK files, including partial "apkz" downloads, are deleted only while nothing is
	 * downloading, so an active temp file is not removed.
	 */
	private void scanDirectory(List<DownloadTask> listTaskInfo, String dirName, boolean parseInfo) {
		File fileDir = new File(dirName);
		if (fileDir.exists() && fileDir.isDirectory()) {
			File[] subFiles = fileDir.listFiles();
			if (subFiles!=null && subFiles.length>0) {
				for (File subFile : subFiles) {
					if (subFile.getName().endsWith(".apk")) {
						ApkInfo ai = ApkInfo.parse(context, subFile, parseInfo);
						DownloadTask task = toTaskInfo(ai);
						if (task!=null) {
							String normName = StorageTarget.buildFileName(task).toString();
							// Renames the file to the packageName plus versionCode form, so
							// findExistingFile can later locate it by task.
							if (!normName.equals(subFile.getName())) {
								File fileNew = new File(subFile.getParent() + "/" + normName);
								subFile.renameTo(fileNew);
							}
							listTaskInfo.add(task);
						} else {
							subFile.delete();
						}
					} else {
						if (getRunningCount()==0) {
							subFile.delete();
						}
					}
				}
			}
		}
	}

	
	/**
	 * The package is marked as downloaded even when no notification exists. The install intent,
	 * the auto-launched installer and the "DOWNLOAD_FINISHED" broadcast happen only when a
	 * notification was stored for this task.
	 */
	private void onDownloadFinished(DownloadTask task, String localFileName) {
		downloadedKeys.add(task.packageName);
		int notifyId = getNotificationId(task);
		ToastHelper.showLongNoIconOnMainThread(task.title + "下载完成");
		Notification notification = notifications.get(notifyId);
		if (notification != null) {
			RemoteViews views = notification.contentView;
			views.setTextViewText(AppResources.Id.title, "文件【" + task.title + "】");
			views.setTextViewText(AppResources.Id.progress_text, "下载完成！点击安装！");
			views.setViewVisibility(AppResources.Id.progress_bar, View.GONE);
			notification.deleteIntent = null;
			//安装APK...
		    Intent intent = ApkInfo.buildInstallIntent(localFileName);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			ToastHelper.showLongNoIcon("【" + task.title + "】下载完成");
			notificationManager.notify(notifyId, notification); 
			// Dropped from the map after the final notify, so a late progress message for this id
			// goes to showStartNotification rather than overwriting the completed view.
			notifications.remove(notifyId);
			Intent i_ = ApkInfo.buildInstallIntent(localFileName);
			i_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i_);
			
			broadcast("DOWNLOAD_FINISHED", task.packageName);
		}
	}
	
	
	
	/**
	 * The callbacks below keep runningTasks and completedKeys in step: each terminal callback
	 * (saved, error, cancel) removes the task from both.
	 */
	private void startDownload(final DownloadTask task) {
		String url = StringUtils.normalizeUrl(task.url);
		DownloadHttpClient httpClient = createDownloader();
		httpClient.get(url, new DownloadResponseHandler(task) {
			private Integer notificationId = getNotificationId(task);
			private double lastProgress = 0;
			private long lastUpdateTime = 0;
			
			private boolean isReportDue() {
				if (lastUpdateTime==0) {
					return false;
				}
				return (System.currentTimeMillis() - lastUpdateTime) > 500;
			}

			@Override
			public void onDownloadStart() {
				// Already inserted by requestDownload; putting it again here is harmless because
				// the key is the same URL.
				runningTasks.put(task.url, task);
				completedKeys.add(task.packageName);
				showStartNotification(task);
			}

			@Override
			public void onProgress(double progress) {
				// If cancelDownload removed the URL, stop() clears the handler's active flag. Its
				// read loop then sends a cancel and deletes the temp file.
				if (runningTasks.containsKey(task.url)) {
					if(progress != lastProgress){
						lastProgress = progress;
						updateProgress(task, progress);
					}
					// The first progress message fixes lastUpdateTime and fires the
					// onDownloadBegin hook once.
					if(lastUpdateTime==0){
						this.lastUpdateTime = System.currentTimeMillis();
						DownloadManager.this.onDownloadBegin(task);
					}
				} else {
					super.stop();
				}
			}

			@Override
			public void onSaved(String fileName) {
				runningTasks.remove(task.url);
				completedKeys.remove(task.packageName);
				onDownloadFinished(task, fileName);
			}

			@Override
			public void onError() {
				runningTasks.remove(task.url);
				completedKeys.remove(task.packageName);
				showFailureNotification(task);
			}

			@Override
			public void onCancel() {
				runningTasks.remove(task.url);
				completedKeys.remove(task.packageName);
				// Only the stored notification entry is dropped here; cancelDownload has already
				// cancelled the visible notification.
				notifications.remove(notificationId);
			}
		});
	}
	
	/**
	 * Fallback order is package name hash, then title hash, then the absolute taskId, then the
	 * task's identity hash. For example, a task with no package name but the title "Foo" gets
	 * "Foo".hashCode(). Tasks sharing a package name share one notification.
	 */
	private int getNotificationId(DownloadTask task) {
		if (task.packageName != null) {
			return task.packageName.hashCode();
		} else if (task.title != null) {
			return task.title.hashCode();
		} else if (task.taskId != null) {
			return Math.abs(task.taskId.intValue());
		} else {
			return task.hashCode();
		}
	}
	
	
	private void onDownloadBegin(DownloadTask task) {
	}
	
	
	/**
	 * Builds a RemoteViews notification with a 0% label and stores it under the task's id, so
	 * later updateProgress calls can reuse and edit it.
	 */
	private void showStartNotification(DownloadTask task) {
		Notification notification = new Notification();
		notification.icon = AppResources.Drawable2.ic_launcher_djd;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews views = new RemoteViews(HakimApp.getInstance().getPackageName(), AppResources.Layout.download_notification_layout);
		views.setTextViewText(AppResources.Id.title, "正在下载【" + task.title + "】");
		views.setTextViewText(AppResources.Id.progress_text, "0%");
		notification.contentView = views;
		notification.when = System.currentTimeMillis();
		notification.tickerText = "开始下载【" + task.title + "】";
		HakimApp app = HakimApp.getInstance();
    	Intent intent = new Intent();
		intent.setAction("MyAppIntent");
		notification.contentIntent = PendingIntent.getActivity(app, 0, intent, 0);
		int notificationId = getNotificationId(task);
		notificationManager.notify(notificationId, notification);
		notification.tickerText = null;
		notifications.put(notificationId, notification);
		ToastHelper.showOnMainThread("开始下载" + task.title);
		notificationManager.notify(notificationId, notification);
		notification.tickerText = null;
		notifications.put(notificationId, notification);
		broadcast("DOWNLOAD_STARTED", task.packageName);
	}
	

	private void showFailureNotification(DownloadTask task) {
		int notiId = getNotificationId(task);
		notificationManager.cancel(notiId);
		ToastHelper.showLongOnMainThread(task.title + "下载失败");
		notifications.remove(notiId);
		broadcast("DOWNLOAD_FAILED", task.packageName);
	}

	
	/**
	 * Scans the external download directory first, then the app files directory. The verify flag
	 * is passed as ApkInfo.parse's info-parsing switch.
	 */
	public List<DownloadTask> getAllTasks(boolean verify) {
		List<DownloadTask> listTaskInfo = new ArrayList<DownloadTask>();
		String downDir = StorageTarget.getExternalDownloadDir().toString();
		scanDirectory(listTaskInfo, downDir, verify);
		String downDir2 = StorageTarget.getInternalDownloadDir();
		scanDirectory(listTaskInfo, downDir2, verify);
		return listTaskInfo;
	}
	
	protected void onProgressChanged(DownloadTask task, Integer progress) {
	}
	
	protected void onTaskFinished(DownloadTask task, String localFileName) {
	}
	
	
	
	//================== api ========================
	
	
	
	public void deleteByPath(final String path) {
		// Parsing and deleting run through submitTask rather than in the caller.
		HakimApp.getInstance().submitTask(new SafeRunnable() {
			
			@Override
			public void execute() {
				ApkInfo tmInfo = ApkInfo.parse(context, path, false);
				DownloadTask task = toTaskInfo(tmInfo);
				if (task != null) {
					downloadedKeys.remove(path);
					deleteTask(task);
				}
			}
		});
	}
	
	
	/**
	 * Returns false when neither storage location holds a file named for the task's package and
	 * version.
	 */
	public boolean install(DownloadTask task) {
		File file = StorageTarget.findExistingFile(task);
		if (file != null) {
			ApkInfo.install(context, file);
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * The arguments are a socket timeout of 15 s, a connection timeout of 45 s and 1 retry, in the
	 * order DownloadHttpClient expects.
	 */
	public DownloadHttpClient createDownloader() {
		return new DownloadHttpClient(15000, 45000, 1);
	}
	
	
	/**
	 * With parseInfo false, the cached set is returned unchanged. With true, it is rebuilt from a
	 * directory scan, which can also rename or delete files.
	 */
	public HashSet<String> refreshDownloadedKeys(boolean parseInfo) {
		if (parseInfo) {
			List<DownloadTask> list = getAllTasks(false);
			downloadedKeys.clear();
			if (list!=null && list.size()>0) {
				for (DownloadTask task : list) {
					downloadedKeys.add(task.packageName);
				}
			}
		}
		return downloadedKeys;
	}
	
	
	/**
	 * Removes the package from downloadedKeys and cancels its notification only when a stored file
	 * was found.
	 */
	public boolean deleteTask(DownloadTask task) {
		File file = StorageTarget.findExistingFile(task);
		if (file != null) {
			downloadedKeys.remove(task.packageName);
			file.delete();
			int notificationId = getNotificationId(task);
			notificationManager.cancel(notificationId);
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * The live map is returned, so callers that change it affect download state and the
	 * cancellation check in onProgress.
	 */
	public HashMap<String, DownloadTask> getRunningTasks() {
		return runningTasks;
	}
	
	/**
	 * Removing the URL is what halts a running transfer, because the handler stops at its next
	 * progress callback. The notification is cancelled and "DOWNLOAD_CANCELLED" is broadcast
	 * immediately.
	 */
	public void cancelDownload(DownloadTask task) {
		if (task!=null && task.url!=null) {
			runningTasks.remove(task.url);
			completedKeys.remove(task.packageName);
		}
		int notiId = getNotificationId(task);
		notificationManager.cancel(notiId);
		broadcast("DOWNLOAD_CANCELLED", task.packageName);
	}
	
	public int getRunningCount() {
		return runningTasks.size();
	}
	
	/**
	 * A null task or empty URL only shows a toast. A URL that is already running is rejected with
	 * a toast instead of starting a second download.
	 */
	public void requestDownload(DownloadTask task) {
		if (task!=null && !StringUtils.isEmpty(task.url)) {
			if (runningTasks.containsKey(task.url)) {
				ToastHelper.showLongOnMainThread("正在下载中…");
			} else {
				try {
					ToastHelper.showOnMainThread("准备下载请稍后");
					// Registered before the download starts, so a second request that arrives
					// immediately is already seen as a duplicate. If starting throws, the entry is
					// removed again.
					runningTasks.put(task.url, task);
					startDownload(task);
				} catch (Exception ex) {
					ToastHelper.showLongOnMainThread("下载失败");
					runningTasks.remove(task.url);
				}
			}
		} else {
			ToastHelper.showLongOnMainThread("下载地址为空");
		}
	}
	
	public HashSet<String> getCompletedKeys() {
		return completedKeys;
	}
	
	/**
	 * Returns a snapshot list of the running tasks, unlike getRunningTasks.
	 */
	public List<DownloadTask> getRunningTaskList() {
		List<DownloadTask> list = new ArrayList<DownloadTask>(runningTasks.size());
		Set<Map.Entry<String, DownloadTask>> set = runningTasks.entrySet();
		for (Map.Entry<String, DownloadTask> entry : set) {
			list.add(entry.getValue());
		}
		return list;
	}
	
	public HashSet<String> getDownloadedKeys() {
		return downloadedKeys;
	}
}
