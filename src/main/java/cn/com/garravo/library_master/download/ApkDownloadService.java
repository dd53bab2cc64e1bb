/*
 * Receives a serialized DownloadTask in a start intent and passes it to a DownloadManager created
 * when the service is created; binding returns a binder that exposes the same manager so callers
 * can query or cancel downloads.
 */
package cn.com.garravo.library_master.download;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.com.garravo.library_master.safe.SafeService;

public class ApkDownloadService extends SafeService {
	/**
	 * Callers must store the task under this key, the DownloadTask class name, for handleIntent to
	 * find it.
	 */
	public static final String TASK_EXTRA_KEY = DownloadTask.class.getName();
	private DownloadManager downloadManager;

	private void handleIntent(Intent intent) {
		DownloadTask task = (DownloadTask) intent.getSerializableExtra(TASK_EXTRA_KEY);
		if (task != null) {
			downloadManager.requestDownload(task);
		}
	}

	@Override
	public int startCommandSafe(Intent intent, int flags, int startId) {
		if (intent!=null) {
			handleIntent(intent);
		}
		return super.startCommandSafe(intent, flags, startId);
	}

	@Override
	public IBinder bindSafe(Intent intent) {
		return new DownloadBinder();
	}

	@Override
	public void createSafe() {
		// The manager is built here, so createSafe has to run before any start command reaches
		// handleIntent.
		super.createSafe();
		downloadManager = DownloadManager.create();
	}

	public class DownloadBinder extends Binder {
		public DownloadManager getDownloadManager() {
			return downloadManager;
		}
	}
}
