/*
 * Runs a multi-step account authorization screen. On creation it fetches a token, uses that token
 * to fetch a captcha, and the captcha type decides whether the SMS row, the image row or both are
 * shown. It then submits the trimmed account name, password and codes. If a login response sets
 * authAgain to "yes", submit and captcha refresh switch to the "again" endpoints and echo back the
 * server-supplied authStep. The fields token, captchaType, authAgain and authStep carry this state
 * between asynchronous callbacks, so each request relies on an earlier response having set them.
 * When a login finishes without another round, a dialog appears, and dismissing it posts an event
 * and closes the screen.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_data.djd.constants.type.AuthItem;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.constants.type.VerifyCodeType;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthTokenParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaAgainResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthTokenResult;
import cn.com.garravo.library_data.djd.entityview.AuthLoginAgainView;
import cn.com.garravo.library_data.djd.entityview.AuthLoginView;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;
import cn.com.garravo.library_data.djd.entityview.GetAuthTokenView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own dismiss listener for the success dialog and as the countdown listener that
 * drives the get-code button's label and enabled state.
 */
public class JDAuthActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {

    private CaptchaCountdownTimer countdownTimer;
    /**
     * Set only by a successful requestAuthToken response; every captcha and login request sends
     * it, so none of them should run before it is filled.
     */
    private String token;
    private ImageView agreementCheckbox;
    //图片验证码
    ImageView captchaImageView;
    //账号输入框
    EditText nameInput;
    //密码输入框
    EditText passwordInput;
    //图片验证码输入框
    EditText imageCodeInput;
    //短信验证码
    EditText msgCodeInput;
    //验证码View
    private TextView getCodeButton;
    //图片验证码布局
    LinearLayout imageVerifyLayout;
    //短信验证码布局
    LinearLayout msgVerifyLayout;
    ToggleButton passwordToggle;
    // 两个line
    View msgVerifyLine;

    View imageVerifyLine;

    //验证码类型
    private String captchaType;

    /**
     * Filled by validateInput from the inputs that the current captchaType shows, and read by
     * login and loginAgain, which send only the non-empty ones.
     */
    String smsCode, imageCode;
    /**
     * Supplied by a loginAgain response and echoed back by requestCaptchaAgain and loginAgain; it
     * is left off the parameter while empty.
     */
    private String authStep;
    /**
     * Empty before any login response. "yes" means the server wants another round, which sends
     * submit, image taps and get-code taps to the "again" requests.
     */
    private String authAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        super.createWithLayout(savedInstanceState, R.layout.activity_jd_auth);
        setTitleText("");
        // Created before startAuthFlow, since the first captcha response can call
        // countdownTimer.start() in showCaptchaView.
        countdownTimer = new CaptchaCountdownTimer(60, this);
        init();
        // Runs after init because its callbacks write to the views that init looks up.
        startAuthFlow();
    }

    private void init() {
        getCodeButton = findTextView(R.id.tv_get_verify_code);
        // A tap on the captcha image is routed through onClickSafe to fetch a new captcha.
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.tv_get_verify_code, R.id.iv_see_image_code});
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The agreement starts accepted; its selected state is the only flag that validateInput
        // checks, and onClickSafe toggles it.
        agreementCheckbox.setSelected(true);
        captchaImageView = findImageView(R.id.iv_see_image_code);
        nameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);
        passwordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the password as plain text; unchecked masks it again.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        ViewUtils.setHintTextSize(12, new EditText[]{nameInput, passwordInput, imageCodeInput, msgCodeInput});

        // Each watcher links one clear icon to one input.
        new ClearTextWatcher(this, R.id.iv_clear_name, nameInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput).bind();

        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);

        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.bt_submit, R.id.agreement_checkbox, R.id.agreement_label_textview, R.id.agreement_textview});
    }

    /**
     * Stores the type for validateInput and shows only the rows that type needs. SMS types also
     * blank the code and start the countdown, which keeps the get-code button disabled until
     * onFinish. An unrecognised type changes no views but is still stored, so validateInput then
     * asks for no code.
     */
    private void showCaptchaView(GetAuthCaptchaView view) {
        captchaType = view.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            getCodeButton.setEnabled(false);
            countdownTimer.start();

            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(view.imageData);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");

            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(view.imageData);

            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);

            msgCodeInput.setText("");
            imageCodeInput.setText("");
            getCodeButton.setEnabled(false);
            countdownTimer.start();
        }
    }

    private void startAuthFlow() {
        requestAuthToken();
    }

    /**
     * 显示图片验证码
     */
    private void showCaptchaImage(String captchaBase64) {
        // Decodes the base64 payload to raw bytes. If the bytes are not an image, decodeByteArray
        // returns null, and setImageBitmap(null) leaves the captcha view empty.
        byte[] Picturedata = Base64.decode(captchaBase64, Base64.DEFAULT);
        Bitmap myBitmap = BitmapFactory.decodeByteArray(Picturedata, 0, Picturedata.length);
        captchaImageView.setImageBitmap(myBitmap);
    }

    /**
     * 获取authToken
     */
    private void requestAuthToken() {
        // The helper from the base activity is cast to the API client here, and the same cast is
        // repeated in every request method.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthTokenParameter parameter = new GetAuthTokenParameter();
        parameter.authItem = AuthItem.JD.getCode();
        parameter.channelCode = "";

        // The loading indicator shown here is hidden in the callback's onFinish; the other
        // requests use the same pairing.
        showLoading("");
        apiClient.getAuthToken(parameter, new ResultCallback(GetAuthTokenResult.class) {
            @Override
            public void onSuccess(Object response) {
                handleResult((GetAuthTokenResult) response);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            // Chains into requestCaptcha only when a non-empty token comes back. An unsuccessful
            // result, null data or an empty token means no captcha is requested.
            public void handleResult(GetAuthTokenResult result) {
                if (result.isSuccess()) {
                    GetAuthTokenView data = result.getData();
                    if (data != null) {
                        token = data.token;
                        if (StringUtils.isNotEmpty(token)) {
                            requestCaptcha();
                        }
                    }
                }
            }
        });
    }

    /**
     * 重复获取验证码
     */
    private void requestCaptchaAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaAgainParameter parameter = new GetAuthCaptchaAgainParameter();
        // Adds authStep only once a loginAgain response has provided one, so the first request of
        // the second round goes without it.
        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }
        parameter.token = token;
        showLoading("");
        apiClient.getAuthCaptchaAgain(parameter, new ResultCallback(GetAuthCaptchaAgainResult.class) {
            @Override
            public void onSuccess(Object response) {
                handleResult((GetAuthCaptchaAgainResult) response);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            // Both captcha endpoints feed the same showCaptchaView, so the layout follows
            // whichever type the server returns.
            public void handleResult(GetAuthCaptchaAgainResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView data = result.getData();
                    if (data != null) {
                        showCaptchaView(data);
                    }
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
        parameter.token = token;
        showLoading("");
        apiClient.getAuthCaptcha(parameter, new ResultCallback(GetAuthCaptchaResult.class) {
            @Override
            public void onSuccess(Object response) {
                handleResult((GetAuthCaptchaResult) response);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetAuthCaptchaResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView data = result.getData();
                    if (data != null) {
                        showCaptchaView(data);
                    }
                }
            }
        });
    }

    /**
     * 提交
     */
    private void onSubmit() {
        // Routes by authAgain: empty sends the first-round login and "yes" sends loginAgain. Any
        // other value sends nothing, even when validation passes.
        if (validateInput()) {
            if (StringUtils.isEmpty(authAgain)) {
                login();
            } else if ("yes".equals(authAgain)) {
                loginAgain();
            }
        }
    }

    /**
     * 京东登陆
     */
    private void login() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = token;
        // Trimmed, as in validateInput, so the values sent match the ones checked.
        parameter.username = nameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        // A code field stays unset unless validateInput collected it for the current captcha type.
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.JD.code;

        showLoading("");
        apiClient.authLogin(parameter, new ResultCallback(AuthLoginResult.class) {
            @Override
            public void onSuccess(Object response) {
                handleResult((AuthLoginResult) response);
            }

            @Override
            public void onFailure(Exception e) {
                // After a request error it also fetches a fresh first-round captcha, which blanks
                // the code inputs and, for SMS types, restarts the countdown.
                showRequestError();
                requestCaptcha();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginResult result) {
                if (result.isSuccess()) {
                    AuthLoginView data = result.getData();
                    if (data != null) {
                        // Stored before branching, so the next submit and captcha refresh go to
                        // the second-round requests when the value is "yes".
                        authAgain = data.authAgain;
                        if ("yes".equals(authAgain)) {
                            requestCaptchaAgain();
                        } else {
                            // The dialog's dismissal calls onDismiss, which ends the screen.
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(JDAuthActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(JDAuthActivity.this);
                            AuthSucceedDialog dialog = builder.build();
                            dialog.show();
                        }
                    }
                } else {
                    // A rejected login fetches a new first-round captcha instead of keeping the
                    // old one.
                    requestCaptcha();
                }
            }
        });
    }

    /**
     * 京东二次登陆
     */
    private void loginAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginAgainParameter parameter = new AuthLoginAgainParameter();
        parameter.token = token;
        parameter.username = nameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.JD.code;

        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }

        showLoading("");
        apiClient.authLoginAgain(parameter, new ResultCallback(AuthLoginAgainResult.class) {
            @Override
            public void onSuccess(Object response) {
                handleResult((AuthLoginAgainResult) response);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                requestCaptchaAgain();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginAgainResult result) {
                if (result.isSuccess()) {
                    AuthLoginAgainView data = result.getData();
                    if (data != null) {
                        // Overwritten on every second-round response, so each further round sends
                        // the latest step.
                        authStep = data.authStep;
                        authAgain = data.authAgain;
                        if ("yes".equals(authAgain)) {
                            requestCaptchaAgain();
                        } else {
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(JDAuthActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(JDAuthActivity.this);
                            AuthSucceedDialog dialog = builder.build();
                            dialog.show();
                        }
                    }
                } else {
                    // A rejected second-round login fetches a new second-round captcha with the
                    // current authStep.
                    requestCaptchaAgain();
                }
            }
        });
    }

    private boolean validateInput() {
        // Cleared first, so a code from an earlier captcha type is not sent after the type
        // changes.
        smsCode = null;
        imageCode = null;
        boolean result = false;
        String name = nameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Checks run in a fixed order: name, password, the codes for the current captcha type,
        // then the agreement. The first one that fails shows a toast and returns false.
        if (StringUtils.isEmpty(name)) {
            ToastHelper.showText("京东账号不能为空");
        } else if (StringUtils.isEmpty(password)) {
            ToastHelper.showText("京东密码不能为空");
        } else {
            if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText("验证码不能为空");
                    return false;
                }
            } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText("图片验证码不能为空");
                    return false;
                }
            } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText("验证码不能为空");
                    return false;
                }
                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText("图片验证码不能为空");
                    return false;
                }
            }
            // Reached only when the name, password and required codes are all present.
            if (!agreementCheckbox.isSelected()) {
                ToastHelper.showText(R.string.tip_agree_auth_agreement);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tells EventBus subscribers that the authorization finished, then closes this screen.
        EventBus.getDefault().post(new AuthType("", true));
        finish();
    }

    @Override
    public void onTick(int timeLeft) {
        // Shows the remaining count on the button itself; for example, a tick with 42 left sets
        // the label to "42".
        getCodeButton.setEnabled(false);
        getCodeButton.setText(timeLeft + "");
    }

    @Override
    public void onFinish(String resendText) {
        // Re-enables the button with the resend text that the timer supplies.
        getCodeButton.setEnabled(true);
        getCodeButton.setText(resendText);
    }

    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.bt_submit) {
            onSubmit();
        } else if (id == R.id.iv_see_image_code) {
            // Refreshes the captcha from the round that authAgain indicates.
            if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                requestCaptchaAgain();
            } else {
                requestCaptcha();
            }
        } else if (id == R.id.tv_get_verify_code) {
            // While the countdown runs, a tap shows a toast and requests nothing.
            if (!countdownTimer.isRunning()) {
                if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                    requestCaptchaAgain();
                } else {
                    requestCaptcha();
                }
            } else {
                ToastHelper.showText("");
            }
        } else if (id == R.id.agreement_textview) {
            // Opens the agreement page at a path resolved by ApiUrls.
            CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/credit/jd_auth_agreement.html"), "");
        } else if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) {
            // The label and the checkbox image both flip the same selected state.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else {
            // Click ids not handled here are passed to the base activity.
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no tick updates this screen's views after it is destroyed.
        countdownTimer.cancel();
        super.onDestroy();
    }
}
