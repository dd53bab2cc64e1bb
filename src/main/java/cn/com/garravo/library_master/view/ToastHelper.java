/*
 * Shows custom toasts built from an inflated layout with a message and an optional icon. Every
 * show goes through show, which fills the view from a ToastConfig and hands it to one lazily
 * created Toast that all calls reuse. The convenience methods share one ToastConfig, resetting it
 * before each use, and the OnMainThread and Delayed variants wrap the same calls in SafeRunnables
 * posted through HakimApp.postTask or the global handler.
 */
package cn.com.garravo.library_master.view;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.safe.SafeRunnable;

/**
 * ToastHelper<br>
 * 
 */
public class ToastHelper {
	private static final int defaultXOffset = 0;
	private static final int defaultYOffset = 0;
	private static final int defaultDuration = Toast.LENGTH_SHORT;
	/**
	 * One Toast for the whole app: each show resets its gravity, duration and view, so a new
	 * message replaces the one on screen.
	 */
	private static Toast toast = null;
	/**
	 * Shared by every convenience method; reset clears what the previous caller set.
	 */
	private static ToastConfig sharedConfig;

	public static class ToastConfig {
		public ToastConfig() {
			reset();
		}

		public ToastConfig reset() {
			// These defaults apply to every show: centred, no offset, short duration, no icon.
			gravity = Gravity.CENTER;
			xOffset = defaultXOffset;
			yOffset = defaultYOffset;
			text = null;
			duration = defaultDuration;
			iconResId = 0;
			return this;
		}

		public String text;
		public int iconResId;
		public int gravity;
		public int xOffset;
		public int yOffset;
		public int duration;
	}

	/**
	 * The Toast is created once with the application instance as context under a lock on
	 * Toast.class; later calls only reconfigure it.
	 */
	private static Toast buildToast(ToastConfig config, View view) {
		if (toast == null) {
			synchronized (Toast.class) {
				if (toast == null) {
					toast = new Toast(HakimApp.getInstance());
				}
			}
		}
		toast.setGravity(config.gravity, config.xOffset, config.yOffset);
		toast.setDuration(config.duration);
		toast.setView(view);
		return toast;
	}

	/**
	 * Lazily created under a lock on ToastConfig.class, the same way as the Toast.
	 */
	private static ToastConfig getSharedConfig() {
		if (sharedConfig == null) {
			synchronized (ToastConfig.class) {
				if (sharedConfig == null) {
					sharedConfig = new ToastConfig();
				}
			}
		}
		return sharedConfig;
	}

	public static void showOnMainThread(final int textResId) {
		HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showText(textResId);
            }
		});
	}

    /**
     * Icon toasts always use the long duration.
     */
    public static void showWithIcon(int textResId, int iconResId) {
        String text = HakimApp.getInstance().getString(textResId);
        showWithIconAndText(text, iconResId, Toast.LENGTH_LONG);
    }

    public static void showDelayed(final int strResId, long delayMillis) {
        // The string is resolved now, at call time; only the display waits for the delay.
        String text = HakimApp.getInstance().getString(strResId);
        showDelayed(text, delayMillis);
    }

	@SuppressLint("InflateParams")
	public static void show(ToastConfig config) {

		View view = LayoutInflater.from(HakimApp.getInstance()).inflate(
				AppResources.Layout.layout_my_toast, null);
		ImageView icon = (ImageView) view
				.findViewById(AppResources.Id.icon_imageview);
		TextView msgTextView = (TextView) view
				.findViewById(AppResources.Id.message_textview);
		msgTextView.setText(config.text);
		// The layout is inflated fresh on each show, so an id of zero or less hides the icon view
		// with GONE.
		if (config.iconResId > 0) {
			icon.setImageResource(config.iconResId);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);// 隐藏原来
		}
		buildToast(config, view).show();
	}


	public static void showOnMainThread(final String text) {
		HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showText(text);
            }
		});

	}

    public static void showWithIconAndText(String text, int iconResId, int duration) {
        // The reset restores centred gravity and zero offsets before the three fields are set.
        ToastConfig config = getSharedConfig().reset();
        config.iconResId = iconResId;
        config.text = text;
        config.duration = duration;
        show(config);
    }

    public static void showDelayed(final String text, long delayMillis) {
        // The delay is counted by the global handler, and the toast is shown by showText when the
        // runnable runs.
        HakimApp.getGlobalHandler().postDelayed(new SafeRunnable() {
            @Override
            public void execute() {
                showText(text);
            }
        }, delayMillis);
    }

    public static void showText(int textResId){
        showText(HakimApp.getInstance().getString(textResId));
    }

	public static void showText(String text) {
		ToastConfig config = getSharedConfig().reset();
		config.text = text;
		show(config);
	}

    /**
     * Passing icon 0 with the long duration makes showLong behave exactly like showLongNoIcon.
     */
    public static void showLong(int textResId){
        String text = HakimApp.getInstance().getString(textResId);
        showWithIconAndText(text, 0, Toast.LENGTH_LONG);
    }

    public static void showLong(String text){
        showWithIconAndText(text, 0, Toast.LENGTH_LONG);
    }

    public static void showLongOnMainThread(final int textResId){
        HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showLong(textResId);
            }
        });

    }

    public static void showLongOnMainThread(final String text){
        HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showLong(text);
            }
        });
    }

    public static void showLongNoIcon(int textResId){
        String text = HakimApp.getInstance().getString(textResId);
        showWithIconAndText(text, 0, Toast.LENGTH_LONG);
    }

    public static void showLongNoIcon(String text){
        showWithIconAndText(text, 0, Toast.LENGTH_LONG);
    }

    public static void showLongNoIconOnMainThread(final int textResId){
        HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showLongNoIcon(textResId);
            }
        });
    }

    public static void showLongNoIconOnMainThread(final String text){
        HakimApp.postTask(new SafeRunnable() {
            @Override
            public void execute() {
                showLongNoIcon(text);
            }
        });
    }
}
