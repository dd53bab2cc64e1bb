/*
 * Screen that shows the installed version and offers four actions: feedback, sharing an invite,
 * opening the app's store page, and checking for updates. An update check sends the installed
 * version code and manifest channel data to the server and may show an update dialog. Accepting
 * that dialog stores a DownloadTask in downloadInfo, then runs the storage-permission flow, which
 * either starts the download service directly or waits for onRequestPermissionsResult to start it.
 * The invite content is fetched once and reused for later share taps.
 */
package cn.com.garravo.djd_v2.account;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.UpdateHelper;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.account.param.CheckUpdateParameter;
import cn.com.garravo.library_data.djd.account.param.GetInviteContenParameter;
import cn.com.garravo.library_data.djd.account.result.CheckUpdateResult;
import cn.com.garravo.library_data.djd.account.result.GetInviteContenResult;
import cn.com.garravo.library_data.djd.entityview.InviteContentView;
import cn.com.garravo.library_data.djd.entityview.VersionView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.download.ApkDownloadService;
import cn.com.garravo.library_master.download.DownloadTask;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class AboutUsActivity extends BaseTitleBarActivity {
    // 当前版本号
    TextView versionText;
    // 邀请内容
    InviteContentView inviteContent;

    /**
     * Set when the user accepts an update and read later by startApkDownloadService, possibly only
     * after the permission result comes back.
     */
    DownloadTask downloadInfo = null;

    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from requests
     * handled by the base class.
     */
    private static final int REQUEST_CODE_WRITE_STORAGE = 111;

    /**
     * Appends the version name only when present, e.g. versionName "2.1" gives "发现新版本2.1" and null
     * gives just "发现新版本".
     */
    private String buildNewVersionText(VersionView vv) {
        StringBuilder sb = new StringBuilder();
        sb.append("发现新版本");
        if (vv.versionName != null) {
            sb.append(vv.versionName);
        }
        return sb.toString();
    }

    private void init() {
        showCurrentVersion();
    }

    private void showUpdateDialog(final Integer updateType, final VersionView version, final UpdateHelper.UpdateCallback callback) {
        ButtonDialog.Builder builder = new ButtonDialog.Builder(this);
        builder.setTitle(buildNewVersionText(version));
        // The server's introduction text is rendered as HTML markup.
        builder.setMessage(Html.fromHtml(version.introduction));
        // The dialog can't be dismissed with back or an outside tap, so the user must press a
        // button.
        builder.setCancelable(false);
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The right button builds the download task for the current package from the
                // server's URL and version, then starts the permission flow before reporting
                // acceptance.
                if (which == ButtonDialog.rightButtonId) { // 升级
                    HakimApp app = HakimApp.getInstance();
                    DownloadTask task = new DownloadTask();
                    task.url = version.downloadUrl;
                    task.packageName = app.getPackageName();
                    task.versionCode = version.versionCode;
                    task.versionName = version.versionName;
                    task.title = app.getString(R.string.app_name);
                    downloadInfo = task;
                    requestStoragePermissionAndDownload();
                    if (callback != null) {
                        callback.onUpdateAccepted();
                    }
                } else if (which == ButtonDialog.leftButtonId) { // 暂不更新
                    if (callback != null) {
                        callback.onUpdateDeclined();
                    }
                }
                // Dismissed for either button, after the callback has run.
                dialog.dismiss();
            }
        };
        // When updateType is 1 the decline button is never added, so the update button is the only
        // way out of the dialog.
        if (!updateType.equals(1)) {
            builder.setPositiveButton("暂不更新", listener);
        }
        builder.setNegativeButton("立即更新", listener);
        builder.create().show();
    }

    private void showCurrentVersion() {
        String versionName = CommonUtils.getAppVersionName();
        // e.g. a version name of "3.0" shows "当前版本v3.0".
        versionText.setText("当前版本v" + versionName);
    }

    private void initViews() {

        versionText = findTextView(R.id.tv_current_version);

        // Registers this activity for the four rows. Their clicks are dispatched by id in
        // onClickSafe.
        ViewUtils.setOnClickListeners(this, this, new int[]{
                R.id.layout_feedback,
                R.id.layout_share,
                R.id.layout_appraise,
                R.id.layout_update
        });
    }

    private void startUpdateCheck() {
        // Every callback method is empty, and a decline only forwards to onComplete. A manual
        // check therefore has no follow-up beyond the dialog itself.
        UpdateHelper.UpdateCallback callback = new UpdateHelper.UpdateCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onUpdateAccepted() {
            }

            @Override
            public void onUpdateDeclined() {
                onComplete();
            }
        };
        checkVersion(callback);
    }

    @TargetApi(23)
    private void requestStoragePermissionAndDownload() {

        // Runtime permissions exist only from API 23. Below that the permission is granted at
        // install time, so the download starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // On Android this is false both before the first request and after the user chose
                // not to be asked again. Here the settings hint is shown before the request is
                // made.
                if (!shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
                    builder.setTitle("写文件权限");
                    builder.setMessage("请在应用管理中开启本应用写文件权限");
                    builder.setCancelable(false);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ButtonDialog.rightButtonId) {
                                // Confirming triggers the system request; the outcome arrives in
                                // onRequestPermissionsResult with REQUEST_CODE_WRITE_STORAGE.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_CODE_WRITE_STORAGE);
                            } else if (which == ButtonDialog.leftButtonId) { // 不允许授权
                            }
                            dialog.dismiss();
                        }
                    };
                    builder.setPositiveButton(R.string.cancel, listener);
                    builder.setNegativeButton(R.string.confirm, listener);
                    builder.create().show();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_CODE_WRITE_STORAGE);
                }
            } else { // 已授权，下载APK
                startApkDownloadService();
            }
        } else {
            startApkDownloadService();
        }
    }

    private void startApkDownloadService() {
        // Guards the path through onRequestPermissionsResult, which can run without an accepted
        // update having set downloadInfo.
        if (downloadInfo != null) {
            Intent downloadIntent = new Intent(this, ApkDownloadService.class);
            downloadIntent.putExtra(ApkDownloadService.TASK_EXTRA_KEY, downloadInfo);
            // Started from the application object rather than the activity, so the service is not
            // bound to this screen's lifetime.
            HakimApp.getInstance().startService(downloadIntent);
        }
    }

    private void loadInviteContent() {
        // Only the first successful fetch hits the network. Once cached, the share sheet opens
        // immediately.
        if (inviteContent == null) {
            DjdApiClient client = (DjdApiClient) getHelper();
            GetInviteContenParameter param = new GetInviteContenParameter();
            param.terminalType = 2;
            showLoading("");
            client.getInviteContent(param, new ResultCallback<GetInviteContenResult>(GetInviteContenResult.class) {
                @Override
                public void onFinish() {
                    // The progress shown before the request is hidden here for success, failure
                    // and any other outcome that reaches onFinish.
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onSuccess(GetInviteContenResult result) {
                    handleInviteResult(result);
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }

                void handleInviteResult(GetInviteContenResult result) {
                    // A failed result or empty data leaves inviteContent null and opens nothing,
                    // so the next tap fetches again.
                    if (result.isSuccess()) {
                        InviteContentView view = result.getData();
                        if (view != null) {
                            inviteContent = view;
                            showShareDialog();
                        }
                    }
                }
            });
        } else {
            showShareDialog();
        }
    }

    private void openMarketPage() {
        try {
            // Without an app that handles market URIs, startActivity throws, and the catch below
            // ignores it so the tap does nothing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Exception e) {
            // Do nothing
        }
    }

    private void showShareDialog() {

        // Opens a share panel with four targets, using the server's title, text and link plus the
        // launcher icon as the image.
        if (inviteContent != null) {
            new ShareAction(AboutUsActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).withTitle(inviteContent.title)
                    .withText(inviteContent.content).withTargetUrl(inviteContent.url)
                    .withMedia(new UMImage(AboutUsActivity.this, R.drawable.ic_launcher_djd)).open();
        }
    }

    /**
     * 检测版本更新
     */
    public void checkVersion(final UpdateHelper.UpdateCallback callback) {
        // Each value below is optional: a failed lookup is swallowed and the request is still sent
        // with whatever fields were filled.
        CheckUpdateParameter param = new CheckUpdateParameter();
        PackageManager pmManager = getPackageManager();
        String pkgName = getPackageName();
        try {
            PackageInfo pi = pmManager.getPackageInfo(pkgName, 16384);
            if (pi != null) {
                param.oldVersion = pi.versionCode;
            }
        } catch (Exception e) {
            // ignore
        }
        try {
            ApplicationInfo ai = pmManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle meta = ai.metaData;
                if (meta != null) {
                    // The channel and version-time entries come from manifest meta-data and are
                    // copied only when the keys exist.
                    if (meta.containsKey("cn.com.garravo.android.CHANNEL")) {
                        param.channel = meta.getString("cn.com.garravo.android.CHANNEL");
                    }
                    if (meta.containsKey("cn.com.garravo.android.VERSION")) {
                        param.versionTime = CommonUtils.getMetaVersion(meta);
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        DjdApiClient client = (DjdApiClient) getHelper();
        showLoading("");
        client.checkUpdate(param, new ResultCallback<CheckUpdateResult>(CheckUpdateResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
            }

            @Override
            protected boolean shouldIgnoreResult(CheckUpdateResult response) {
                return true;
            }

            @Override
            public void onSuccess(CheckUpdateResult result) {
                handleUpdateResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            // checkedBall becomes true only once the update dialog is shown. In that case the
            // dialog's buttons drive the callback. In every other outcome onComplete is called
            // here instead.
            void handleUpdateResult(CheckUpdateResult result) {
                boolean checkedBall = false;
                if (result.isSuccess()) {
                    VersionView vv = result.getData();
                    if (vv != null && vv.downloadUrl != null) {
                        Integer updateType = vv.updateType;
                        // 强制更新或者一般更新
                        if (updateType != null && (updateType.equals(1)
                                || updateType.equals(0))) {
                            try {
                                showUpdateDialog(updateType, vv, callback);
                                checkedBall = true;
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                } else if (result.getRetCode() == 4010) {
                    ToastHelper.showText("当前已经是最新版本");
                }
                if (!checkedBall && callback != null) {
                    callback.onComplete();
                }
            }

            // Completes the callback as well, so a caller waiting on it is not left hanging when
            // there is no network.
            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public void onClickSafe(View v) {
        // The four row ids registered in initViews are handled here; any other view goes to the
        // base class.
        int id = v.getId();
        if (id == R.id.layout_feedback) {
            startActivity(new Intent(this,FeedbackActivity.class));
        } else if (id == R.id.layout_share) {
            loadInviteContent();
        } else if (id == R.id.layout_appraise) {
            openMarketPage();
        } else if (id == R.id.layout_update) {
            startUpdateCheck();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initViews looks up versionText, and init must run after
        // initViews because it writes into that view.
        super.createWithLayout(savedInstanceState, R.layout.activity_about_us);
        setTitleText("关于示例应用");

        initViews();

        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result entry is checked, since this request asks for a single
            // permission.
            case REQUEST_CODE_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startApkDownloadService();
                } else {
                    ToastHelper.showText("无权限写入文件，终止下载");
                }
                // Returns so a handled request never reaches the base class in the default branch.
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
