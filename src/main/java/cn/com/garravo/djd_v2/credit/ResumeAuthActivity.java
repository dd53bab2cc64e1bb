/*
 * Runs a resume-platform authorization: the user picks a platform, which fetches a token, then a
 * captcha whose type decides which code fields show and which are validated. Submitting sends a
 * login with the entered credentials and codes. If the server answers authAgain "yes", a second
 * round follows through captcha-again and login-again, carrying authStep. Shared fields (platform,
 * token, captchaType, authAgain, authStep, smsCode, imageCode) carry state between these
 * asynchronous calls, so they must run in the order platform, then token, then captcha, then
 * submit. Dismissing the success dialog posts an event and closes the screen.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.TypedValue;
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
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.djd_v2.util.CommonUtils;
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

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for three things: dismissal of the success dialog, ticks of the SMS countdown that drive
 * the verify button, and picks from the platform chooser.
 */
public class ResumeAuthActivity extends BaseTitleBarActivity
        implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener, BankChoiceDialog.BankChoiceListener {

    TextView resumeNameText;
    private ImageView agreementCheckBox;

    LinearLayout imageVerifyLayout;
    LinearLayout msgVerifyLayout;
    View imageVerifyLine;
    View msgVerifyLine;
    /**
     * Built in onCreate with 60 before any click can reach handleCaptcha, which starts it.
     */
    private CaptchaCountdownTimer verifyCountdown;

    ImageView imageCodeView;
    EditText nameInput;
    EditText passwordInput;
    EditText imageCodeInput;
    EditText msgCodeInput;
    ToggleButton passToggle;
    /**
     * Filled by validateInput only for the fields the current captchaType needs, and reset to null
     * at the start of every validation, so values left from an earlier captcha type are not sent.
     */
    String smsCode;
    String imageCode;
    /**
     * Set only in onBankSelected to a platform display value; requestAuthToken maps it to the
     * matching AuthItem code.
     */
    String platform;

    /**
     * Chooser and its list are built lazily on first use and then reused.
     */
    private BankChoiceDialog resumeChooser;
    private List<String> resumeList;


    /**
     * Returned by login-again and sent with captcha-again and login-again only when non-empty.
     */
    private String authStep;
    /**
     * Empty or null means the first login is next; "yes" means the server wants a second round.
     * Any other non-empty value makes submitAuth send nothing.
     */
    private String authAgain;
    /**
     * Taken from requestAuthToken; every later captcha and login request carries it.
     */
    private String token;
    /**
     * Null until a captcha arrives; while null or unmatched, validateInput checks no code field.
     */
    private String captchaType;// 验证码类型: 短信验证, 图片验证, 短信和图片验证
    private TextView verifyCodeButton;

    /**
     * Must run after the layout is set, since every view here is looked up by id; all clicks are
     * routed to onClickSafe.
     */
    private void init() {
        verifyCodeButton = findTextView(R.id.tv_get_verify_code);
        ViewUtils.setOnClickListeners(this, this, new int[] { R.id.tv_get_verify_code, R.id.iv_see_image_code });

        resumeNameText = findTextView(R.id.tv_resume_name);
        agreementCheckBox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The agreement starts accepted; clicks toggle its selected state and validateInput reads
        // it.
        agreementCheckBox.setSelected(true);

        imageCodeView = findImageView(R.id.iv_see_image_code);
        nameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);
        passToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the password as plain text; unchecked masks it again.
        passToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        ViewUtils.setMaxLength(12, new EditText[] { nameInput, passwordInput, imageCodeInput, msgCodeInput });

        new ClearTextWatcher(this, R.id.iv_clear_name, nameInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput).bind();


        // Both verification rows and their divider lines are shown or hidden later by
        // handleCaptcha.
        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        // set click listeners on the submit button, agreement views and resume chooser
        ViewUtils.setOnClickListeners(this, this, new int[] { R.id.bt_submit, R.id.agreement_checkbox, R.id.agreement_label_textview,
                R.id.agreement_textview, R.id.layout_choose_resume });
    }

    private void initReceiver() {
    }

    /**
     * Lays out the verification rows for the captcha type and stores it for validateInput. SMS
     * shows the message row, clears its input, disables the verify button and starts the
     * countdown, and hides the image row. IMAGE shows the decoded picture and hides the message
     * row, with no countdown. SMS_IMAGE does both. Any other type leaves the rows as they were.
     */
    private void handleCaptcha(GetAuthCaptchaView captchaView) {
        captchaType = captchaView.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");

            verifyCodeButton.setEnabled(false);
            // The button stays disabled until the countdown's onFinish enables it again.
            verifyCountdown.start();

            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");

            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);

            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);

            msgCodeInput.setText("");
            imageCodeInput.setText("");
            verifyCodeButton.setEnabled(false);
            verifyCountdown.start();
        }
    }

    /**
     * Decodes Base64 text to bytes and then to a bitmap. Malformed Base64 makes Base64.decode
     * throw IllegalArgumentException; bytes that are not an image make decodeByteArray return
     * null, which leaves the view without a picture.
     */
    private void showCaptchaImage(String imageData) {
        byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        imageCodeView.setImageBitmap(bitmap);
    }

    /**
     * Maps the chosen platform to its AuthItem code: a platform equal to the WEB_51JOB value sends
     * the WEB_51JOB code, one equal to the ZHAOPIN value sends the ZHAOPIN code, anything else
     * sends "". A successful reply with a non-empty token chains straight into requestCaptcha.
     */
    private void requestAuthToken(){
        String authItem = AuthItem.WEB_51JOB.getValue().equals(platform) ? AuthItem.WEB_51JOB.getCode() : AuthItem.ZHAOPIN.getValue().equals(platform) ? AuthItem.ZHAOPIN.getCode() : "";
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthTokenParameter authTokenParameter = new GetAuthTokenParameter();
        authTokenParameter.authItem=authItem;
        authTokenParameter.channelCode="";
        // Each request shows the loading view here and hides it in the callback's onFinish.
        showLoading("");
        apiClient.getAuthToken(authTokenParameter, new ResultCallback(GetAuthTokenResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                GetAuthTokenResult authTokenResult = (GetAuthTokenResult) response;
                handleResult(authTokenResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }

            public void handleResult(GetAuthTokenResult result) {
                if (result.isSuccess()) {
                    GetAuthTokenView authTokenView = result.getData();
                    if (authTokenView != null) {
                        // Stored even when empty, but then no captcha is requested, so the flow
                        // stops here.
                        token = authTokenView.token;

                        if (StringUtils.isNotEmpty(token)) {
                            requestCaptcha();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for a captcha with the current token. It is reached from the token chain, from taps on
     * the captcha image or the verify button outside a second round, and after a failed first
     * login.
     */
    private void requestCaptcha() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaParameter authCaptchaParameter = new GetAuthCaptchaParameter();
        authCaptchaParameter.token = token;
        showLoading("");
        apiClient.getAuthCaptcha(authCaptchaParameter, new ResultCallback(GetAuthCaptchaResult.class) {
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
            public void onSuccess(Object response) {
                GetAuthCaptchaResult authCaptchaResult = (GetAuthCaptchaResult) response;
                handleResult(authCaptchaResult);
            }

            public void handleResult(GetAuthCaptchaResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView captchaView = result.getData();
                    if (captchaView != null) {
                        handleCaptcha(captchaView);
                    }
                }
            }
        });
    }


    /**
     * The chooser lists two platform display values; its choice comes back through onBankSelected.
     */
    private void showResumeChooser() {
        if (resumeList == null) {
            resumeList = new LinkedList<>();
            resumeList.add(AuthItem.WEB_51JOB.getValue());
            resumeList.add(AuthItem.ZHAOPIN.getValue());
        }
        if (resumeChooser == null) {
            resumeChooser = new BankChoiceDialog(this,"",CHOOSER_MODE);
            resumeChooser.setChoices(resumeList);
            resumeChooser.setListener(this);
        }
        resumeChooser.show();
    }

    /**
     * Nothing is sent unless validateInput passes. The request chosen depends on authAgain: empty
     * goes to the first login, "yes" to login-again.
     */
    private void submitAuth() {

        if (validateInput()) {
            if (StringUtils.isEmpty(authAgain)) {
                submitLogin();
            } else if ("yes".equals(authAgain)) {
                submitLoginAgain();
            }
        }
    }

    /**
     * Sends trimmed credentials with the token, plus only the codes validateInput filled. A
     * successful reply with authAgain "yes" starts the second round through requestCaptchaAgain.
     * Any other successful reply shows the success dialog. An unsuccessful reply or a network
     * failure fetches a fresh captcha so the user can retry with a new code.
     */
    private void submitLogin() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginParameter authLoginParameter = new AuthLoginParameter();
        authLoginParameter.token = token;
        authLoginParameter.username = nameInput.getText().toString().trim();
        authLoginParameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            authLoginParameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            authLoginParameter.imageCode = imageCode;
        }
        authLoginParameter.authTypeCode = AuthTypeCode.RESUME.code;

        showLoading("");
        apiClient.authLogin(authLoginParameter, new ResultCallback(AuthLoginResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginResult result) {
                if (result.isSuccess()) {
                    AuthLoginView authLoginView = result.getData();
                    if (authLoginView != null) {
                        // Kept so the next submit goes to submitLoginAgain.
                        authAgain = authLoginView.authAgain;

                        if ("yes".equals(authAgain)) {
                            requestCaptchaAgain();
                        } else {
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(ResumeAuthActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            // Its dismissal reaches onDismiss, which ends the screen.
                            builder.setOnDismissListener(ResumeAuthActivity.this);
                            builder.build().show();
                        }
                    }
                } else {
                    requestCaptcha();
                }
            }

            @Override
            public void onSuccess(Object response) {
                AuthLoginResult authLoginResult = (AuthLoginResult) response;
                handleResult(authLoginResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                requestCaptcha();
            }
        });
    }

    /**
     * Works like submitLogin but also sends authStep when known. Replies update authStep and
     * authAgain; a failure asks for a captcha-again rather than a first-round captcha, since the
     * second round is still open.
     */
    private void submitLoginAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginAgainParameter authLoginAgainParameter = new AuthLoginAgainParameter();
        authLoginAgainParameter.token = token;
        authLoginAgainParameter.username = nameInput.getText().toString().trim();
        authLoginAgainParameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            authLoginAgainParameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            authLoginAgainParameter.imageCode = imageCode;
        }
        authLoginAgainParameter.authTypeCode = AuthTypeCode.RESUME.code;
        if (StringUtils.isNotEmpty(authStep)) {
            authLoginAgainParameter.authStep = authStep;
        }

        showLoading("");
        apiClient.authLoginAgain(authLoginAgainParameter, new ResultCallback(AuthLoginAgainResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginAgainResult result) {
                if (result.isSuccess()) {
                    AuthLoginAgainView loginAgainView = result.getData();
                    if (loginAgainView != null) {
                        // Both are overwritten, possibly with null; once authAgain is no longer
                        // "yes", the success dialog is shown.
                        authStep = loginAgainView.authStep;
                        authAgain = loginAgainView.authAgain;

                        if ("yes".equals(authAgain)) {
                            requestCaptchaAgain();
                        } else {
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(ResumeAuthActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(ResumeAuthActivity.this);
                            builder.build().show();
                        }
                    }
                } else {
                    requestCaptchaAgain();
                }
            }

            @Override
            public void onSuccess(Object response) {
                AuthLoginAgainResult loginAgainResult = (AuthLoginAgainResult) response;
                handleResult(loginAgainResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
                requestCaptchaAgain();
            }
        });
    }

    /**
     * Second-round captcha request. Its data has the same view type as the first round, so
     * handleCaptcha lays it out the same way.
     */
    private void requestCaptchaAgain() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaAgainParameter authCaptchaAgainParameter = new GetAuthCaptchaAgainParameter();
        if (StringUtils.isNotEmpty(authStep)) {
            authCaptchaAgainParameter.authStep = authStep;
        }
        authCaptchaAgainParameter.token = token;

        showLoading("");
        apiClient.getAuthCaptchaAgain(authCaptchaAgainParameter, new ResultCallback(GetAuthCaptchaAgainResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetAuthCaptchaAgainResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView captchaView = result.getData();
                    if (captchaView != null) {
                        handleCaptcha(captchaView);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                GetAuthCaptchaAgainResult captchaAgainResult = (GetAuthCaptchaAgainResult) response;
                handleResult(captchaAgainResult);
            }

            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }

    /**
     * Checks run in order: platform, login name, password, the code fields for captchaType, then
     * the agreement. The first failure shows a toast and returns false. For example, after a
     * switch from SMS_IMAGE to IMAGE, smsCode stays null and only imageCode is read.
     */
    private boolean validateInput() {
        smsCode = null;
        imageCode = null;
        if (StringUtils.isEmpty(platform)) {
            ToastHelper.showText("平台不能为空");
            return false;
        }
        if (StringUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.showText("登录名不能为空");
            return false;
        }

        if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastHelper.showText("密码不能为空");
            return false;
        }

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

        // Checked last, so missing fields are reported before the agreement.
        if (!agreementCheckBox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_auth_agreement);
            return false;
        }

        return true;
    }

    /**
     * Shows the remaining count as the button label, for example 59 becomes "59".
     */
    @Override
    public void onTick(int countdown) {
        verifyCodeButton.setEnabled(false);
        verifyCodeButton.setText(countdown + "");
    }

    /**
     * The countdown listener's end callback, separate from the request callbacks' onFinish(); it
     * re-enables the button with the given label.
     */
    @Override
    public void onFinish(String message) {
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setText(message);
    }

    /**
     * Only the success dialog is given this listener here. Dismissing it posts a resume AuthType
     * marked true on the default EventBus, then closes the activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().post(new AuthType("resume", true));
        finish();
    }

    /**
     * Captcha image taps and verify-button taps request a captcha-again during a second round and
     * a first-round captcha otherwise.
     */
    @Override
    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                submitAuth();
                break;

            case R.id.iv_see_image_code:
                if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                    requestCaptchaAgain();
                } else {
                    requestCaptcha();
                }
                break;
            case R.id.tv_get_verify_code:
                // A new code is requested only when the countdown is not running.
                if (!verifyCountdown.isRunning()) {
                    if (StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)) {
                        requestCaptchaAgain();
                    } else {
                        requestCaptcha();
                    }
                } else {
                    ToastHelper.showText("");
                }

                break;
            case R.id.agreement_textview:
                CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/credit/resume_auth_agreement.html"), "");
                break;

            case R.id.agreement_checkbox:
            // Tapping the box or its label toggles the same selected state.
            case R.id.agreement_label_textview:
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                break;

            case R.id.layout_choose_resume:
                showResumeChooser();
                break;
            default:
                super.onClickSafe(v);
        }
    }

    /**
     * The layout must be set before init looks up views, and the countdown must exist before any
     * click can reach handleCaptcha.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_resume_auth);

        setTitle(R.string.title_resume_auth);
        verifyCountdown = new CaptchaCountdownTimer(60, this);
        init();
        initReceiver();
    }

    private static final int CHOOSER_MODE = 1;
    @Override
    public void onBankSelected(String shortName, int code) {
        if (StringUtils.isNotEmpty(shortName)) {
            platform = shortName;
            resumeNameText.setText(platform);
            resumeNameText.setTextColor(getResources().getColor(R.color.color_dark_33));
            resumeNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            requestAuthToken();
        }
    }

    /**
     * Cancelled so it stops calling onTick and onFinish after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        verifyCountdown.cancel();
        super.onDestroy();
    }
}
