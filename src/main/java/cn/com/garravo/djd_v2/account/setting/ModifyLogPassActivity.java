/*
 * Changes the login password using an SMS code sent to the phone number of the current session.
 * onCreate makes a 60-second countdown, binds the views, and either shows the masked phone or,
 * when there is no session, opens code login and closes. Tapping get-code asks the server for a
 * code and starts the countdown on success, and the countdown's onTick and onFinish callbacks
 * disable and re-enable that button. Submit validates both inputs, sends the code with the new
 * password, and on success clears app caches and opens password login.
 */
package cn.com.garravo.djd_v2.account.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.PasswordLoginActivity;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.library_data.djd.account.param.ChangePasswordParameter;
import cn.com.garravo.library_data.djd.account.param.SendVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.result.ChangePasswordResult;
import cn.com.garravo.library_data.djd.account.result.SendVerifyCodeResult;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

public class ModifyLogPassActivity extends BaseTitleBarActivity implements CaptchaCountdownTimer.CountdownListener {

    /**
     * Length of the countdown handed to the timer, and the starting value of countdownSeconds.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    ToggleButton showPasswordToggle;
    private TextView verifyCodeButton;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    private boolean codeSent = false;
    private CaptchaCountdownTimer countdownTimer;
    private String phoneNumber;
    private int countdownSeconds = COUNTDOWN_SECONDS;
    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_modify_login_pass);

        // Created here, before any tap can happen, so onClickSafe and onDestroy find a timer to
        // query or cancel.
        countdownTimer = new CaptchaCountdownTimer(COUNTDOWN_SECONDS, this);
        setTitleText("修改登录密码");
        init();
        checkSessionAndShowPhone();
    }

    private void init() {
        verifyCodeButton = findTextView(R.id.tv_get_verify_code);
        verifyCodeInput = findEditText(R.id.ev_verify_code);
        newPasswordInput = findEditText(R.id.ev_new_password);
        phoneText = (TextView) findViewById(R.id.tv_user_phone);
        showPasswordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the new password as plain text, and unchecked masks it again.
        showPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        ViewUtils.applyInputLimits(12, verifyCodeInput, newPasswordInput);
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, verifyCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_pass, newPasswordInput).bind();
        ViewUtils.bindClickListeners(this, this, R.id.tv_get_verify_code, R.id.bt_submit);
    }

    private void checkSessionAndShowPhone() {
        UserSession session = SessionManager.getInstance().getSession();
        // With no session, code login opens with the main tab's id as the tab_id extra, and this
        // screen finishes so it never stays up without a phone number.
        if (session == null) {
            Intent intent = new Intent(this, VerifyCodeLoginActivity.class);
            intent.putExtra("tab_id", R.id.main_tab_button_djd);
            startActivity(intent);
            finish();
        } else {
            phoneNumber = session.getPhone();
            // The label shows the number as masked by maskPhone, while phoneNumber keeps the full
            // number.
            phoneText.setText(CommonUtils.maskPhone(phoneNumber));
        }
    }

    /**
     * Nothing is sent unless both inputs pass validateInput. The spinner is hidden in onFinish,
     * and a failed request shows the shared request-error message.
     */
    private void submitPasswordChange() {
        if (validateInput()) {
            DjdApiClient apiClient = (DjdApiClient) getHelper();
            showLoading("");
            ChangePasswordParameter changePasswordParameter=new ChangePasswordParameter();
            changePasswordParameter.code=verifyCodeInput.getText().toString().trim();
            changePasswordParameter.newPassword=newPasswordInput.getText().toString().trim();
            // Uses the same flag string that requestVerifyCode sends with the code request.
            changePasswordParameter.flag="msg.getback.password";
            showLoading("");
            apiClient.changePassword(changePasswordParameter, new ResultCallback<ChangePasswordResult>(ChangePasswordResult.class) {
                @Override
                public void onFinish() {
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onSuccess(ChangePasswordResult result) {
                    if (result.isSuccess()) {
                        result.getData();
                        ToastHelper.showText("密码设置成功，请重新登录");
                        // Caches are cleared before the password-login screen opens, and this
                        // screen finishes so Back does not return to it.
                        HakimApp.getInstance().clearCaches();
                        Intent intent = new Intent(ModifyLogPassActivity.this, PasswordLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }
            });
        }
    }

    /**
     * Both values are trimmed and must be non-empty, with the code checked first. No length or
     * format check happens here.
     */
    private boolean validateInput() {
        boolean valid = false;
        String verCode = verifyCodeInput.getText().toString().trim();
        String newPass = newPasswordInput.getText().toString().trim();
        if (StringUtils.isEmpty(verCode)) {
            ToastHelper.showLong(R.string.tip_verify_code_empty);
        } else if (StringUtils.isEmpty(newPass)) {
            ToastHelper.showLong(R.string.tip_pass_empty);
        } else {
            valid = true;
        }
        return valid;
    }

    private void requestVerifyCode() {
        // countdownSeconds keeps its initial COUNTDOWN_SECONDS in this class, so this range check
        // passes. The isRunning check in onClickSafe is what blocks repeat requests.
        if (countdownSeconds <= 0 || countdownSeconds >= COUNTDOWN_SECONDS) {
            DjdApiClient apiClient = (DjdApiClient) getHelper();
            SendVerifyCodeParameter param = new SendVerifyCodeParameter();
            param.flag = "msg.getback.password";
            // Reads the session again; checkSessionAndShowPhone has already closed the screen when
            // there is none.
            param.mobilePhone = SessionManager.getInstance().getSession().getPhone();
            // A fixed device id is sent with every code request.
            param.deviceId = "android";
            showLoading("");
            apiClient.sendVerifyCode(param, new ResultCallback<SendVerifyCodeResult>(SendVerifyCodeResult.class) {
                @Override
                public void onFinish() {
                    hideProgress();
                    // Resets the button text whatever the outcome; once the countdown ticks,
                    // onTick replaces this text.
                    ModifyLogPassActivity.this.verifyCodeButton.setText("获取验证码");
                    super.onFinish();
                }

                @Override
                public void onSuccess(SendVerifyCodeResult result) {
                    if (result.isSuccess()) {
                        codeSent = true;
                        countdownTimer.start();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showRequestError();
                }
            });
        } else {
            ToastHelper.showText("请稍后重试");
        }
    }

    @Override
    public void onTick(int currentSecond) {
        this.verifyCodeButton.setEnabled(false);
        this.verifyCodeButton.setText(currentSecond + "秒后重试");
    }

    @Override
    public void onFinish(String tip) {
        this.verifyCodeButton.setEnabled(true);
        this.verifyCodeButton.setText(tip);
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_verify_code) {
            // While the countdown runs, a tap only shows a wait toast and sends no request.
            if (!countdownTimer.isRunning()) {
                requestVerifyCode();
            } else {
                ToastHelper.showText("请稍后重试");
            }
        } else if (id == R.id.bt_submit) {
            submitPasswordChange();
        }
        super.onClickSafe(v);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no ticks reach this screen's views after it is destroyed.
        countdownTimer.cancel();
        super.onDestroy();
    }
}
