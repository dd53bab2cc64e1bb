/*
 * Hosts the two main tabs as fragments and, once a user registers or logs in, sends their location
 * and device details to the server. The intent extras read on resume pick the tab to show, and the
 * two radio buttons swap the visible fragment. The NEW_USER and USER_LOGIN broadcasts record an
 * operate type and start a chain: permission check, GPS check, a location request and a
 * device-info upload. Dialogs send the user to system settings, and onActivityResult re-enters
 * that chain when they come back. Both uploads read the pending operate type and use the session's
 * access token.
 */
package cn.com.garravo.djd_v2.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.device.DeviceInfoCollector;
import cn.com.garravo.djd_v2.location.LocationInfo;
import cn.com.garravo.djd_v2.location.LocationRequester;
import cn.com.garravo.djd_v2.model.CreditEvent;
import cn.com.garravo.djd_v2.settings.AppPrefs;
import cn.com.garravo.djd_v2.home.fragment.MaintabAccountFragment;
import cn.com.garravo.djd_v2.home.fragment.MaintabDjdFragment;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.library_data.djd.account.param.LoginUserParameter;
import cn.com.garravo.library_data.djd.account.param.SycLocationParameter;
import cn.com.garravo.library_data.djd.account.param.SyncDeviceInfoParameter;
import cn.com.garravo.library_data.djd.account.result.LoginUserResult;
import cn.com.garravo.library_data.djd.account.result.SycLocationResult;
import cn.com.garravo.library_data.djd.account.result.SyncDeviceInfoResult;
import cn.com.garravo.library_data.djd.entityview.LoginUserView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.ui.base.BaseFragmentActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.library_master.view.dialog.ButtonDialog;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面，切换两个标签页
 */

public class HomeActivity extends BaseFragmentActivity
        implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, LocationRequester.LocationCallback {
    /**
     * Intent extra holding the resource id of the tab to show; init treats values of zero or below
     * as "no request".
     */
    public static final String EXTRA_TAB_ID = "tid";
    public static final int TAB_DJD_ID = R.id.main_tab_button_djd;
    public static final int TAB_ACCOUNT_ID = R.id.main_tab_button_account;
    /**
     * Intent extra that marks a logged-out launch when it equals LOG_OUT_VALUE (0x11, that is 17).
     */
    public static final String EXTRA_LOG_OUT = "log_out";
    public static final int LOG_OUT_VALUE = 0x11;
    /**
     * Request codes that onActivityResult uses to tell a return from the location-source screen
     * apart from a return from the app-details screen.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 10;
    private static final int REQUEST_APP_SETTINGS = 11;
    /**
     * 10 * 24 * 3600 is computed as an int (864000), then multiplied by the long 1000L, giving
     * 864,000,000 ms without int overflow.
     */
    private static final Long TEN_DAYS_MILLIS = 10 * 24 * 3600 * 1000L;

    /**
     * Two slots, index 0 for the djd tab and 1 for the account tab, filled lazily by switchTab.
     */
    private Fragment[] fragments;
    private Fragment currentFragment;

    RadioButton djdTabButton;
    RadioButton accountTabButton;

    /**
     * Starts at 0, which matches no tab resource id, so the first switchTab call always runs.
     */
    private int currentTabId;
    /**
     * Set from the launch intent; when true, selectTab sets the radio buttons itself, and checking
     * djd while not logged in is left alone.
     */
    private boolean loggedOut = false;

    /**
     * The cast gives the byte -1, which widens to the int -1.
     */
    private int selectedIndex = ((byte) 0xFF);

    LocationRequester locationHelper = null;
    private long lastBackPressTime = 0l;

    /**
     * 1 after a NEW_USER broadcast, 2 after USER_LOGIN; values of zero or below mean no operate
     * type is attached to uploads.
     */
    private int pendingOperateType = -1;

    /**
     * Runs on each resume and applies a tab request carried by the current intent, returning
     * whether one was found.
     */
    private boolean init() {
        boolean tabRequestFound = false;
        Intent intent = getIntent();
        if (intent != null) {
            int tabId = intent.getIntExtra(EXTRA_TAB_ID, -1);
            if (tabId > 0) {
                int logoutType = intent.getIntExtra(EXTRA_LOG_OUT, -1);
                this.loggedOut = logoutType == LOG_OUT_VALUE;
                // Clearing the intent makes the request apply once; otherwise every later onResume
                // would switch the tab back again.
                setIntent(null);
                if (tabId > 0) selectTab(tabId);
                tabRequestFound = true;
            }
        }
        return tabRequestFound;
    }

    private void initReceiver() {
    }

    /**
     * Shows the fragment for the given tab in a single transaction, hiding the current fragment
     * and adding the new one on first use.
     */
    private void switchTab(int tabId) {
        if (tabId != currentTabId) {// nothing to do when the tab is already shown
            Fragment fragment;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // On first use, fragments left in the manager by an earlier instance of this activity
            // are found again by their "tab0"/"tab1" tags and hidden, so they don't overlap the
            // one about to be shown.
            if (fragments == null) {
                fragments = new Fragment[2];
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                    if (fragments[i] != null) {
                        fragmentTransaction.hide(fragments[i]);
                    }
                }
            }
            int fragmentIndex;
            if (tabId == TAB_DJD_ID) {
                fragmentIndex = 0;
                if (fragments[fragmentIndex] == null) {
                    // The skin flag picks the constructor, so a fragment is created with the skin
                    // state current at the time of first use.
                    if (AppPrefs.getInstance().isQixiSkin()) {
                        fragments[fragmentIndex] = new MaintabDjdFragment(AppPrefs.getInstance().isQixiSkin());
                    } else {

                        fragments[fragmentIndex] = new MaintabDjdFragment();
                    }
                }
            } else if (tabId == TAB_ACCOUNT_ID) {
                fragmentIndex = 1;
                if (fragments[fragmentIndex] == null) {
                    if (AppPrefs.getInstance().isQixiSkin()) {
                        fragments[fragmentIndex] = new MaintabAccountFragment(AppPrefs.getInstance().isQixiSkin());
                    } else {
                        fragments[fragmentIndex] = new MaintabAccountFragment();
                    }
                }
            } else {
                // Any id other than the two tab ids falls back to slot 0.
                fragmentIndex = 0;
            }

            fragment = fragments[fragmentIndex];
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.real_content_layout, fragment, "tab" + fragmentIndex);
            }

            if (currentFragment != null)
                fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(fragment);
            // Allows the commit even after state has been saved, since this can run from listeners
            // and resume paths.
            fragmentTransaction.commitAllowingStateLoss();

            currentFragment = fragment;
            currentTabId = tabId;
        }
    }

    /**
     * Before Android M, permissions are granted at install time, so the check only runs on M and
     * later. Both coarse location and phone state must be granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasLocationAndPhonePermissions() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isGranted = true;
        } else {
            isGranted = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    /**
     * Entry point of the sync chain. It first asks for missing permissions, then checks the GPS
     * provider, then starts a location request and a full device-info upload.
     */
    private void requestLocation() {
        if (!hasLocationAndPhonePermissions()) {
            ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
            builder.setTitle("权限被拒");
            builder.setMessage("请授予本应用所需权限后重试");
            builder.setCancelable(false);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The right button opens this app's details screen for result; the left button
                    // falls back to recheckPermissions, which uploads whatever is allowed.
                    if (which == ButtonDialog.rightButtonId) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Verify that the intent will resolve to an activity
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, REQUEST_APP_SETTINGS);
                        }
                    } else if (which == ButtonDialog.leftButtonId) {
                        recheckPermissions();
                    }
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton(R.string.cancel, listener);
            builder.setNegativeButton(R.string.go_to, listener);
            builder.create().show();
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // With GPS off, the user is sent to the location-source screen, and that screen's
            // result calls this method again.
            if (!gps) {
                showSettingsDialog("未打开为止开关，可能导致定位失败或定位不准，请先打开系统位置开关", "提示", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            } else {
                // This activity is the callback, so a fix arrives in onLocationResult.
                locationHelper = new LocationRequester(this, this);
                locationHelper.start();
                uploadDeviceInfo(true);
            }
        }
    }

    /**
     * Handles each permission separately instead of giving up. A denied location still produces an
     * upload, marked result 2 by uploadLocation(null), and a denied phone state sends an empty
     * device record.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void recheckPermissions() {
        int locationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            uploadLocation(null);
        } else {
            locationHelper = new LocationRequester(this, this);
            locationHelper.start();
        }

        int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            uploadDeviceInfo(false);
        } else {
            uploadDeviceInfo(true);
        }
    }

    /**
     * Logs in with fixed parameters. On a successful result that has data, it installs a new
     * session whose only field set is the access token; failures are dropped.
     */
    private void autoLogin() {
        DjdApiClient client = (DjdApiClient) getHelper();
        LoginUserParameter param = new LoginUserParameter();
        param.phone = "13000000000";
        param.password = "PASSWORD_PLACEHOLDER";
        param.terminalType = "1";
        client.loginUser(param, new ResultCallback<LoginUserResult>(LoginUserResult.class) {
            @Override
            public void onSuccess(LoginUserResult result) {
                if (result.isSuccess()) {
                    ToastHelper.showText("登陆成功");
                    LoginUserView loginUserView = result.getData();
                    if (loginUserView != null) {
                        UserSession session = new UserSession();
                        session.accessToken = loginUserView.accessToken;
                        SessionManager.getInstance().setSession(session);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Each radio button has its own listener, so onCheckedChanged(CompoundButton) keeps them
     * mutually exclusive. The djd tab is shown first.
     */
    private void initTabs() {
        djdTabButton = (RadioButton) this.findViewById(R.id.main_tab_button_djd);
        accountTabButton = (RadioButton) this.findViewById(R.id.main_tab_button_account);
        djdTabButton.setOnCheckedChangeListener(this);
        accountTabButton.setOnCheckedChangeListener(this);
        showTab(R.id.main_tab_button_djd);
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("LOG_OUT".equals(action)) {

                } else if ("NEW_USER".equalsIgnoreCase(action)) {
                    pendingOperateType = 1;
                    requestLocation();
                } else if ("USER_LOGIN".equalsIgnoreCase(action)) {
                    pendingOperateType = 2;
                    requestLocation();
                }
            }
        };
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOG_OUT");
        filter.addAction("NEW_USER");
        filter.addAction("USER_LOGIN");
        return filter;
    }

    /**
     * In the logged-out state the buttons are set to match the requested tab before the fragment
     * is switched.
     */
    public void selectTab(int tabId) {
        if (loggedOut) {
            if (tabId == TAB_DJD_ID) {
                djdTabButton.setChecked(true);
                accountTabButton.setChecked(false);
            } else if (tabId == TAB_ACCOUNT_ID) {
                djdTabButton.setChecked(false);
                accountTabButton.setChecked(true);
            }
        }
        showTab(tabId);
    }

    public void showTab(int index) {
        switchTab(index);
    }

    /**
     * After returning from the app-details screen, permissions are checked again. The phone-state
     * check runs second, so its message wins when both are still denied.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_SETTINGS) {
            String rationale = null;
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                rationale = "我们需要定位权限才能继续";
            }
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                rationale = "我们需要设备信息权限才能继续";
            }
            // While any permission is still denied, the same dialog is shown again. Its right
            // button reopens settings with the same request code, so the loop only ends when the
            // user grants both or picks the left button.
            if (!StringUtils.isEmpty(rationale)) {
                ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
                builder.setTitle("权限被拒");
                builder.setMessage(rationale);
                builder.setCancelable(false);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == ButtonDialog.rightButtonId) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // Verify that the intent will resolve to an activity
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_APP_SETTINGS);
                            }
                        } else if (which == ButtonDialog.leftButtonId) {
                            recheckPermissions();
                        }
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton(R.string.cancel, listener);
                builder.setNegativeButton(R.string.go_to, listener);
                builder.create().show();
            } else {
                requestLocation();
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            requestLocation();
        }
    }

    /**
     * Needs two presses within 2000 ms to exit. From a start of 0, a press at t=5000 gives delta
     * 5000 and only shows the hint; a press at t=6500 gives delta 1500, so the app is cleaned up
     * and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        long delta = System.currentTimeMillis() - lastBackPressTime;
        if (delta > 2000L) {
            ToastHelper.showText(R.string.tips_exit_pressed_once_more);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            HakimApp.getInstance().cleanup();
            finish();
        }
    }

    /**
     * Only the newly checked button matters. When logged in, it shows that tab and unchecks the
     * other button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (SessionManager.getInstance().isLoggedIn()) {
                int checkedId = buttonView.getId();
                showTab(checkedId);
                if (checkedId == TAB_DJD_ID) {
                    if (isChecked)
                        accountTabButton.setChecked(false);
                } else if (checkedId == TAB_ACCOUNT_ID) {
                    if (isChecked)
                        djdTabButton.setChecked(false);
                }
            } else {
                // Not logged in: showTab is never called here, so the visible fragment stays as it
                // was.
                int checkedId = buttonView.getId();
                if (checkedId == TAB_DJD_ID) {
                    if (!loggedOut && isChecked) {
                        // If the account button was unchecked, checking it fires this listener
                        // again, and the account branch below then runs.
                        accountTabButton.setChecked(true);
                        djdTabButton.setChecked(false);
                    }
                } else if (checkedId == TAB_ACCOUNT_ID) {
                    // The account tab needs a login, so the selection goes back to djd and the
                    // verify-code login screen opens with the "no_login" extra.
                    if (isChecked) {
                        djdTabButton.setChecked(true);
                        accountTabButton.setChecked(false);
                        Intent intent = new Intent(HomeActivity.this, VerifyCodeLoginActivity.class);
                        intent.putExtra("no_login", VerifyCodeLoginActivity.NO_LOGIN_VALUE);
                        startActivity(intent);
                    }
                }
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the skin flag is set, the skinned layout replaces the default one. initTabs must
        // come after that so the button lookups bind to the final layout.
        createWithLayout(savedInstanceState, R.layout.activity_home);
        if(AppPrefs.getInstance().isQixiSkin()) {
            setContentView(R.layout.activity_home_qixi);
        }
        initTabs();
        initReceiver();
        // Registration is needed for onUserInfoEvent to get CreditEvent posts; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows lets init read its tab request.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume; a new intent's tab request is applied here and then cleared.
        init();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUserInfoEvent(CreditEvent event) {
        if (event != null) {
            if (true == event.enabled) {
            }
        }
    }

    @Override
    public void onLocationResult(LocationInfo locationInfo) {
        if (locationInfo != null) {
            AppPrefs.getInstance().getProvinceCode();
            uploadLocation(locationInfo.toParameter());
        }
    }

    /**
     * A null parameter becomes an empty one marked result 2 (no location); a real one is marked
     * result 1. Nothing is sent without an access token.
     */
    private void uploadLocation(SycLocationParameter param) {
        if (param == null) {
            param = new SycLocationParameter();
            param.result = 2;
        } else {
            param.result = 1;
        }
        String accessToken = SessionManager.getInstance().getAccessToken();
        if (!StringUtils.isEmpty(accessToken)) {
            if (pendingOperateType > 0) {
                param.operateType = pendingOperateType;
            }
            DjdApiClient client = (DjdApiClient) getHelper();
            showLoading("");
            final SycLocationParameter lParam = param;
            client.syncLocation(param, new ResultCallback<SycLocationResult>(SycLocationResult.class) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    hideProgress();
                }

                @Override
                protected boolean shouldIgnoreResult(SycLocationResult result) {
                    return true;
                }

                @Override
                public void onSuccess(SycLocationResult result) {
                    // Only a successful sync of a real location (result 1) records the sync time
                    // and the province sent.
                    if (result.isSuccess() && lParam.result == 1) {
                        AppPrefs.getInstance().setLocationDate(System.currentTimeMillis());
                        AppPrefs.getInstance().setProvinceCode(lParam.province);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * With allow set, full device info is collected and the first SIM card's IMEI is kept, so
     * collect() must return at least one SIM card entry here. Otherwise an empty parameter is
     * sent.
     */
    private void uploadDeviceInfo(final boolean allow) {
        SyncDeviceInfoParameter param;
        String imei = "";
        if (allow) {
            DeviceInfoCollector infoCollector = new DeviceInfoCollector(this);
            param = infoCollector.collect();
            imei = param.simCards.get(0).imei;
        } else {
            param = new SyncDeviceInfoParameter();
        }

        if (pendingOperateType > 0) {
            param.operateType = pendingOperateType;
        }

        final String imeiValue = imei;
        DjdApiClient client = (DjdApiClient) getHelper();
        client.syncDeviceInfo(param, new ResultCallback<SyncDeviceInfoResult>(SyncDeviceInfoResult.class) {
            @Override
            public void onSuccess(SyncDeviceInfoResult result) {
                // The empty IMEI on the denied path means the stored IMEI and its time are only
                // updated after a successful upload of collected data.
                if (result.isSuccess() && StringUtils.isNotEmpty(imeiValue)) {
                    AppPrefs.getInstance().setLastImeiDate(System.currentTimeMillis());
                    AppPrefs.getInstance().setLastImei(imeiValue);
                }
            }

            @Override
            protected boolean shouldIgnoreResult(SyncDeviceInfoResult result) {
                return true;
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Shared by any settings action. The right button opens that action with
     * REQUEST_LOCATION_SETTINGS, so coming back from it always re-runs requestLocation; the left
     * button only closes the dialog.
     */
    private void showSettingsDialog(@NonNull String message, @NonNull String title, @NonNull final String action) {
        ButtonDialog.Builder builder = new ButtonDialog.Builder(this, true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ButtonDialog.rightButtonId) {
                    Intent intent = new Intent(action);
                    // Verify that the intent will resolve to an activity
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                    }
                } else if (which == ButtonDialog.leftButtonId) {

                }
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(R.string.cancel, listener);
        builder.setNegativeButton(R.string.go_to, listener);
        builder.create().show();
    }
}
