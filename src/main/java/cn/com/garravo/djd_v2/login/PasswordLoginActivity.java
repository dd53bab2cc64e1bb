/*
 * Signs a user in with phone number and password. login validates the inputs and the agreement
 * checkbox, then sends the credentials. On success it stores a UserSession with the returned token
 * and phone, broadcasts the login, posts an EventBus event and opens HomeActivity through goHome.
 * The "act_url" extra, when present, is carried through every exit: the login event, the home
 * intent, and the intents to the verify-code login and forgot-password screens. The "tab_id" extra
 * becomes tabIndex, which is forwarded to the home screen.
 */
package cn.com.garravo.djd_v2.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.ActLoginEvent;
import cn.com.garravo.djd_v2.model.LoginEvent;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.home.HomeActivity;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.library_data.djd.account.param.LoginUserParameter;
import cn.com.garravo.library_data.djd.account.result.LoginUserResult;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.net.ApiCallback;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.ui.base.BaseSwipeBackActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录界面
 */
public class PasswordLoginActivity extends BaseSwipeBackActivity {
    /**
     * Looked up in initViews; the text watchers toggle these same views by id.
     */
    ImageView clearPhoneView, clearPassView;
    ToggleButton seePasswordToggle;

    /**
     * 手机号
     */
    String phoneNum;
    /**
     * 活动链接地址
     */
    String actUrl;
    private EditText phoneInput;
    private EditText passwordInput;
    private boolean returnBack;
    /**
     * Raw "tab_id" extra, 0 when absent; setTabIndex copies it into tabIndex.
     */
    private int tabId;
    /**
     * 同意协议
     */
    private ImageView agreementCheckbox;
    /**
     * 保存的手机号
     */
    private String loginPhone;
    /**
     * tab
     */
    protected int tabIndex = 0;

    /**
     * The agreement checkbox starts selected, so login passes its consent check unless the user
     * deselects it. The return and tab extras are read here. Views are found by id, so this must
     * run after createWithLayout.
     */
    private void initViews() {
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setSelected(true);
        clearPhoneView = findImageView(R.id.iv_clear_phone);
        clearPassView = findImageView(R.id.iv_clear_pass);
        seePasswordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        seePasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        returnBack = getIntent().getBooleanExtra("return_back", false);
        tabId = getIntent().getIntExtra("tab_id", 0);
        setTabIndex(tabId);
        phoneInput = findEditText(R.id.input_phone_no);
        ViewUtils.configureInput(phoneInput, 12);
        passwordInput = findEditText(R.id.input_password);
        ViewUtils.configureInput(passwordInput, 12);
        // Each clear icon is shown only while its field is non-empty; INVISIBLE keeps its layout
        // space so the inputs do not move.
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
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    findViewById(R.id.iv_clear_pass).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_pass).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 主页面
     */
    private void goHome(final boolean isRegister) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the front and
        // removes the activities above it, instead of stacking a second copy.
        Intent intent = new Intent(PasswordLoginActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only a positive tab is forwarded as "tid": tab_id 2 yields tid 2, while the default 0
        // adds no extra.
        if (tabIndex > 0) {
            intent.putExtra("tid", tabIndex);
        }
        if (StringUtils.isNotEmpty(actUrl)) {
            intent.putExtra("act_url", actUrl);
        }
        startActivity(intent);
        // Finishing keeps the login screen out of the back stack behind home.
        PasswordLoginActivity.this.finish();
    }

    /**
     * 登录事件
     */
    private void login() {
        // Each check stops at the first failure with its own tip, in this order: empty phone,
        // invalid phone, empty password, password length, agreement consent. Phone and password
        // are trimmed before they are checked and sent.
        String phone = phoneInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_empty);
            return;
        }
        // 手机校验
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_error);
            return;
        }
        // 密码校验
        String pass = passwordInput.getText().toString().trim();
        if (StringUtils.isEmpty(pass)) {
            ToastHelper.showText(R.string.tip_pass_empty);
            return;
        }
        int length = pass.length();
        // Length is counted after trimming and must be 6 to 20 inclusive. For example, "abc12" (5
        // characters) is rejected, 6 or 20 characters pass, and 21 fail.
        if (length < 6 || length > 20) {
            ToastHelper.showText(R.string.tip_pass_error);
            return;
        }
        // 是否同意协议
        if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_service_agreement);
            return;
        }
        // Kept in a field so that the session written in the callback records the number that was
        // submitted, even if the input is edited while the request is running.
        loginPhone = phone;
        final DjdApiClient apiClient = (DjdApiClient) getHelper();
        LoginUserParameter loginUserParameter = new LoginUserParameter();
        loginUserParameter.phone = phone;
        loginUserParameter.password = pass;
        loginUserParameter.terminalType = SessionManager.terminalTypeValue;

        // The callback's onFinish calls hideProgress, which removes this indicator.
        showLoading("");
        apiClient.loginUser(loginUserParameter,
                new ApiCallback(
                        LoginUserResult.class) {

                    @Override
                    public void onFinish() {
                        PasswordLoginActivity.this.hideProgress();
                        super.onFinish();
                    }

                    public void handleResult(
                            final LoginUserResult response) {
                        if (response.isSuccess()) {
                            String token = response.getData().getAccessToken();
                            // A session is written only when the server returns a non-empty token.
                            // Without one, the code below still broadcasts, posts the event and
                            // navigates home, but leaves the stored session unchanged.
                            if (StringUtils.isNotEmpty(token)) {
                                // 更新token
                                UserSession session = new UserSession();
                                session.accessToken = token;
                                session.setPhone(loginPhone);
                                SessionManager
                                        .getInstance()
                                        .setSession(session);
                            }
                            // 广播登录状态变化
                            HakimApp.broadcastAction("LOGGED_USER_CHANGED");
                            HakimApp.broadcastAction("USER_LOGIN");
                            // A pending activity URL selects ActLoginEvent carrying that URL;
                            // otherwise subscribers receive a plain LoginEvent.
                            if (StringUtils.isNotEmpty(actUrl)) {
                                EventBus.getDefault().post(new ActLoginEvent(true, actUrl));
                            } else {
                                EventBus.getDefault().post(new LoginEvent(true));
                            }
                            goHome(false);
                            ToastHelper.showText("");
                        }

                    }

                    @Override
                    public void onFailure(final Exception error) {
                        super.showRequestError();
                    }

                    @Override
                    public void onSuccess(final Object response) {
                        handleResult((LoginUserResult) response);
                    }

                });
    }

    /**
     * 切换页签
     */
    public void setTabIndex(final int tabposition) {
        // Stores the tab that goHome forwards; initViews calls this with the "tab_id" extra.
        this.tabIndex = tabposition;
    }

    @Override
    public void onClickSafe(final View v) {
        // Back switches to the verify-code login: the phone is passed only if it is a valid
        // number, act_url is passed on, and this screen finishes. Forgot password opens on top
        // without finishing this screen, so returning from it lands back here.
        final int id = v.getId();

        if (id == R.id.img_back) {
            Intent intent = new Intent(PasswordLoginActivity.this, VerifyCodeLoginActivity.class);
            String phone = phoneInput.getText().toString().trim();
            if (StringUtils.isPhoneNumber(phone)) {
                intent.putExtra("phone_num", phone);
            }
            if (StringUtils.isNotEmpty(actUrl)) {
                intent.putExtra("act_url", actUrl);
            }
            startActivity(intent);
            finish();
        } else if (id == R.id.login_button) {
            login();
        } else if (id == R.id.forget_password_textView) {
            Intent intent = new Intent(PasswordLoginActivity.this, ForgetPasswordActivity.class);
            String phone = phoneInput.getText().toString().trim();
            if (StringUtils.isPhoneNumber(phone)) {
                intent.putExtra("phone_num", phone);
            }
            if (StringUtils.isNotEmpty(actUrl)) {
                intent.putExtra("act_url", actUrl);
            }
            startActivity(intent);
        } else if (id == R.id.iv_clear_phone) {
            phoneInput.setText("");
        } else if (id == R.id.iv_clear_pass) {
            passwordInput.setText("");
        } else if (id == R.id.agreement_textview) {
            // 跳到协议页面
            CommonUtils.openWebPage(
                    this,
                    ApiUrls.resolveUrl("/confidentAuthorizationProtocol.html"),
                    "");
        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            // The checkbox and its label both flip the selected state, which is the consent flag
            // login checks.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else if (id == R.id.tv_agreement) {
            CommonUtils.openWebPage(
                    this,
                    ApiUrls.resolveUrl("/confidentAuthorizationProtocol.html"),
                    "");
        } else  {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Extras are read before initViews, and the phone prefill comes after it, so phoneInput
        // exists and its watcher shows the clear icon for a passed-in number.
        createWithLayout(savedInstanceState, R.layout.activity_login_password_n);
        phoneNum = getIntent().getStringExtra("phone_num");
        actUrl = getIntent().getStringExtra("act_url");

        initViews();
        if (StringUtils.isNotEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
        }
        ViewUtils.bindClickListeners(this, this,
                new int[]{R.id.img_back,
                        R.id.forget_password_textView, R.id.login_button, R.id.iv_clear_phone, R.id.iv_clear_pass,
                        R.id.tv_agreement, R.id.agreement_checkbox, R.id.agreement_label_textview, R.id.agreement_textview});

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics records each interval the page is in the
        // foreground.
        MobclickAgent.onResume(this);
    }
}
