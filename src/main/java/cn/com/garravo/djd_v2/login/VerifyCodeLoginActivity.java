/*
 * Runs a phone-number login screen that uses an SMS verification code. onCreate reads the intent
 * extras, init wires the views, and a 60-step CaptchaCountdownTimer is created. The send-code
 * button asks DjdApiClient for a code; on success it sets codeSent and starts the countdown, whose
 * onTick and onFinish callbacks disable and re-enable that button. login checks the form, calls
 * fastLogin, stores a UserSession through SessionManager, broadcasts app actions, posts an
 * EventBus event and opens HomeActivity. The timer must exist before any send-code click and is
 * cancelled in onDestroy.
 */
package cn.com.garravo.djd_v2.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.location.LocationRequester;
import cn.com.garravo.djd_v2.model.EmptyEvent;
import cn.com.garravo.djd_v2.model.LoginEvent;
import cn.com.garravo.djd_v2.model.ActLoginEvent;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.library_data.djd.account.param.FastLoginParameter;
import cn.com.garravo.library_data.djd.account.param.SendVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.result.FastLoginResult;
import cn.com.garravo.library_data.djd.account.result.SendVerifyCodeResult;
import cn.com.garravo.library_data.djd.entityview.LoginUserView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.ui.base.BaseActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the countdown listener so timer callbacks update the send-code button directly.
 */
public class VerifyCodeLoginActivity extends BaseActivity implements CaptchaCountdownTimer.CountdownListener {


    private static final int REQUEST_PHONE = 10;
    private static final int REQUEST_CODE = 11;

    /**
     * Read from EXTRA_NO_LOGIN with a default of -1; it is forwarded to the password screen only
     * when it equals NO_LOGIN_VALUE.
     */
    private int noLoginFlag;
    /**
     * Compared with the int flag through unboxing, so == compares numbers, not references.
     */
    public final static Integer NO_LOGIN_VALUE = 11;
    public final static String EXTRA_NO_LOGIN = "no_login";

    /**
     * These extra keys are read from this activity's intent and also forwarded to the password
     * login and home screens.
     */
    public final static String EXTRA_ACT_URL = "act_url";
    public final static String EXTRA_RETURN_BACK = "return_back";
    public final static String EXTRA_TAB_ID = "tab_id";

    private boolean returnBack;
    private int tabId;
    public final static String EXTRA_PHONE_NUM = "phone_num";
    /**
     * Pre-fills the phone field in onCreate when it is non-empty.
     */
    String phoneNum;
    /**
     * When non-empty, a successful login posts ActLoginEvent instead of LoginEvent, and the home
     * intent carries this URL.
     */
    String actUrl;

    LocationRequester pendingTask = null;
    /**
     * Overwritten only when the server's newCustomer is non-null, so it otherwise stays false; it
     * chooses between the NEW_USER and USER_LOGIN broadcasts.
     */
    private boolean newUser = false;
    /**
     * Becomes true only after a successful send result and is never reset while the activity
     * lives.
     */
    private boolean codeSent = false;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private CaptchaCountdownTimer countdownTimer;
    private ImageView agreementCheckbox;

    private String loginPhone; //登录使用的手机号

    //导向首页时，需要导向指定的标签ID
    protected int homeTabId = 0;

    /**
     * Must run after createWithLayout, because every lookup here needs the inflated views. The
     * agreement checkbox starts selected, and its selected state serves as the checked flag.
     */
    private void init() {
        findViewById(R.id.iv_go_home).setVisibility(View.VISIBLE);
        agreementCheckbox = findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setSelected(true);
        returnBack = getIntent().getBooleanExtra(EXTRA_RETURN_BACK, false);
        tabId = getIntent().getIntExtra(EXTRA_TAB_ID, 0);
        // Copies the tab into homeTabId, which navigateToHome sends as "tid" only when it is
        // positive.
        setTabId(tabId);
        phoneInput = findEditText(R.id.button_phone_no);
        codeInput = findEditText(R.id.textView_verify_code);
        ViewUtils.configureInput(phoneInput, 12);
        ViewUtils.configureInput(codeInput, 12);

        // The clear icon shows only while the field has text; INVISIBLE keeps its layout space
        // reserved.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    findViewById(R.id.iv_clear_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_phone).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    findViewById(R.id.iv_clear_code).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_code).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendCodeButton = findTextView(R.id.textView_send_verify_code);

        // All these views report clicks to this activity, and they are handled in onClickSafe.
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.iv_clear_phone, R.id.iv_clear_code, R.id.tv_agreement});
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.textView_password_login, R.id.textView_send_verify_code, R.id.login_button,
                R.id.iv_go_home, R.id.agreement_checkbox, R.id.agreement_label_textview, R.id.agreement_textview});
    }

    /**
     * CLEAR_TOP reuses an existing HomeActivity in the task. For example, a tab id of 0 adds no
     * "tid" extra. This activity then finishes, so Back does not return to the login form.
     */
    private void navigateToHome(boolean newUser) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (homeTabId > 0) {
            intent.putExtra("tid", homeTabId);
        }
        if (StringUtils.isNotEmpty(actUrl)) {
            intent.putExtra(EXTRA_ACT_URL, actUrl);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order: empty phone, phone format, agreement, code sent, code non-empty. The
     * first failure shows a toast and sends no request. For example, with a valid phone and
     * agreement but no code requested, only "请发送验证码" is shown.
     */
    private void login() {
        String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_empty);
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_error);
        } else if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_service_agreement);
        } else {
            String verifyCode = codeInput.getText().toString();
            if (!codeSent) {
                ToastHelper.showText("请发送验证码");
            } else if (codeSent && StringUtils.isNotEmpty(verifyCode)) {
                DjdApiClient djdApiClient = (DjdApiClient) getHelper();
                final FastLoginParameter fastLoginParameter = new FastLoginParameter();
                // The phone is trimmed here, while the format check above used the untrimmed text.
                fastLoginParameter.phone = phoneInput.getText().toString().trim();
                fastLoginParameter.verifyCode = verifyCode;
                fastLoginParameter.channelCode = getChannelCode();
                fastLoginParameter.terminalType = SessionManager.terminalTypeValue;
                loginPhone = fastLoginParameter.phone;
                // The loading indicator shown here is hidden in the callback's onFinish.
                showLoading("");
                djdApiClient.fastLogin(fastLoginParameter, new ResultCallback(FastLoginResult.class) {
                    @Override
                    public void onFinish() {
                        VerifyCodeLoginActivity.this.hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(Object view) {
                        handleLoginResult((FastLoginResult) view);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                    }

                    // Only a result reporting success goes further; otherwise nothing else happens
                    // here.
                    private void handleLoginResult(FastLoginResult result) {
                        if (result.isSuccess()) {
                            LoginUserView userView = result.getData();
                            if (userView != null) {
                                if (userView.newCustomer != null) {
                                    newUser = userView.newCustomer;
                                }
                                // The session is replaced only when a non-empty token arrives, but
                                // the broadcasts and navigation below still run without one.
                                String token = userView.getAccessToken();
                                if (StringUtils.isNotEmpty(token)) {
                                    UserSession session = new UserSession();
                                    session.accessToken = token;
                                    session.setPhone(fastLoginParameter.phone);
                                    SessionManager.getInstance().setSession(session);
                                }
                            }

                            // LOGGED_USER_CHANGED is always broadcast first, followed by exactly
                            // one of NEW_USER or USER_LOGIN.
                            HakimApp.broadcastAction("LOGGED_USER_CHANGED");
                            if (newUser) {
                                HakimApp.broadcastAction("NEW_USER");
                            } else {
                                HakimApp.broadcastAction("USER_LOGIN");
                            }
                            if (StringUtils.isNotEmpty(actUrl)) {
                                EventBus.getDefault().post(new ActLoginEvent(true, actUrl));
                            } else {
                                EventBus.getDefault().post(new LoginEvent(true));
                            }

                            // Leaving for home finishes this screen, so the request callback is
                            // the last step of a successful login.
                            navigateToHome(false);
                        }
                    }
                });
            } else {
                if (codeSent) {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                } else {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                }
            }
        }
    }

    /**
     * 读取清单文件中配置的渠道号
     */
    private String getChannelCode() {
        // Returns the meta-data value, or null when the key is absent, the value is empty or the
        // lookup throws; in those cases the login parameter carries a null channelCode.
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null && metaData.containsKey("cn.com.garravo.android.CHANNEL")) {
                    String channel = metaData.getString("cn.com.garravo.android.CHANNEL");
                    if (StringUtils.isNotEmpty(channel)) {
                        return channel;
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
        return null;
    }

    /**
     * Only checks that the phone is non-empty, not its format as login does. The phone number
     * fills both mobilePhone and deviceId, and the flag is a fixed string.
     */
    private void sendVerifyCode() {
        if (isPhoneValid()) {
            final String phone = phoneInput.getText().toString();
            DjdApiClient djdApiClient = (DjdApiClient) getHelper();
            SendVerifyCodeParameter parameter = new SendVerifyCodeParameter();
            parameter.flag = "msg.regist.validate";
            parameter.mobilePhone = phone;
            parameter.deviceId = phone;
            showLoading("");
            djdApiClient.sendVerifyCode(parameter, new ResultCallback(SendVerifyCodeResult.class) {
                @Override
                public void onFinish() {
                    VerifyCodeLoginActivity.this.hideProgress();
                    // Clears the button label when the request ends; if the countdown started,
                    // each onTick then writes the remaining count into it.
                    sendCodeButton.setText("");
                    super.onFinish();
                }

                @Override
                public void onSuccess(Object view) {
                    handleSendResult((SendVerifyCodeResult) view);
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }

                private void handleSendResult(SendVerifyCodeResult result) {
                    if (result.isSuccess()) {
                        // The code counts as sent, and the countdown starts, only when the server
                        // reports success.
                        codeSent = true;
                        countdownTimer.start();
                    }
                }
            });
        }
    }

    /**
     * Returns true for any non-empty text, so a malformed number still reaches the send request.
     */
    private boolean isPhoneValid() {
        if (StringUtils.isEmpty(phoneInput.getText().toString())) {
            ToastHelper.showText("请输入正确的手机号码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each tick disables the button and shows the remaining count, so taps are blocked until
     * onFinish runs.
     */
    @Override
    public void onTick(int num) {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(num + "");
    }

    @Override
    public void onFinish(String count) {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(count);
    }

    public void setTabId(int tabId) {
        this.homeTabId = tabId;
    }

    /**
     * Starts at 0, so the first Back press always falls into the toast branch.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Exits only on a second press within 2000 ms. For example, presses at t and t+1500 ms
        // clean up and finish; a second press at t+2500 ms shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            ToastHelper.showText(R.string.tips_exit_pressed_once_more);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            HakimApp.getInstance().cleanup();
            finish();
        }
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.textView_password_login) {
            // Forwards the phone only if it passes the format check, along with the tab id, the
            // no-login flag when set, and the activity URL.
            String phone = phoneInput.getText().toString();
            Intent intent = new Intent(this, PasswordLoginActivity.class);
            if (StringUtils.isNotEmpty(phone) && StringUtils.isPhoneNumber(phone)) {
                intent.putExtra(EXTRA_PHONE_NUM, phone);
            }
            intent.putExtra(EXTRA_TAB_ID, tabId);
            if (noLoginFlag == NO_LOGIN_VALUE)
                intent.putExtra(EXTRA_NO_LOGIN, NO_LOGIN_VALUE);
            if (StringUtils.isNotEmpty(actUrl))
                intent.putExtra(EXTRA_ACT_URL, actUrl);
            startActivity(intent);
        }
        if (id == R.id.textView_send_verify_code) {
            // While the countdown runs, no new code request is sent.
            if (!countdownTimer.isRunning()) {
                sendVerifyCode();
            } else {
                ToastHelper.showText("");
            }
        } else if (id == R.id.iv_go_home) {
            // Unlike navigateToHome, this path leaves the login screen open. It posts EmptyEvent
            // only when an activity URL was given.
            Intent intent = new Intent(this, HomeActivity.class);
            if (StringUtils.isNotEmpty(actUrl))
                EventBus.getDefault().post(new EmptyEvent());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.tv_agreement) {
            // The tv_agreement and agreement_textview views open the same protocol page.
            String url = ApiUrls.resolveUrl("/confidentAuthorizationProtocol.html");
            CommonUtils.openWebPage(this, url, "");
        } else if (id == R.id.iv_clear_phone) {
            phoneInput.setText("");
        } else if (id == R.id.iv_clear_code) {
            codeInput.setText("");
        } else if (id == R.id.agreement_textview) {
            String url = ApiUrls.resolveUrl("/confidentAuthorizationProtocol.html");
            CommonUtils.openWebPage(this, url, "");
        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            // Toggles the selected state that login reads as agreement consent.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else if (id == R.id.login_button) {
            login();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout first, so that init can find the views it needs.
        super.createWithLayout(savedInstanceState, R.layout.activity_login_n);
        noLoginFlag = getIntent().getIntExtra(EXTRA_NO_LOGIN, -1);
        phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        actUrl = getIntent().getStringExtra(EXTRA_ACT_URL);
        init();

        if (StringUtils.isNotEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
        }
        // Created after init with 60 as its start value; it must exist before any send-code click
        // or onDestroy.
        countdownTimer = new CaptchaCountdownTimer(60, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so Umeng analytics records when this page is visible.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the button after the activity is destroyed.
        countdownTimer.cancel();
        super.onDestroy();
    }
}
