/*
 * Shows a full-window, non-cancelable overlay with a message text on a translucent style, meant to
 * block interaction while work runs. The layout is inflated and installed in the constructor, so
 * setMessage can be called right after construction.
 */
package cn.com.garravo.library_master.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.library_master.AppResources;

public class ProgressDialog extends Dialog {

	private ProgressBar progressBar;

	private TextView messageView;

	private ImageView iconView;

	/**
	 * Static and shared by all instances; while false, every new dialog applies the font fix to
	 * its message view.
	 */
	private static boolean skipFontFix;

	public ProgressDialog(Context context) {
		super(context, AppResources.Style.Translucent);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {

		LayoutInflater infla = LayoutInflater.from(context);
		View view = infla.inflate(AppResources.Layout.layout_progress_dialog, null);
		// Alpha 50 of 255 gives a light black tint over the screen beneath.
		view.setBackgroundColor(Color.argb(50, 0, 0, 0));

		messageView = (TextView) view.findViewById(AppResources.Id.message_textview);
		if (!skipFontFix) {
			ViewUtils.fixFont(messageView);
		}

		setContentView(view);
		// The back key and outside touches cannot close it, so the owner must dismiss it in code.
		setCancelable(false);

	}

	/**
	 * Set the Dialog message from resource
	 */
	public void setMessage(int message) {
		// Resolves the string resource and defers to the String overload.
		setMessage(getContext().getString(message));
	}

	/**
	 * Set the Dialog message from String
	 */
	public void setMessage(String message) {
		// The text changes only when the message is non-null. Otherwise
		// the call does nothing.
		if (message != null) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

}
