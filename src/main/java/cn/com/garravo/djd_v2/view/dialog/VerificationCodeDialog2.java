/*
 * Builds a dialog with cancel and OK buttons for an activity described by ActivityView. The
 * builder gathers the activity, the listeners and cancelability. build() inflates the layout into
 * a new dialog, reads the activity's fields and attaches one click listener shared by both
 * buttons. Cancel dismisses the dialog, while OK only calls the confirm listener and leaves
 * closing to it.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.library_data.djd.entityview.ActivityView;
import cn.com.garravo.library_master.handler.session.SessionManager;

public class VerificationCodeDialog2 extends Dialog {
	
	Context context;

	public VerificationCodeDialog2(Context context) {
		super(context, R.style.FullDialog);
	}

	/**
	 * setActivityView must be called before build(), which reads activityView's fields without a
	 * null check and would throw otherwise.
	 */
	public static class VerificationCodeBuilder {
		
		private Context context;
		private ActivityView activityView;
		private DialogInterface.OnDismissListener dismissListener;
		private VerificationConfirmListener confirmListener;
		
		/**
		 * True unless the two-argument constructor or setCancelable turns it off; applied to the
		 * dialog in build().
		 */
		private boolean cancelable = true;

		public VerificationCodeBuilder(Context context) {
			this.context = context;
		}
		
		public VerificationCodeBuilder(Context context, boolean cancelable) {
			this.context = context;
			this.cancelable = cancelable;
		}
		
		public VerificationCodeBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}
		
		public VerificationCodeBuilder setConfirmListener(VerificationConfirmListener listener) {
			this.confirmListener = listener;
			return this;
		}
		
		public VerificationCodeBuilder setActivityView(ActivityView activityView) {
			this.activityView = activityView;
			return this;
		}
		
		public VerificationCodeBuilder setCancelable(boolean cancel) {
			this.cancelable = cancel;
			return this;
		}

		@SuppressLint("InflateParams")
		public VerificationCodeDialog2 build() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final VerificationCodeDialog2 dialog = new VerificationCodeDialog2(context);
			View layout = inflater.inflate(R.layout.dialog_verification_code, null);
			// Clears the window background so only the inflated layout is drawn.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			String imageUrl = activityView.imageUrl;
			String pageUrl = activityView.url;
			String authUrl = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html")) + "&returnUrl=" + pageUrl;
			
			// One listener serves both buttons, which are told apart by view id.
			View.OnClickListener listener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final int id = v.getId();
					if (id == R.id.tv_cancel) {
						dialog.dismiss();
					} else if (id == R.id.tv_ok) {
					    if (confirmListener != null) {
					    	confirmListener.onConfirm();
					    }
					}
				}
			};
			
			layout.findViewById(R.id.tv_cancel).setOnClickListener(listener);
			layout.findViewById(R.id.tv_ok).setOnClickListener(listener);
			
			// Cancelable defaults to true; the two-argument constructor or setCancelable changes it.
			dialog.setCancelable(cancelable);
			// The dismiss listener also fires after Cancel, since that path calls dismiss().
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			
			return dialog;
		}
	}
	
	public interface VerificationConfirmListener {
		void onConfirm();
	}
}
