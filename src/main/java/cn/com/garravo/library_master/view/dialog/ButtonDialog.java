/*
 * Builds two kinds of modal dialog from inflated layouts: a titled message dialog with up to two
 * buttons, and a non-cancelable progress overlay. The nested Builder collects title, icon,
 * message, colours and button texts through chained setters, and create() applies them all at once
 * to a freshly inflated layout. The left button is the "positive" one and the right button the
 * "negative" one. Both route clicks through one shared listener that forwards the dialog and the
 * clicked view's id to the matching caller listener.
 */
package cn.com.garravo.library_master.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.library_master.AppResources;

public class ButtonDialog extends Dialog {

	/**
	 * Used both to find the left button view and as the id handed to the positive listener, so
	 * callers can compare the listener's second argument against it.
	 */
	public final static int leftButtonId = AppResources.Id.left_button;

	public final static int rightButtonId = AppResources.Id.right_button;

	public ButtonDialog(Context context) {
		super(context, AppResources.Style.CustomDialog);
	}

	public static class Builder {
		/**
		 * Static, so it is shared by every Builder: once the two-argument constructor sets it,
		 * later builders made with the one-argument constructor keep that value.
		 */
		private static boolean skipFontFix;
		private Context context;
		private String title;
		private int iconRes;
		private String leftText;
		private String rightText;
		private CharSequence message;
		private boolean cancelable = true;
		private int gravity = Gravity.CENTER;
		/**
		 * -1 means no custom colour, because create() only applies textColor when it is greater
		 * than zero.
		 */
		private int textColor = -1;
		private boolean showIcon = false;

		OnClickListener leftListener, rightListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder(Context context, boolean skipFontFix) {
			this.context = context;
			Builder.skipFontFix = skipFontFix;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public Builder setPositiveButton(int buttonText, OnClickListener listener) {
			this.leftText = (String) context.getText(buttonText);
			this.leftListener = listener;
			return this;
		}

		/**
		 * The colour is a colour resource id, resolved in create(), not an ARGB value. showIcon
		 * must be true or the title image is hidden whatever icon is set.
		 */
		public Builder setTextColor(int color, boolean showIcon) {
			this.textColor = color;
			this.showIcon = showIcon;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String buttonText, OnClickListener listener) {
			this.leftText = buttonText;
			this.leftListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		@SuppressLint("InflateParams")
		public ButtonDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ButtonDialog dialog = new ButtonDialog(context);
			View layout = inflater.inflate(AppResources.Layout.layout_custom_dialog, null);

			// The layout was inflated with no parent, so its root XML layout params are not
			// applied; these explicit -1/-1 params make the content fill the dialog in both
			// directions.
			dialog.setContentView(layout, new LinearLayout.LayoutParams((int) (-1), -1));
			View titleLayout = layout.findViewById(AppResources.Id.title_layout);
			if (!skipFontFix) {
				ViewUtils.fixFont(titleLayout);
			}

			TextView titleView = (TextView) layout.findViewById(AppResources.Id.title_textview);
			ImageView imageView = (ImageView) layout.findViewById(AppResources.Id.title_imageview);
			TextView messageViev = (TextView) layout.findViewById(AppResources.Id.message_textview);
			// Hidden when showIcon is false, even though an image resource is still assigned to it
			// further down.
			if (!showIcon) {
				imageView.setVisibility(View.GONE);
			}
			// With the default of -1 this block is skipped and the layout's own colours stay.
			if (textColor > 0) {
				titleView.setTextColor(context.getResources().getColor(textColor));
				messageViev.setTextColor(context.getResources().getColor(textColor));
			}

			messageViev.setGravity(gravity);

			// Lets a message longer than the text view scroll inside it instead of being cut off.
			messageViev.setMovementMethod(ScrollingMovementMethod.getInstance());
			messageViev.setScrollbarFadingEnabled(true);

			// The title view is always made visible; with no title set it shows a fixed default
			// text.
			if (title != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText("提示");
			}

			// A non-positive iconRes, including the default 0, falls back to the launcher icon.
			if (iconRes > 0) {
				imageView.setImageResource(iconRes);
			} else {
				imageView.setImageResource(AppResources.Drawable2.ic_launcher);
			}

			if (message != null) {
				messageViev.setVisibility(View.VISIBLE);
				messageViev.setText(message);
			} else {
				messageViev.setVisibility(View.GONE);
			}

			// Clicks do not dismiss the dialog; each listener must dismiss it if it should close.
			// A button with no listener does nothing when tapped.
			View.OnClickListener onclick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int buttonId = v.getId();
					if (buttonId == leftButtonId) {
						if (leftListener != null) {
							leftListener.onClick(dialog, buttonId);
						}
					} else if (buttonId == rightButtonId) {
						if (rightListener != null) {

							rightListener.onClick(dialog, buttonId);
						}
					}
				}
			};

			// number of visible buttons; the divider is only shown between two
			int count = 0;

			View leftButton = layout.findViewById(leftButtonId);
			if (leftText != null) {
				TextView leftTextView = (TextView) layout.findViewById(AppResources.Id.left_textview);
				leftTextView.setText(leftText);
				leftButton.setVisibility(View.VISIBLE);
				leftButton.setOnClickListener(onclick);
				count++;

			} else {

				leftButton.setVisibility(View.GONE);
			}
			View rightButton = layout.findViewById(rightButtonId);
			if (rightText != null) {
				TextView rightTextView = (TextView) layout.findViewById(AppResources.Id.right_textview);
				rightTextView.setText(rightText);
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setOnClickListener(onclick);
				count++;

			} else {
				rightButton.setVisibility(View.GONE);
			}
			// Example: only setPositiveButton was called, so count is 1 and the divider between
			// the two buttons is hidden; it stays only when both texts are set.
			if (count < 2) {
				layout.findViewById(AppResources.Id.button_divider).setVisibility(View.GONE);
			}

			// Defaults to true, so back key and outside taps close the dialog unless
			// setCancelable(false) was called.
			dialog.setCancelable(cancelable);
			return dialog;
		}

		/**
		 * Set the text gravity.
		 */
		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int buttonText, OnClickListener listener) {
			// The negative button is the right-hand one and reports rightButtonId to its listener.
			this.rightText = (String) context.getText(buttonText);
			this.rightListener = listener;
			return this;
		}

		public Builder setNegativeButton(String buttonText, OnClickListener listener) {
			this.rightText = buttonText;
			this.rightListener = listener;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		/**
		 * Only visible if showIcon was also set true through setTextColor.
		 */
		public Builder setIcon(int resId) {
			this.iconRes = resId;
			return this;
		}
	}
}
