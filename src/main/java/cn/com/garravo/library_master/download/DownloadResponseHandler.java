/*
 * Streams an HTTP response body into an APK file and reports each stage as a handler message.
 * sendResponseMessage runs on the thread that executed the request and posts start, progress,
 * error, cancel and saved messages. handleMessage turns these messages into the overridable
 * callbacks. stop() flips a volatile flag that the copy loop checks after every read, which is how
 * a running download is abandoned.
 */
package cn.com.garravo.library_master.download;

import android.content.Context;
import android.os.Message;

import cn.com.garravo.util.FileUtils;
import cn.com.garravo.library_master.HakimApp;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class DownloadResponseHandler extends AsyncHttpResponseHandler {

	private DownloadTask task;

	/**
	 * These ids are handled in handleMessage; any other id falls through to the superclass.
	 */
	protected static final int MSG_START = 91;
	protected static final int MSG_PROGRESS = 92;
	protected static final int MSG_ERROR = 93;
	protected static final int MSG_CANCEL = 94;
	protected static final int MSG_SAVED = 95;

	public void onDownloadStart() {

	}

	public void onProgress(double progress) {

	}

	public void onPercentChanged(int percent_x100) {

	};

	protected void sendProgress(Double progress) {
		sendMessage(obtainMessage(MSG_PROGRESS, progress));
	}

	public void onSaved(String localFileName) {

	}

	public void onError() {

	}

	protected void sendError(String error) {
		sendMessage(obtainMessage(MSG_ERROR, error));
	}

	public void onCancel() {

	}

	protected void sendSaved(String localFileName) {
		sendMessage(obtainMessage(MSG_SAVED, localFileName));
	}

	protected void sendStart() {
		sendMessage(obtainMessage(MSG_START, null));
	}

	protected void sendCancel() {
		sendMessage(obtainMessage(MSG_CANCEL, null));
	}

	public DownloadResponseHandler(DownloadTask task) {
		this.task = task;
	}

	/**
	 * Volatile because stop() is called from callback code while the copy loop reads the flag on
	 * the download thread.
	 */
	private volatile boolean active = true;

	public void stop() {
		this.active = false;
	}

	@Override
	protected void handleMessage(Message msg) {
		int msgId = msg.what;
		switch (msgId) {
		case MSG_START:
			onDownloadStart();
			break;
		case MSG_PROGRESS:
			Double progress = (Double) msg.obj;
			if(progress!=null) {
				// onPercentChanged gets the truncated value; for example, 37.8 becomes 37.
				onPercentChanged(progress.intValue());
				onProgress(progress.doubleValue());
			}
			break;
		case MSG_SAVED:
			onSaved((String) msg.obj);
			break;
		case MSG_ERROR:
			onError();
			break;
		case MSG_CANCEL:
			onCancel();
			break;
		default:
			super.handleMessage(msg);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		error.printStackTrace();
		onError();
	}

	/**
	 * Every exit path that returns early posts exactly one of error, cancel or saved after the
	 * initial start message.
	 */
	public void sendResponseMessage(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		
		InputStream is = null;
		FileOutputStream os = null;
		BufferedOutputStream bos = null;
		
		String tempLocalFile = null;
		
		try {
			this.sendStart();
			// Status codes of 300 and above, including redirects, are reported as errors.
			if (response.getStatusLine().getStatusCode() >= 300) {
				this.sendError("unavailable response status : " + response.getStatusLine().getStatusCode());
				return;
			}
			final long contentLength = entity.getContentLength();
			is = entity.getContent();
			long contentLength2 = contentLength;
			// Without a Content-Length header, is.available() stands in as the size estimate. The
			// minimum-size check and periodic progress reports are then skipped, because both test
			// the header value.
			if(contentLength2<=0){
				contentLength2 = is.available();
			}
			// With a known length, a body under 10240 bytes is rejected; for example, a
			// Content-Length of 5000 is reported as an error.
			if (contentLength > 0 && contentLength2 < 10 * 1024) {
				this.sendError("unavailable response content with content length : " + contentLength2);
				is.close();
				return;
			}
			StorageTarget st = StorageTarget.resolveTarget(this.task, contentLength2);
			// A null target means no storage location was resolved, and this is reported as a
			// cancel rather than an error.
			if (st == null || st.path==null) {
				is.close();
				this.sendCancel();
				return;
			}
			
			final String localFileName = st.path;
			
			File file = new File(localFileName);
			// A file already at the path with the same length is treated as complete and reported
			// saved without downloading.
			if (file.exists() && file.length() == contentLength2) {
				this.sendSaved(localFileName);
				is.close();
				return;
			}
			tempLocalFile = localFileName + DownloadManager.TEMP_SUFFIX;
			
			int readed = 0;
			byte[] bytes_ = new byte[1024*32];
			BufferedInputStream bufis = new BufferedInputStream(is, 1024*8);
			
			// The storage type decides where the bytes go. STORAGE_INTERNAL writes the temp file
			// next to the final path; any other value writes into the app's private files through
			// openFileOutput.
			if(st.storageType == StorageTarget.STORAGE_INTERNAL) {
				os = new FileOutputStream(tempLocalFile);
			}else{
				String internalFileName = StorageTarget.buildFileName(this.task).toString() + DownloadManager.TEMP_SUFFIX;
				os = HakimApp.getInstance().openFileOutput(internalFileName, Context.MODE_PRIVATE);
			}
			bos = new BufferedOutputStream(os);
			long total = 0;
			long lastReportMillis = System.currentTimeMillis();
			this.sendProgress(0.0);
			while ((readed = bufis.read(bytes_)) != -1) {
				if (this.active) {
					bos.write(bytes_, 0, readed);
					total += readed;
					// Progress is reported at most about every 1.5 s. For example, 3 MB read of 12
					// MB reports 25.0.
					if(contentLength > 0 && System.currentTimeMillis() - lastReportMillis > 1500) {
						this.sendProgress(100.0 * total/contentLength2);
						lastReportMillis = System.currentTimeMillis();
					}
				} else {
					this.sendCancel();
					try {
						bufis.close();
						os.close();
						bos.close();
						FileUtils.deleteFile(tempLocalFile);
					} catch (Exception e) {}
					return;
				}
			}
			// The final 100 is sent even when intermediate reports were skipped. The temp file is
			// renamed only after the streams are flushed and closed.
			this.sendProgress(100.0);
			bos.flush();
			os.close();
			bufis.close();
			bos.close();
			FileUtils.rename(tempLocalFile, localFileName);
			this.sendSaved(localFileName);
		} catch (Exception err) {
			this.sendError(err.getMessage());
			FileUtils.deleteFile(tempLocalFile);
		} finally{
			try{
				if(is!=null) is.close();
				if(os!=null) os.close();
				if(bos!=null) bos.close();
			}catch(Exception e){}
		}
	}
}
