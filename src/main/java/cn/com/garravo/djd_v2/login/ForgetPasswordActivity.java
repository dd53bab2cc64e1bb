/*
 * Lets a user reset a forgotten password by phone: sendVerifyCode checks the number and asks the
 * server for an SMS code, then resetPassword submits the phone, code and new password. The two
 * steps share the codeSent flag. Only a successful code request sets it, so a reset is refused
 * until a code has been sent. The activity is its own CaptchaCountdownTimer listener: once a code
 * is sent, the timer drives onTick and onFinish, which disable the send view with a seconds count
 * and later re-enable it. onCreate builds the views, prefills the phone from the "phone_num" extra
 * and routes the bound clicks to onClickSafe.
 */
package cn.com.garravo.djd_v2.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.library_data.djd.account.param.ForgetPwdParameter;
import cn.com.garravo.library_data.djd.account.param.SendVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.result.ForgetPwdResult;
import cn.com.garravo.library_data.djd.account.result.SendVerifyCodeResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.net.ApiCallback;
import cn.com.garravo.library_master.ui.base.BaseSwipeBackActivity;
import cn.com.garravo.library_master.view.ToastHelper;

public class ForgetPasswordActivity extends BaseSwipeBackActivity implements CaptchaCountdownTimer.CountdownListener {

    ToggleButton seePasswordToggle;
    /**
     * Number handed in through the "phone_num" extra; it is null when the caller passes none.
     */
    String phoneNum;
    private EditText phoneInput, codeInput, passwordInput;
    private TextView sendCodeView;
    // 60秒倒计时
    private CaptchaCountdownTimer countdownHelper;
    // 是否已发送验证码
    private boolean codeSent = false;

    /**
     * Must run after the layout is set in onCreate, since it looks up every view by id and
     * attaches the watchers and toggle listener the rest of the class depends on.
     */
    private void initViews() {
        seePasswordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        phoneInput = findEditText(R.id.phone_intput);
        codeInput = findEditText(R.id.verify_code_input);
        passwordInput = findEditText(R.id.password_input);
        ViewUtils.configureInput(phoneInput, 12);
        ViewUtils.configureInput(codeInput, 12);
        ViewUtils.configureInput(passwordInput, 12);
        // A field's clear icon is visible only while that field holds text. INVISIBLE rather than
        // GONE keeps the icon's layout space, so the input does not shift as the icon toggles. The
        // code and password watchers below follow the same pattern.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isNotEmpty(charSequence.toString())) {
                    findViewById(R.id.iv_clear_phone).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_phone).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isNotEmpty(charSequence.toString())) {
                    findViewById(R.id.iv_clear_code).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_code).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isNotEmpty(charSequence.toString())) {
                    findViewById(R.id.iv_clear_pass).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_clear_pass).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This view is both the send button and the countdown display; onTick and onFinish rewrite
        // its text and enabled state.
        sendCodeView = findTextView(R.id.textView_send_verify_code);
        // Checked shows the password as plain text through HideReturnsTransformationMethod;
        // unchecked masks it again.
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
    }

    /**
     * Validates in a fixed order and shows a tip only for the first problem: empty phone, no code
     * requested yet, empty code, empty password. The code and password are trimmed; the phone is
     * not. Example: if the send-code step never succeeded, a fully typed form still stops at the
     * verify-code tip.
     */
    private void resetPassword() {
        final String phone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_empty);
            return;
        }

        String sn = codeInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();

        if (!(codeSent && StringUtils.isNotEmpty(sn) && StringUtils.isNotEmpty(pwd))) {
            if (!codeSent) {
                ToastHelper.showText(R.string.tip_verify_code_empty);
            } else if (StringUtils.isEmpty(sn)) {
                ToastHelper.showText(R.string.tip_verify_code_empty);
            } else {
                ToastHelper.showText(R.string.tip_pass_empty);
            }
            return;
        }

        final DjdApiClient apiClient = (DjdApiClient) getHelper();
        ForgetPwdParameter parameter = new ForgetPwdParameter();
        parameter.newPassword = pwd;
        // The same flag string is used for the code request in sendVerifyCode.
        parameter.flag = "msg.getback.password";
        parameter.phone = phone;
        parameter.code = sn;

        // The callback's onFinish calls hideProgress, which removes this indicator.
        showLoading("");
        apiClient.forgetPwd(parameter, new ApiCallback(
                ForgetPwdResult.class) {

            @Override
            public void onFinish() {
                ForgetPasswordActivity.this.hideProgress();
                super.onFinish();
            }

            public void handleResult(final ForgetPwdResult response) {
                // Only a successful response toasts and closes the screen; an unsuccessful one
                // leaves the form filled in.
                if (response.isSuccess()) {
                    ToastHelper.showText("密码修改成功");
                    ForgetPasswordActivity.this.finish();
                }
            }

            @Override
            public void onFailure(final Exception error) {
                showRequestError();
            }

            @Override
            public void onSuccess(final Object response) {
                handleResult((ForgetPwdResult) response);
            }
        });
    }

    /**
     * 获取校验码
     */
    private void sendVerifyCode() {
        // Nothing is requested unless checkPhone passes, so an empty or malformed number only
        // produces a tip.
        if (checkPhone()) {
            final DjdApiClient apiClient = (DjdApiClient) getHelper();
            SendVerifyCodeParameter parameter = new SendVerifyCodeParameter();
            parameter.flag = "msg.getback.password";
            parameter.mobilePhone = phoneInput.getText().toString();
            parameter.deviceId = phoneInput.getText().toString();

            showLoading("");
            apiClient.sendVerifyCode(parameter, new ApiCallback(
                    SendVerifyCodeResult.class) {

                @Override
                public void onFinish() {
                    ForgetPasswordActivity.this.hideProgress();
                    // The send label is cleared when the request completes; after a success the
                    // countdown's onTick fills it with the remaining seconds.
                    sendCodeView.setText("");
                    super.onFinish();
                }

                public void handleResult(final SendVerifyCodeResult response) {
                    // This is the only place codeSent becomes true. The countdown started here
                    // disables the send view through onTick, which blocks repeat requests until
                    // onFinish enables it again.
                    if (response.isSuccess()) {
                        codeSent = true;
                        countdownHelper.start();
                    }
                }

                @Override
                public void onFailure(final Exception error) {
                    showRequestError();
                }

                @Override
                public void onSuccess(final Object response) {
                    handleResult((SendVerifyCodeResult) response);
                }
            });
        }
    }

    /**
     * Returns true only for a non-empty number that passes StringUtils.isPhoneNumber; in every
     * other case it shows the matching tip and returns false.
     */
    private boolean checkPhone() {
        String phone = phoneInput.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_empty);
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastHelper.showText(R.string.tip_phone_num_error);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The countdown calls this with the seconds left. For example, 42 disables the send view and
     * shows "42".
     */
    @Override
    public void onTick(int remainSeconds) {
        sendCodeView.setEnabled(false);
        sendCodeView.setText(remainSeconds + "");
    }

    /**
     * Re-enables the send view with the text the timer supplies, so the user can request another
     * code.
     */
    @Override
    public void onFinish(String text) {
        sendCodeView.setEnabled(true);
        sendCodeView.setText(text);
    }

    /**
     * Dispatches the ids bound in onCreate; ids not handled here fall through to the base class.
     */
    @Override
    public void onClickSafe(View v) {
        final int id = v.getId();

        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.textView_send_verify_code) {
            sendVerifyCode();
        } else if (id == R.id.login_button) {
            resetPassword();
        } else if (id == R.id.iv_clear_pass) {
            passwordInput.setText("");
        } else if (id == R.id.iv_clear_phone) {
            phoneInput.setText("");
        } else if (id == R.id.iv_clear_code) {
            codeInput.setText("");
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before initViews looks views up by id. The timer is created here,
        // with 60, so it exists before any send can start it.
        createWithLayout(savedInstanceState, R.layout.activity_modify_password_n);
        countdownHelper = new CaptchaCountdownTimer(60, this);

        phoneNum = getIntent().getStringExtra("phone_num");
        initViews();
        // Because the prefill comes after initViews, the phone watcher fires and shows the clear
        // icon for the passed-in number.
        if (StringUtils.isNotEmpty(phoneNum)) {
            phoneInput.setText(phoneNum);
        }
        ViewUtils.bindClickListeners(this, this,
                new int[]{R.id.img_back,
                        R.id.textView_send_verify_code, R.id.login_button, R.id.iv_clear_pass, R.id.iv_clear_phone,
                        R.id.iv_clear_code});
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from updating views of an activity that is being
        // destroyed.
        countdownHelper.cancel();
        super.onDestroy();
    }
}
