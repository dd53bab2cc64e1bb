/*
 * Registers each instance with HakimApp, optionally registers a broadcast receiver, keeps one
 * progress dialog and a lazily built BaseRequester, and plays slide transitions when starting or
 * finishing screens. Setup runs through either onCreate or createWithLayout, both of which call
 * the private init, and onDestroy undoes it. Clicks on views that use this activity as listener
 * reach onClickSafe through the final onClick, with exceptions dropped.
 */
package cn.com.garravo.library_master.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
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

public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Set only when createFilter returns a filter; registered only if createReceiver also returns
     * non-null.
     */
    private BroadcastReceiver receiver;

    /**
     * Null until showProgress first runs, and again after hideProgress dismisses it successfully.
     */
    private ProgressDialog progressDialog;

    private BaseRequester helper;

    /**
     * Must run once per creation; calling both createWithLayout and onCreate would add the
     * activity and register the receiver twice.
     */
    private void init() {
        HakimApp.getInstance().addActivity(this);
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = createFilter();
        if (filter != null) {
            receiver = createReceiver();
            if (receiver != null) {
                registerReceiver(receiver, filter);
            }
        }
    }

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
     * Calls Activity's startActivity directly, skipping the slide transition this class adds.
     */
    public void launchActivity(Intent intent) {
        super.startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 方便使用类似fragment的布局方式，可以在这里获取默认view,findViewById
     *
     * @param layout             布局文件id
     */

    protected void createWithLayout(Bundle savedInstanceState, int layout) {
        // Calls Activity.onCreate directly, not this.onCreate, so subclass onCreate overrides are
        // bypassed; subclasses that set up state there also override createWithLayout. A layout of
        // 0 or less skips setContentView.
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

    /**
     * 打开浏览器
     */
    public void openWebView(String url, String title) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.TITLE_EXTRA, title);
        intent.putExtra(WebviewActivity.URL_EXTRA, url);
        startActivity(intent);
    }

    /**
     * 显示提示框
     */
    public void showProgress(String message, boolean canCancelable) {
        // Builds and shows a dialog only when none exists; otherwise it updates the open dialog's
        // message and cancelability without showing it again. Exceptions are ignored.
        try {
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


    protected void resetView(View view) {
        ViewUtils.resetView(view);
    }

    /**
     * 显示进度条提示
     */
    public void showLoading(String message) {
        // Loading dialogs are created non-cancelable.
        showProgress(message, false);
    }

    protected IntentFilter createFilter() {
        return null;
    }

    protected TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }


    protected EditText findEditText(int id) {
        return (EditText) findViewById(id);
    }

    public void showLoadingById(int resId) {
        showLoading(getString(resId));
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse pair, left in and right out, after finishing; startActivity uses right
        // in and left out.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(AppResources.Anim.translate_between_interface_left_in, AppResources.Anim.translate_between_interface_right_out);
        }
    }

    /**
     * 隐藏progressDailog
     */
    public void hideProgress() {
        if (progressDialog != null) {
            try {
                // Cleared only after dismiss returns, so the next showProgress builds a fresh
                // dialog.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * 如果被final 修饰了就调用这里来执行finish
     */
    public void finishBase() {
        // Skips this class's finish override and its exit transition.
        super.finish();
    }

    public BaseRequester getHelper() {
        // Created on first use and dropped in onDestroy, so a later call builds a new requester.
        if (helper == null) {
            helper = RequesterFactory.createRequester(this);
        }
        return helper;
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
        // Teardown order: dismiss the dialog, deregister from HakimApp, unregister the receiver,
        // cancel pending requests, then run Activity's onDestroy.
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
