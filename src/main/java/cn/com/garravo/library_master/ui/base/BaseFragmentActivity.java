/*
 * Gives FragmentActivity screens the same base behaviour: HakimApp registration, an optional
 * receiver built from createFilter and createReceiver, a single progress dialog, a lazily created
 * BaseRequester and slide transitions. Setup happens in init, reached from onCreate or
 * createWithLayout. onDestroy releases each of these before delegating. View clicks reach
 * onClickSafe through the final onClick, which discards exceptions.
 */
package cn.com.garravo.library_master.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.AppResources;
import cn.com.garravo.library_master.network.BaseRequester;
import cn.com.garravo.library_master.network.RequesterFactory;
import cn.com.garravo.library_master.ui.web.WebviewActivity;
import cn.com.garravo.library_master.view.dialog.ProgressDialog;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Non-null only when a filter and a receiver were both supplied at creation.
     */
    private BroadcastReceiver receiver;

    private ProgressDialog progressDialog;

    private BaseRequester helper;

    /**
     * Runs once per creation path; using both createWithLayout and onCreate would duplicate the
     * HakimApp entry and the receiver registration.
     */
    private void init() {
        HakimApp.getInstance().addActivity(this);
        initReceiver();
    }

    /**
     * createReceiver is consulted only when createFilter returns a filter.
     */
    private void initReceiver() {
        IntentFilter filter = createFilter();
        if (filter != null) {
            receiver = createReceiver();
            if (receiver != null) {
                registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Exceptions from unregistering are swallowed, so a receiver that was never registered does
     * not break teardown.
     */
    private void unregisterReceiverSafely() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    protected BroadcastReceiver createReceiver() {
        return null;
    }

    /**
     * Bypasses this class's startActivity and so plays no slide transition.
     */
    public void launchActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * @param layout             布局文件id
     */
    protected void createWithLayout(Bundle savedInstanceState, int layout) {
        // Invokes FragmentActivity.onCreate rather than this.onCreate, so subclass onCreate code
        // does not run on this path. A layout id of 0 or less leaves the content view unset.
        super.onCreate(savedInstanceState);
        init();
        if (layout > 0)
            setContentView(layout);
    }

    protected void prepareView(View view) {
        ViewUtils.prepareView(view);
    }

    public void openActivity(Class<?> targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    public void showLoading(String message) {
        showProgress(message, false);
    }

    public void openWebView(String url, String title) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.TITLE_EXTRA, title);
        intent.putExtra(WebviewActivity.URL_EXTRA, url);
        startActivity(intent);
    }

    public void showProgress(String message, boolean canCancelable) {
        try {
            // A dialog is created and shown only the first time; later calls just change the
            // message and cancelability of the existing one.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(canCancelable);
                progressDialog.show();
            } else {
                progressDialog.setMessage(message);
                progressDialog.setCancelable(canCancelable);
            }
        } catch (Exception e) {

        }

    }

    protected IntentFilter createFilter() {
        return null;
    }

    protected void resetView(View view) {
        ViewUtils.resetView(view);
    }

    protected TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }


    public void hideProgress() {
        if (progressDialog != null) {
            try {
                // Cleared only after a successful dismiss, so showProgress can build a new dialog
                // next time.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }

    protected ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    /**
     * Finishes without the exit transition added by finish.
     */
    public void finishBase() {
        super.finish();
    }

    protected EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

    public BaseRequester getHelper() {
        // Lazily created; onDestroy cancels its requests and clears it.
        if (helper == null) {
            helper = RequesterFactory.createRequester(this);
        }
        return helper;
    }

    public void showLoadingById(int resId) {
        showLoading(getString(resId));
    }

    @Override
    public void finish() {
        super.finish();
        // Exit pair is left in, right out, the mirror of the pair used when starting activities.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(AppResources.Anim.translate_between_interface_left_in, AppResources.Anim.translate_between_interface_right_out);
        }
    }

    @Override
    @Deprecated
    public final void onClick(View v) {
        try {
            onClickSafe(v);
        } catch (Exception e) {

        }
    }

    public void onClickSafe(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog, deregisters from HakimApp, unregisters the receiver and cancels
        // requests before the framework teardown.
        hideProgress();
        HakimApp.getInstance().removeActivity(this);
        unregisterReceiverSafely();
        if (helper != null) {
            helper.cancelAll();
            helper = null;
        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(AppResources.Anim.translate_between_interface_right_in, AppResources.Anim.translate_between_interface_left_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(AppResources.Anim.translate_between_interface_right_in, AppResources.Anim.translate_between_interface_left_out);
        }
    }

}
