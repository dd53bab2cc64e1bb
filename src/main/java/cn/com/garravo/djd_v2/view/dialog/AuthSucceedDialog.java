/*
 * Assembles a notice dialog with a title, a scrollable message and a close icon. Callers set the
 * text, cancelability and a dismiss listener on AuthSucceedBuilder, then call build(). build()
 * inflates the layout into a new dialog, fills it and wires the close icon. The builder's fields
 * are read only at that moment, so setters called after build() do not affect the returned dialog.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;

public class AuthSucceedDialog extends Dialog {
	
	Context context;
	
	/**
	 * Same id as the close icon looked up in build(), so the click check there matches that icon.
	 */
	private static final int closeDialogId = R.id.iv_close_dialog;

	public AuthSucceedDialog(Context context) {
		super(context, R.style.FullDialog);
	}

	/**
	 * Each build() creates a fresh dialog from the current fields, so one builder can produce
	 * several dialogs.
	 */
	public static class AuthSucceedBuilder {
		
		private Context context;
		private CharSequence message;
		private String title;
		private DialogInterface.OnDismissListener dismissListener;
		
		/**
		 * Defaults to true; the two-argument constructor or setCancelable changes it.
		 */
		private boolean cancelable = true;

		public AuthSucceedBuilder(Context context) {
			this.context = context;
		}
		
		public AuthSucceedBuilder(Context context, boolean cancelable) {
			this.context = context;
			this.cancelable = cancelable;
		}
		
		/**
		 * Resolves the resource to text at call time through the builder's context.
		 */
		public AuthSucceedBuilder setMessage(int id) {
			message = (String) context.getString(id);
			return this;
		}
		
		public AuthSucceedBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public AuthSucceedBuilder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public AuthSucceedBuilder setTitle(int id) {
			this.title = (String) context.getString(id);
			return this;
		}

		public AuthSucceedBuilder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public AuthSucceedBuilder setCancelable(boolean cancel) {
			this.cancelable = cancel;
			return this;
		}

		@SuppressLint("InflateParams")
		public AuthSucceedDialog build() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AuthSucceedDialog dialog = new AuthSucceedDialog(context);
			View layout = inflater.inflate(R.layout.dialog_auth_succeed, null);
			// Clears the window's own background so only the inflated layout is drawn.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
			TextView content = (TextView) layout.findViewById(R.id.tv_msg);
			ImageView closeView = (ImageView) layout.findViewById(R.id.iv_close_dialog);
			// Lets a message taller than the view scroll inside it, with a scrollbar that fades
			// when idle.
			content.setMovementMethod(ScrollingMovementMethod.getInstance());
			content.setScrollbarFadingEnabled(true);
			// Without a title the dialog still shows a fixed default heading, so the title view is
			// visible either way.
			if (title != null) {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(title);
			} else {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText("提示");
			}
			// A null message hides the body entirely rather than leaving an empty gap.
			if (message != null) {
				content.setVisibility(View.VISIBLE);
				content.setText(message);
			} else {
				content.setVisibility(View.GONE);
			}
			
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(v.getId() == closeDialogId) {
						dialog.dismiss();
					}
				}
			});
			
			dialog.setCancelable(cancelable);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			
			return dialog;
		}
	}
}
