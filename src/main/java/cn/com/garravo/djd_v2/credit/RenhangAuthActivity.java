/*
 * Runs the first stage of credit report authorization. It fetches an auth token, then a captcha
 * whose type decides which code fields are shown. It then sends the account name, password and
 * codes through login, or, when the server answers authAgain "yes", through a repeated
 * fetchCaptchaAgain and loginAgain cycle. Once no further login round is requested, the question
 * flag decides between going straight to RenhangAuthCodeActivity and opening a web page for
 * answering questions, whose completion arrives as a "question_done" broadcast. The token,
 * captchaType, authAgain and authStep fields carry state between these asynchronous steps.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.settings.GuildHelper;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.library_data.djd.constants.type.AuthItem;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.constants.type.VerifyCodeType;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthTokenParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetPbccrcQuestionFlagParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaAgainResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthTokenResult;
import cn.com.garravo.library_data.djd.credit.result.GetPbccrcQuestionFlagResult;
import cn.com.garravo.library_data.djd.entityview.AuthLoginAgainView;
import cn.com.garravo.library_data.djd.entityview.AuthLoginView;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;
import cn.com.garravo.library_data.djd.entityview.GetAuthTokenView;
import cn.com.garravo.library_data.djd.entityview.PbccrcQuestionFlagView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

/**
 * 人行征信认证
 */
public class RenhangAuthActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {
    /**
     * Its selected state is the agreement checkbox. init starts it selected, clicks on the box or
     * its label flip it, and validateInput refuses to continue while it is unselected.
     */
    private ImageView agreementCheckbox;
    /**
     * Stays null until toggleGuild first inflates the guide, so every click handler that toggles
     * the guide checks it for null first.
     */
    private GuildHelper guildHelper;

    private TextView verifyCodeButton;
    /**
     * The 60-second countdown drives verifyCodeButton through onTick and onFinish. While it runs,
     * the get-code button refuses new requests.
     */
    private CaptchaCountdownTimer countdownTimer;

    /**
     * handleCaptchaType shows or hides these rows and lines so that only the inputs for the
     * current captcha type are visible.
     */
    LinearLayout imageVerifyLayout;
    LinearLayout msgVerifyLayout;
    View imageVerifyLine;
    View msgVerifyLine;

    ImageView imageCodeView;
    EditText nameInput;
    EditText passwordInput;
    EditText imageCodeInput;
    EditText msgCodeInput;
    ToggleButton passToggle;

    ViewStub guildStub;
    /**
     * Stays null until the ViewStub is inflated, and toggleGuild uses that null to inflate the
     * stub only once.
     */
    RelativeLayout guildLayout;

    /**
     * 征信认证令牌
     */
    private String token;

    /**
     * 验证码类型,区分图片,短信验证码
     */
    private String captchaType;

    /**
     * Null until a login response sets it. When it is "yes", the next-step button, the image tap
     * and the get-code button use loginAgain and fetchCaptchaAgain instead of login and
     * fetchCaptcha.
     */
    private String authAgain;
    /**
     * Taken from each loginAgain response and sent back with fetchCaptchaAgain and loginAgain
     * whenever it is non-empty.
     */
    private String authStep;

    /**
     * validateInput fills these from the inputs and login or loginAgain read them. A code the
     * current captcha type does not use stays null and is left out of the request.
     */
    String smsCode;
    String imageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createWithLayout(savedInstanceState, R.layout.activity_renhang_auth);
        setTitle(R.string.title_rehang_auth);

        // Sixty seconds. Each tick rewrites the button text, and the end restores the text passed
        // to onFinish.
        countdownTimer = new CaptchaCountdownTimer(60, this);

        init();
        // Called after init because the request callbacks write to the views that init looks up.
        startAuthFlow();
    }

    private void init() {

        verifyCodeButton = findTextView(R.id.tv_get_verify_code);
        ViewUtils.setOnClickListeners(this, this, R.id.tv_get_verify_code);
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setSelected(true);

        imageCodeView = findImageView(R.id.iv_see_image_code);
        nameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);

        passToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        passToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Limits each of the four inputs to at most 12 characters.
        ViewUtils.setMaxLength(12, new EditText[]{nameInput, passwordInput, imageCodeInput, msgCodeInput});

        ClearTextWatcher nameTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_name, nameInput);
        nameTextWatcher.bind();

        ClearTextWatcher passTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput);
        passTextWatcher.bind();

        ClearTextWatcher imageCodeTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput);
        imageCodeTextWatcher.bind();

        ClearTextWatcher msgCodeTextWatcher = new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput);
        msgCodeTextWatcher.bind();

        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        // The guide stays uninflated until toggleGuild needs it.
        guildStub = (ViewStub) findViewById(R.id.layout_guild);

        ViewUtils.setOnClickListeners(this, this, R.id.bt_next_step,
                R.id.agreement_checkbox, R.id.agreement_label_textview,
                R.id.agreement_textview);
        // Shows the guide half a second after setup, and skips it if the activity is already
        // finishing by then, so that nothing is inflated into a closing screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    toggleGuild();
                }
            }
        }, 500);
    }

    /**
     * Shows the inputs for the server's captcha type. SMS shows only the SMS row, IMAGE shows only
     * the image row and its picture, and SMS_IMAGE shows both. Each shown input is cleared. Types
     * that include SMS disable the get-code button and start the countdown. Any other type changes
     * no visibility, but captchaType is still stored.
     */
    private void handleCaptchaType(GetAuthCaptchaView captchaView) {

        // Stored first so that validateInput checks the same type the layout now shows.
        captchaType = captchaView.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            verifyCodeButton.setEnabled(false);
            countdownTimer.start();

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
            countdownTimer.start();
        }
    }

    /**
     * The first call inflates the stub, hides the guide layout, builds the GuildHelper and
     * registers the guide's click targets. Every call then asks the helper to toggle.
     */
    private void toggleGuild() {
        if (guildLayout == null) {
            guildStub.inflate();
            guildLayout = (RelativeLayout) findViewById(R.id.layout_guild_parent);
            // Starts GONE. From here on, visibility is left to guildHelper.toggle().
            guildLayout.setVisibility(View.GONE);

            guildHelper = new GuildHelper(guildLayout);
            ViewUtils.setOnClickListeners(this, this, R.id.layout_guild_parent, R.id.bt_start_answer, R.id.bt_start_auth);
        }
        if (guildHelper != null) {
            guildHelper.toggle();
        }
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        // Listens only for "question_done". When the question page reports completion, the flow
        // moves on to RenhangAuthCodeActivity as it does when no questions are needed.
        return new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("question_done".equals(intent.getAction())) {
                    startAuthCodeActivity();
                }
            }
        };
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("question_done");
        return filter;
    }

    /**
     * Decodes the Base64 picture and shows it. BitmapFactory returns null for bytes that are not
     * an image, which leaves the view without a picture.
     */
    private void showCaptchaImage(String base64Data) {
        byte[] pictureData = Base64.decode(base64Data, Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
        imageCodeView.setImageBitmap(image);
        // Makes the picture clickable. A tap reaches onClickSafe as iv_see_image_code and fetches
        // a new captcha.
        imageCodeView.setOnClickListener(this);
    }

    private void startAuthFlow() {
        fetchAuthToken();
    }

    /**
     * 是否需要回答问题
     */
    boolean needQuestion = true;
    /**
     * Asks the server whether questions must be answered, using the current token. Only an
     * explicit "no", in any letter case, skips the questions. For example, "No" starts
     * RenhangAuthCodeActivity, while "yes", an empty value or a null view opens the question page.
     */
    private void checkQuestionFlag() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetPbccrcQuestionFlagParameter parameter = new GetPbccrcQuestionFlagParameter();
        parameter.token = token;

        showLoading("");
        client.getPbccrcQuestionFlag(parameter, new ResultCallback(GetPbccrcQuestionFlagResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((GetPbccrcQuestionFlagResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetPbccrcQuestionFlagResult result) {
                // A non-success result does nothing here beyond onFinish hiding the spinner.
                if (result.isSuccess()) {
                    PbccrcQuestionFlagView questionFlagView = result.getData();
                    if (questionFlagView != null && "no".equalsIgnoreCase(questionFlagView.questionFlag)) {
                        needQuestion = false;
                        startAuthCodeActivity();
                    } else {
                        openPbccrcPage();
                    }
                }
            }
        });
    }

    /**
     * 获取认证令牌
     */
    private void fetchAuthToken() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetAuthTokenParameter parameter = new GetAuthTokenParameter();
        // The token is requested for the CREDITREOIRT auth item on channel "djd", and every later
        // request carries this token.
        parameter.authItem = AuthItem.CREDITREOIRT.getCode();
        parameter.channelCode = "djd";

        showLoading("");
        client.getAuthToken(parameter, new ResultCallback(GetAuthTokenResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((GetAuthTokenResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetAuthTokenResult result) {
                if (result.isSuccess()) {
                    GetAuthTokenView authTokenView = result.getData();
                    if (authTokenView != null) {
                        token = authTokenView.token;

                        // Only a non-empty token moves the flow on to fetchCaptcha. Otherwise the
                        // flow stops after the spinner is hidden.
                        if (StringUtils.isNotEmpty(token)) {
                            fetchCaptcha();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests a captcha for the current token and hands the result to handleCaptchaType. Besides
     * the start of the flow, it runs after a failed login and on refresh taps while authAgain is
     * not "yes".
     */
    private void fetchCaptcha() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
        parameter.token = token;

        showLoading("");
        client.getAuthCaptcha(parameter, new ResultCallback(GetAuthCaptchaResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((GetAuthCaptchaResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetAuthCaptchaResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView authLoginView = result.getData();
                    if (authLoginView != null) {
                        handleCaptchaType(authLoginView);
                    }
                }
            }
        });
    }

    private void openPbccrcPage() {
        // The token and the page to return to are joined with "&" onto the URL that carries the
        // session parameters, so the web page can continue the same authorization.
        String url = SessionManager.appendSessionParams(ApiUrls.resolveUrl("/appLogin.html")) + "&token=" + token + "&returnUrl=/credit/pbccrc_auth.html";
        CommonUtils.openWebPage(this, url, "人行答题");
    }

    /**
     * Runs only after validateInput passes. An empty authAgain means the first login, "yes" means
     * another login round, and any other non-empty value sends nothing.
     */
    private void onNextStep() {
        if (validateInput()) {
            if (StringUtils.isEmpty(authAgain)) {
                login();
            } else {
                if ("yes".equals(authAgain)) {
                    loginAgain();
                }
            }
        }
    }

    /**
     * 征信登陆
     */
    private void login() {
        // Sends the trimmed name and password, along with whichever codes validateInput kept. A
        // success with authAgain "yes" starts another captcha round, and any other value goes on
        // to checkQuestionFlag. A failure or a non-success result fetches a fresh captcha, so the
        // user can enter a new code.
        DjdApiClient client = (DjdApiClient) getHelper();
        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = token;
        parameter.username = nameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        // A code is set only when it is non-empty, so a field the current captcha type does not
        // use is left out.
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.CREDITREOIRT.code;

        showLoading("");
        client.authLogin(parameter, new ResultCallback(AuthLoginResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((AuthLoginResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
                fetchCaptcha();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginResult result) {
                if (result.isSuccess()) {
                    AuthLoginView authLoginView = result.getData();
                    if (authLoginView != null) {
                        // Stored before branching because the next onNextStep and the refresh
                        // clicks choose their path from it.
                        authAgain = authLoginView.authAgain;
                        if ("yes".equals(authAgain)) {
                            fetchCaptchaAgain();
                        } else {
                            checkQuestionFlag();
                        }
                    }
                } else {
                    fetchCaptcha();
                }
            }
        });
    }


    /**
     * Like fetchCaptcha, but it passes authStep when one is known, for the repeated login rounds.
     */
    private void fetchCaptchaAgain() {
        DjdApiClient client = (DjdApiClient) getHelper();
        GetAuthCaptchaAgainParameter parameter = new GetAuthCaptchaAgainParameter();
        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }
        parameter.token = token;

        showLoading("");
        client.getAuthCaptchaAgain(parameter, new ResultCallback(GetAuthCaptchaAgainResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((GetAuthCaptchaAgainResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(GetAuthCaptchaAgainResult result) {
                if (result.isSuccess()) {
                    GetAuthCaptchaView authCaptchaView = result.getData();
                    if (authCaptchaView != null) {
                        handleCaptchaType(authCaptchaView);
                    }
                }
            }
        });
    }

    /**
     * 征信再次登陆
     */
    private void loginAgain() {
        // Follows the pattern of login but also sends authStep. It stores the authStep and
        // authAgain returned, so a further "yes" continues the cycle with the new step. A failure
        // or a non-success result refreshes through fetchCaptchaAgain instead of fetchCaptcha.
        DjdApiClient client = (DjdApiClient) getHelper();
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
        parameter.authTypeCode = AuthTypeCode.CREDITREOIRT.code;
        if (StringUtils.isNotEmpty(authStep)) {
            parameter.authStep = authStep;
        }

        showLoading("");
        client.authLoginAgain(parameter, new ResultCallback(AuthLoginAgainResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((AuthLoginAgainResult) data);
            }

            @Override
            public void onFailure(Exception error) {
                showRequestError();
                fetchCaptchaAgain();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            public void handleResult(AuthLoginAgainResult result) {
                if (result.isSuccess()) {
                    AuthLoginAgainView authLoginView = result.getData();
                    if (authLoginView != null) {
                        authStep = authLoginView.authStep;
                        authAgain = authLoginView.authAgain;

                        if ("yes".equals(authAgain)) {
                            fetchCaptchaAgain();
                        } else {
                            checkQuestionFlag();
                        }
                    }
                } else {
                    fetchCaptchaAgain();
                }
            }
        });
    }

    /**
     * Hands the trimmed name, password and token to the code screen, then finishes, so this screen
     * is not left on the back stack.
     */
    private void startAuthCodeActivity() {
        Intent intent = new Intent(this, RenhangAuthCodeActivity.class);
        intent.putExtra(RenhangAuthCodeActivity.EXTRA_NAME, nameInput.getText().toString().trim());
        intent.putExtra(RenhangAuthCodeActivity.EXTRA_PASS, passwordInput.getText().toString().trim());
        intent.putExtra(RenhangAuthCodeActivity.EXTRA_TOKEN, token);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Checks in this order: name, then password, then the codes the current captchaType needs,
     * then the agreement. It stops at the first problem with a toast. For SMS_IMAGE, an empty SMS
     * code is reported before the image code is looked at.
     */
    private boolean validateInput() {
        boolean result = false;
        if (StringUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.showText(R.string.tip_account_name_empty);
        } else if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastHelper.showText(R.string.tip_pass_empty);
        } else {
            // Both codes are reset on every call so a code from an earlier captcha type is never
            // sent.
            smsCode = null;
            imageCode = null;
            if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                    return result;
                }
            } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText(R.string.tip_pic_code_empty);
                    return result;
                }
            } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
                smsCode = msgCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode)) {
                    ToastHelper.showText(R.string.tip_verify_code_empty);
                    return result;
                }
                imageCode = imageCodeInput.getText().toString().trim();
                if (StringUtils.isEmpty(imageCode)) {
                    ToastHelper.showText(R.string.tip_pic_code_empty);
                    return result;
                }
            }
            if (!agreementCheckbox.isSelected()) {
                ToastHelper.showText(R.string.tip_agree_auth_agreement);
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onTick(int seconds) {
        verifyCodeButton.setEnabled(false);
        // Keeps the button disabled on each tick. For example, 42 seconds left shows "42秒后重试".
        verifyCodeButton.setText(seconds + "秒后重试");
    }

    @Override
    public void onFinish(String text) {
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setText(text);
    }

    @Override
    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.bt_next_step:
                onNextStep();
                break;

            case R.id.layout_guild_parent:
                if (guildHelper != null) {
                    guildHelper.toggle();
                }
                break;

            case R.id.bt_start_answer:
                if (guildHelper != null) {
                    guildHelper.toggle();
                }
                break;

            case R.id.bt_start_auth:
                if (guildHelper != null) {
                    guildHelper.toggle();
                }
                break;

            case R.id.iv_see_image_code:
                // This is true whenever authAgain is not exactly "yes". For example, null or "no"
                // calls fetchCaptcha, and "yes" calls fetchCaptchaAgain.
                if (!StringUtils.isNotEmpty(authAgain) || !"yes".equals(authAgain)) {
                    fetchCaptcha();
                } else {
                    fetchCaptchaAgain();
                }
                break;

            case R.id.tv_get_verify_code:
                // While the countdown is running, no new code is requested and a toast asks the
                // user to wait.
                if (!countdownTimer.isRunning()) {
                    if (!StringUtils.isNotEmpty(authAgain) || !"yes".equals(authAgain)) {
                        fetchCaptcha();
                    } else {
                        fetchCaptchaAgain();
                    }
                } else {
                    ToastHelper.showText("请稍后再试");
                }
                break;

            case R.id.agreement_textview:
                String url = ApiUrls.resolveUrl("/credit/pbccrc_auth_agreement.html");
                CommonUtils.openWebPage(this, url, "人行授信协议");
                break;

            case R.id.agreement_checkbox:
            case R.id.agreement_label_textview:
                // The checkbox and its label both flip the same selected state.
                agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
                break;

            default:
                super.onClickSafe(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity goes away, so no further tick touches its views.
        countdownTimer.cancel();
        super.onDestroy();
    }
}
