/*
 * Builds a full-screen, top-aligned banner dialog for an ActivityView through a nested Builder.
 * The Builder collects the activity data, the cancelable flag and an optional dismiss listener.
 * create() then inflates the layout, loads the banner image and wires the clicks, and the caller
 * shows the returned dialog. Tapping the banner dismisses the dialog and goes to a login page that
 * carries the activity link as returnUrl. With a live session this page opens as a web page;
 * otherwise the verification-code login screen starts with that URL. The close icon only
 * dismisses.
 */
package cn.com.garravo.djd_v2.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.entityview.ActivityView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.session.SessionManager;

/**
 * 
 * @Package cn.com.garravo.djd_v2.view.dialog
 * @Description: 活动横幅弹窗
 */
public class VerificationCodeDialog extends Dialog
{

    /**
     * Kept static so the close listener created inside the Builder can compare the clicked view's
     * id against it.
     */
    private static final int closeButtonId = R.id.iv_close_dialog;

    Context                  context;

    public VerificationCodeDialog(Context context)
    {
        super(context, R.style.FullDialog);
    }

    public static class Builder
    {

        private Context context;

        /**
         * Defaults to true, and only setCancelable changes it.
         */
        private boolean cancelable                  = true;

        private OnDismissListener dismissListener   = null;
        private ActivityView    activityView;

        @SuppressWarnings("unused")
        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder(Context context, boolean cancelable)
        {
            this.context = context;
        }

        public Builder setOnDismissListener(OnDismissListener listener)
        {
            this.dismissListener = listener;
            return this;
        }

        public Builder setActivityView(ActivityView activityView) {
            this.activityView = activityView;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        @SuppressLint("InflateParams")
        public VerificationCodeDialog create()
        {
            // create() requires setActivityView to have been called first, because the image URL
            // and link are read from it straight away.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final VerificationCodeDialog dialog = new VerificationCodeDialog(context);
            View layout = inflater.inflate(R.layout.dialog_verification_code, null);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.TOP);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

            ImageView bannerView = (ImageView) dialog.findViewById(R.id.iv_banner);
            ImageView closeView = (ImageView) dialog.findViewById(closeButtonId);

            final ImageLoader imageLoader = ImageLoader.getInstance();
            String urlImg = activityView.imageUrl;
            final String urlAct = activityView.url;
            // The login URL is built once per create(). Session parameters are appended to the
            // resolved /appLogin.html address, and the activity link is then appended as is after
            // &returnUrl=.
            final String loginUrl = SessionManager.appendSessionParams(ApiUrls.resolveUrl(
                "/appLogin.html")) + "&returnUrl=" + urlAct;
            // Initializes the shared loader through the application object if it is not yet
            // configured, before displayImage uses it.
            if (!imageLoader.isInited()) {
                HakimApp.getInstance().initImageLoader();
            }
            if (StringUtils.isNotEmpty(urlImg)) {
                // img_blank is shown while loading, on failure and for an empty URI. Loaded images
                // are cached both in memory and on disk.
                imageLoader.displayImage(urlImg, bannerView, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.img_blank)
                    .showImageOnFail(R.drawable.img_blank)
                    .showImageForEmptyUri(R.drawable.img_blank)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build());
            }
            // With no activity link the banner gets no click handler, so tapping it does nothing.
            if (StringUtils.isNotEmpty(urlAct))
            {
                bannerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        // The dialog is dismissed first so it does not stay over the page or login
                        // screen that opens next.
                        dialog.dismiss();
                        if (SessionManager.getInstance().isLoggedIn()) {
                            CommonUtils.openWebPage(context, loginUrl, "");
                        } else {
                            // Logged-out users go to the verification-code login screen, which
                            // receives the login URL under the act_url extra.
                            Intent intent = new Intent(context, VerifyCodeLoginActivity.class);
                            intent.putExtra("act_url", loginUrl);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            closeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // This check always passes here, because the listener is attached only to the
                    // view with this id.
                    if (v.getId() == closeButtonId) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setCancelable(cancelable);
            // 这里增加监听
            if (dismissListener != null) {
                // Set only when one was given through setOnDismissListener. It fires on every
                // dismiss, including those from the banner and close taps.
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

    }

}
