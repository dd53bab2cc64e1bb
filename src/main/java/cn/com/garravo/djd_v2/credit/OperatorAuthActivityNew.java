/*
 * Drives a mobile-operator authentication screen: on start it requests an auth token, uses that
 * token to request a captcha challenge, shows whichever SMS and/or image code fields the challenge
 * type asks for, then sends the session phone, the typed service password and the codes in one
 * login call. The authToken and captchaType fields are shared state written by the network
 * callbacks and read by validation and login, so a login is only meaningful after init and
 * fetchCaptcha have both succeeded. A failed login requests a fresh captcha; a successful one
 * either opens a follow-up step or shows a success dialog whose dismissal posts an event and
 * navigates away. A 60-second countdown gates requesting another SMS code.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.content.Intent;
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
import cn.com.garravo.djd_v2.home.borrow.ApplyConditionActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_data.djd.constants.type.AuthItemType;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.constants.type.VerifyCodeType;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthTokenParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthTokenResult;
import cn.com.garravo.library_data.djd.entityview.AuthLoginView;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;
import cn.com.garravo.library_data.djd.entityview.GetAuthTokenView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnDismissListener so the success dialog's dismissal drives the exit navigation, and
 * CountdownListener so the timer can update the send-code button.
 */
public class OperatorAuthActivityNew extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {

    private TextView sendCodeButton;

    TextView phoneText;
    ImageView captchaImage;
    ToggleButton passwordToggle;
    EditText passwordInput;
    EditText imageCodeInput;
    EditText msgCodeInput;
    private ImageView agreementCheckbox;

    /**
     * Created in onCreate before the auth flow starts; applyCaptcha starts it whenever the
     * challenge includes an SMS code, and onDestroy cancels it.
     */
    private CaptchaCountdownTimer countdown;

    /**
     * Set by the token callback in init; sent with every captcha and login request and handed to
     * the next-step screen.
     */
    private String authToken;
    /**
     * Code of the last captcha challenge received; it decides which fields validateInputs
     * requires, and while it is still null only the password and agreement are checked.
     */
    private String captchaType;

    /**
     * Reset to null and refilled by validateInputs on each submit, then read by login, which only
     * sends non-empty values.
     */
    String smsCode;
    String imageCode;

    LinearLayout layoutImageVerify;
    LinearLayout layoutMsgVerify;
    View lineImageVerify;
    View lineMsgVerify;


    public static final String EXTRA_START_FROM = "START_FROM";

    /**
     * Stays -1 when the extra is absent; any positive value is forwarded to the next-step screen,
     * and 2 additionally carries sourceId and makes dismissal return to ApplyConditionActivity.
     */
    int startFrom = -1;

    /**
     * Only read from the intent when startFrom is 2, defaulting to -1 if the extra is missing.
     */
    private long sourceId;


    /**
     * Submit is enabled as soon as any challenge arrives; for SMS only the SMS row is shown, for
     * IMAGE only the image row, for SMS_IMAGE both, and an unrecognised type leaves row visibility
     * as it was.
     */
    private void applyCaptcha(GetAuthCaptchaView captchaView) {
        findViewById(R.id.bt_submit).setEnabled(true);
        captchaType = captchaView.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {

            lineMsgVerify.setVisibility(View.VISIBLE);
            layoutMsgVerify.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            // The button is disabled before starting the countdown so it cannot be tapped in the
            // gap before the first onTick arrives.
            sendCodeButton.setEnabled(false);
            countdown.start();

            lineImageVerify.setVisibility(View.GONE);
            layoutImageVerify.setVisibility(View.GONE);
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);
            lineImageVerify.setVisibility(View.VISIBLE);
            layoutImageVerify.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");

            lineMsgVerify.setVisibility(View.GONE);
            layoutMsgVerify.setVisibility(View.GONE);
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);
            lineMsgVerify.setVisibility(View.VISIBLE);
            layoutMsgVerify.setVisibility(View.VISIBLE);
            lineImageVerify.setVisibility(View.VISIBLE);
            layoutImageVerify.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            imageCodeInput.setText("");
            sendCodeButton.setEnabled(false);
            countdown.start();
        }
    }

    /**
     * Kept as a separate entry point that simply delegates to init.
     */
    private void startAuthFlow() {
        init();
    }


    /**
     * If the decoded bytes are not a valid image, decodeByteArray returns null and the image view
     * is cleared.
     */
    private void showCaptchaImage(String base64Data) {
        byte[] imageData = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        captchaImage.setImageBitmap(bitmap);
    }

    /**
     * Submit starts disabled and is only enabled by applyCaptcha once a challenge arrives, so the
     * user cannot log in without a token and captcha.
     */
    private void initViews() {
        findViewById(R.id.bt_submit).setEnabled(false);
        sendCodeButton = findTextView(R.id.tv_get_verify_code);
        ViewUtils.setClickListeners(this, this, new int[]{R.id.tv_get_verify_code, R.id.iv_see_image_code});

        phoneText = findTextView(R.id.tv_phone);

        // The masked form is only for display; login sends the unmasked session phone. If the
        // phone is empty the text view keeps its layout default.
        String phone = SessionManager.getInstance().getSession().getPhone();
        String maskedPhone = "";
        if (StringUtils.isNotEmpty(phone)) {
            maskedPhone = CommonUtils.maskPhone(phone);
        }

        if (StringUtils.isNotEmpty(maskedPhone)) {
            phoneText.setText(maskedPhone);
        }

        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The selected state of this image acts as the agreement checkbox value: it starts agreed,
        // onClickSafe toggles it and validateInputs requires it.
        agreementCheckbox.setSelected(true);

        captchaImage = findImageView(R.id.iv_see_image_code);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);

        ClearTextWatcher passwordTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput);
        passwordTextWatcher.bind();

        ClearTextWatcher imageCodeTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput);
        imageCodeTextWatcher.bind();

        ClearTextWatcher msgCodeTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput);
        msgCodeTextWatcher.bind();

        passwordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the password as plain text; unchecked masks it again.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //限制输入字符数量
        ViewUtils.setMaxLength(12, new EditText[]{passwordInput, imageCodeInput, msgCodeInput});

        layoutImageVerify = (LinearLayout) findViewById(R.id.layout_image_verify);
        layoutMsgVerify = (LinearLayout) findViewById(R.id.layout_msg_verify);
        lineImageVerify = findViewById(R.id.line_image_verify);
        lineMsgVerify = findViewById(R.id.line_msg_verify);

        ViewUtils.setClickListeners(this, this, new int[]{R.id.bt_submit, R.id.agreement_checkbox,
                R.id.agreement_label_textview, R.id.agreement_textview});
    }

    /**
     * Requests a challenge for the current authToken; server success with data calls applyCaptcha,
     * a server-reported failure disables submit, and a network failure only shows an error,
     * leaving submit as it was.
     */
    private void fetchCaptcha(){
        DjdApiClient client = (DjdApiClient) getHelper();
        GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
        parameter.token = authToken;
        showLoading("");
        client.getAuthCaptcha(parameter, new ResultCallback(GetAuthCaptchaResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            @Override
            public void onSuccess(Object result) {
                handleCaptchaResult((GetAuthCaptchaResult)result);
            }

            public void handleCaptchaResult(GetAuthCaptchaResult captchaResult)
            {
                if(captchaResult.isSuccess()){
                    GetAuthCaptchaView result = captchaResult.getData();
                    if(result != null){
                        applyCaptcha(result);
                    }
                }else{
                    findViewById(R.id.bt_submit).setEnabled(false);
                }
            }
        });

    }

    /**
     * Login is only attempted when validateInputs passes, which also fills smsCode and imageCode
     * for login to send.
     */
    private void submit() {
        if (validateInputs()){
            login();
        }
    }

    /**
     * Builds the login request from the token, the session phone as username, the trimmed
     * password, any collected codes and the operator auth type code.
     */
    private void login(){
        DjdApiClient client = (DjdApiClient) getHelper();
        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = authToken;
        parameter.username = SessionManager.getInstance().getSession().getPhone();
        parameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.OPERATOR.code;

        showLoading("");
        client.authLogin(parameter, new ResultCallback(AuthLoginResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                // After a network failure a new challenge is requested so the user retries with a
                // fresh captcha; if it includes an SMS code the countdown restarts.
                fetchCaptcha();
            }

            @Override
            public void onSuccess(Object result) {
                handleLoginResult((AuthLoginResult)result);
            }

            public void handleLoginResult(AuthLoginResult authLoginResult)
            {
            if(authLoginResult.isSuccess()){
                AuthLoginView result = authLoginResult.getData();
                if (result != null)
                {
                    // When the server answers authAgain "yes", a second step is needed: the
                    // password and token go to OperatorAuthNextActivityNew, startFrom is forwarded
                    // only when positive, and the id only when startFrom is 2.
                    if ("yes".equals(result.authAgain))  //如果authAgain为yes,进入下一步认证
                    {
                        Intent intent = new Intent(OperatorAuthActivityNew.this, OperatorAuthNextActivityNew.class);
                        intent.putExtra("pass",passwordInput.getText().toString().trim());
                        intent.putExtra("token",authToken);
                        if (startFrom > 0) {
                            if(startFrom == 2){
                                intent.putExtra("id", sourceId);
                            }
                            intent.putExtra(EXTRA_START_FROM, startFrom);
                        }
                        startActivity(intent);
                    } else {
                        // Otherwise authentication is complete; this activity is the dialog's
                        // dismiss listener, so closing the dialog triggers onDismiss.
                        AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(OperatorAuthActivityNew.this);
                        builder.setTitle("").setMessage(R.string.auth_submit_success);
                        builder.setOnDismissListener(OperatorAuthActivityNew.this);
                        AuthSucceedDialog dialog = builder.build();
                        dialog.show();
                    }
                }
            }else{
                // A server rejection shows no message here, only refreshes the captcha so the next
                // attempt uses a new one.
                fetchCaptcha();
            }
            }
        });

    }

    /**
     * Checks run in order: password, then the codes captchaType requires, then the agreement; the
     * first failure shows a toast and returns false. Example: with SMS_IMAGE, a filled SMS code
     * and an empty image code, smsCode is stored but the image toast fires and false is returned;
     * the next submit clears both again.
     */
    private boolean validateInputs()
    {
        smsCode = null;
        imageCode = null;
        boolean valid = false;

        if (StringUtils.isEmpty(passwordInput.getText().toString().trim()))
        {
            ToastHelper.showText("服务密码不能为空");
            return valid;
        }

        if (VerifyCodeType.SMS.getCode().equals(captchaType))
        {
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode))
            {
                ToastHelper.showText("验证码不能未空");
                return valid;
            }
        }
        else if (VerifyCodeType.IMAGE.getCode().equals(captchaType))
        {
            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode))
            {
                ToastHelper.showText("图片验证码不能为空");
                return valid;
            }
        }
        else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType))
        {
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode))
            {
                ToastHelper.showText("验证码不能为空");
                return valid;
            }

            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode))
            {
                ToastHelper.showText("图片验证码不能为空");
                return valid;
            }
        }


        if (!agreementCheckbox.isSelected())
        {
            ToastHelper.showText(R.string.tip_agree_auth_agreement);
        }
        else
        {
            valid = true;
        }

        return valid;
    }

    /**
     * Requests a token for the mobile auth item with an empty channel code; only a successful
     * response with a non-empty token continues to fetchCaptcha, and any other outcome leaves
     * submit disabled from initViews.
     */
    protected void init() {//获取认证token,成功后获取验证码
        DjdApiClient client = (DjdApiClient) getHelper();
        GetAuthTokenParameter parameter = new GetAuthTokenParameter();
        parameter.authItem = AuthItemType.TYPE_MOBILE.getValue();
        parameter.channelCode = "";
        showLoading("");
        client.getAuthToken(parameter, new ResultCallback(GetAuthTokenResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure only shows an error; nothing retries the token request
                // automatically.
                showRequestError();
            }

            @Override
            public void onSuccess(Object result) {
                handleTokenResult((GetAuthTokenResult)result);
            }

            public void handleTokenResult(GetAuthTokenResult tokenResult)
            {
                if(tokenResult.isSuccess()){
                    GetAuthTokenView result = tokenResult.getData();
                    if(result != null){
                        authToken = result.token;
                        if(StringUtils.isNotEmpty(authToken)){
                            fetchCaptcha();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the remaining seconds as the button label, for example 59, keeping the button disabled
     * while counting.
     */
    @Override
    public void onTick(int remainSecond) {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(remainSecond + "");
    }

    /**
     * The timer supplies the label to restore when the countdown ends, and the button becomes
     * tappable again.
     */
    @Override
    public void onFinish(String text) {

        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(text);
    }



    /**
     * Routes the clicks registered in initViews: tapping the captcha image requests a new
     * challenge, and the send-code button does the same only while no countdown is running.
     */
    @Override
    public void onClickSafe(View v) {
        int resId = v.getId();

        if (resId == R.id.bt_submit) {
            submit();
        } else if (resId == R.id.iv_see_image_code) {
            fetchCaptcha();
        }else if (resId == R.id.tv_get_verify_code) {
            if (!countdown.isRunning()) {
                fetchCaptcha();
            } else {
                ToastHelper.showText("");
            }
        } else if (resId == R.id.agreement_textview) {
            // Opens the agreement page at the resolved server URL with an empty title.
            CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/credit/operator_auth_agreement.html"), "");
        } else if (resId == R.id.agreement_checkbox || resId == R.id.agreement_label_textview) {
            // The checkbox and its label both toggle the same selected state.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        }
        else{
            super.onClickSafe(v);
        }
    }

    /**
     * The layout must be set before views are looked up, and the views and countdown must exist
     * before startAuthFlow because its callbacks touch both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_operator_auth);
        setTitle(R.string.title_mobile_auth);

        // Defaults to -1 when the caller passed no start source.
        startFrom = getIntent().getIntExtra(EXTRA_START_FROM, -1);
        if (startFrom == 2) {
            sourceId = getIntent().getLongExtra("id", -1L);
        }

        countdown = new CaptchaCountdownTimer(60, this);
        initViews();

        startAuthFlow();

    }

    /**
     * Posts an AuthType event marking operator auth as passed so EventBus subscribers can react,
     * then finishes this screen and opens either ApplyConditionActivity with sourceId when
     * startFrom is 2 or ExtensionCreditActivityNew otherwise; CLEAR_TOP closes activities above an
     * existing instance of that target in the task.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new AuthType("operator", true));
        finish();
        if (startFrom == 2) {
            Intent intent = new Intent(this, ApplyConditionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", sourceId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ExtensionCreditActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Cancelling stops the timer from calling onTick and onFinish on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        countdown.cancel();
        super.onDestroy();
    }
}
