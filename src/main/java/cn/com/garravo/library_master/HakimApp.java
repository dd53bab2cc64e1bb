/*
 * Process-wide Application singleton. It keeps a weak-reference list of activities, in the order
 * they were added, so they can be finished in bulk. It owns a Handler that sends broadcasts queued
 * from any thread. It sets up the image loader lazily and creates a cached thread pool on demand.
 * The static helpers work only after onCreate has set instance and initialize has created the
 * handler.
 */
package cn.com.garravo.library_master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.safe.SafeRunnable;
import cn.com.garravo.library_master.ui.base.BaseActivity;
import cn.com.garravo.library_master.ui.base.BaseFragmentActivity;

import com.sensetime.service.STService;
import com.umeng.socialize.PlatformConfig;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class HakimApp extends Application {
	/**
	 * Weak references let finished activities be garbage collected. Cleared entries stay in the
	 * list until an index-based method removes them, and the last element is the newest.
	 */
	private LinkedList<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();
	private static HakimApp instance;
	private BroadcastHandler handler;
	private ThreadPoolExecutor executor;

	public static HakimApp getInstance() {
		return instance;
	}

	/**
	 * Removes the entry and closes the activity only if it is still alive. A cleared entry stays
	 * in place, and errors such as a bad index are swallowed.
	 */
	private void finishActivity(int i) {
		try {
			Activity ac = activities.get(i).get();
			if (ac != null) {
				activities.remove(i);
				closeActivity(ac);
			}
		} catch (Exception e) {
		}
	}

	public static void broadcastIntent(Intent intent) {
		getGlobalHandler().sendIntent(intent);
	}

	/**
	 * The handler is built with the no-argument constructor in initialize, so it is bound to the
	 * looper of the thread running onCreate. The runnable runs there, not on a pool thread.
	 */
	public static void postTask(SafeRunnable runnable) {
		getGlobalHandler().post(runnable);
	}

	public static void broadcastAction(String action) {
		getGlobalHandler().sendAction(action);
	}

	private void closeActivity(Activity ac) {
		try {
			if (ac != null) {
				if (ac instanceof BaseActivity) {
					((BaseActivity) ac).finishBase();
				} else if (ac instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) ac).finishBase();
				} else {
					ac.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 全局消息发布通知器
	 */
	public static BroadcastHandler getGlobalHandler() {
		// Needs onCreate to have run first; otherwise getInstance returns null.
		return getInstance().getHandler();
	}

	// 启动SDK的参数
	private static final String activationKey = "YOUR_SENSETIME_API_ID";
	private static final String activationSecret = "YOUR_SENSETIME_API_SECRET";

	@SuppressLint("NewApi")
	private void initialize() {
		super.onCreate();
		handler = new BroadcastHandler(this);
		configureSocialPlatforms();
		// Starts SDK activation asynchronously with the two constants above.
		STService.getInstance(this).activateInBackground(activationKey,
				activationSecret);
	}

	private void configureSocialPlatforms() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	public void addActivity(Activity ac) {
		if (activities != null) {
			activities.add(new WeakReference<Activity>(ac));
		}
	}

	/**
	 * Builds the loader configuration on first use, so callers need not set it up.
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			initImageLoader();
		}
		imageLoader.displayImage(uri, imageView, options);
	}

	/**
	 * Walks from the end so that removing an entry does not shift entries not yet visited. Classes
	 * must match exactly; subclasses do not match. With classes A and B and a list [A, C, A],
	 * indexes 2 and 0 are finished.
	 */
	public void finishActivitiesOf(Class<?>... classes) {
		if (activities != null) {
			try {
				for (int i = activities.size() - 1; i >= 0; i--) {
					Activity ac = activities.get(i).get();
					if (ac != null) {
						Class<? extends Activity> targetClass = ac.getClass();
						for (Class<?> ss : classes) {
							if (targetClass == ss) {
								finishActivity(i);
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public BroadcastHandler getHandler() {
		return handler;
	}

	/**
	 * Matches by identity and removes only the newest live entry for that activity.
	 */
	public void removeActivity(Activity ac) {
		if (activities != null) {
			try {
				for (int i = activities.size() - 1; i >= 0; i--) {
					Activity a = activities.get(i).get();
					if (a != null) {
						if (a == ac) {
							activities.remove(i);
							return;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void submitTask(SafeRunnable runnable) {
		if (executor == null) {
			// newCachedThreadPool returns a ThreadPoolExecutor at runtime, which makes the cast
			// hold. The pool is made on the first submitTask call.
			executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
		}
		executor.submit(runnable);
	}

	/**
	 * Closes every tracked activity from newest to oldest and empties the list, then destroys the
	 * image loader. Cleared entries pass null to closeActivity, which skips them.
	 */
	public void cleanup() {
		try {
			if (activities != null) {
				for (int i = activities.size() - 1; i >= 0; i--) {
					closeActivity(activities.get(i).get());
					activities.remove(i);
				}
			}
			ImageLoader.getInstance().destroy();
		} catch(Exception e){}
	}

  public void clearCaches(){
	  SessionManager.getInstance().clearSession();
	  // Initializes the loader if needed so clearDiskCache has a configured cache to clear.
	  if (!ImageLoader.getInstance().isInited()) {
		  initImageLoader();
	  }
	  ImageLoader.getInstance().clearDiskCache();
  }

	public void finishAllExceptCurrent() {
		if (activities != null) {
			try {
				// Starting at size - 2 keeps the newest entry. With 3 entries, indexes 1 and 0 are
				// finished.
				for (int i = activities.size() - 2; i >= 0; i--) {
					finishActivity(i);
				}
			} catch (Exception e) {
			}
		}
	}

	public void finishAllExceptRoot() {
		if (activities != null) {
			try {
				// Stopping at index 1 keeps the first (root) entry.
				for (int i = activities.size() - 1; i >= 1; i--) {
					finishActivity(i);
				}
			} catch (Exception e) {
			}
		}
	}

	public LinkedList<WeakReference<Activity>> getActivities() {
		// Returns the live list itself, so caller changes affect tracking.
		return activities;
	}

	/**
	 * Thread priority 5; one cached size per image in memory; MD5-hashed file names; 50 × 1024 ×
	 * 1024 = 52,428,800 bytes of disk cache. LIFO loads the newest requests first.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getInstance());
		config.threadPriority(5);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		 config.diskCacheSize(50 * 1024 * 1024); // 50 MB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
	
	@Override
	public void onCreate() {
		try {
			// Set before initialize so getInstance and getGlobalHandler already work during setup.
			instance = this;
			initialize();
		} catch (Exception e) {
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Skips clearing when the loader was never initialized, so low memory does not trigger an
		// init.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * Holds the app weakly; messages that arrive after the app is collected are dropped.
	 */
	public static class BroadcastHandler extends Handler {
		private static final int WHAT_BROADCAST = 1;
		WeakReference<HakimApp> appRef;

		BroadcastHandler(HakimApp app) {
			appRef = new WeakReference<HakimApp>(app);
		}

		private void dispatch(int what, Object obj) {
			// obtainMessage takes a pooled Message, and sendToTarget queues it on this handler's
			// looper.
			obtainMessage(what, obj).sendToTarget();
		}

		public void sendIntent(Intent intent) {
			dispatch(WHAT_BROADCAST, intent);
		}

		public void sendAction(String action) {
			dispatch(WHAT_BROADCAST, action);
		}

		@Override
		public final void handleMessage(Message msg) {
			HakimApp app = appRef.get();
			if (app != null) {
				int what = msg.what;
				Object obj = msg.obj;

				// A String is wrapped as new Intent(action), and an Intent is sent as is. Null or
				// any other type is ignored.
				if (what == WHAT_BROADCAST && obj != null) {
					if (obj instanceof String) {
						app.sendBroadcast(new Intent((String) obj));
					} else if (obj instanceof Intent) {
						app.sendBroadcast((Intent) obj);
					}
				}
			}
		}
	}
}
