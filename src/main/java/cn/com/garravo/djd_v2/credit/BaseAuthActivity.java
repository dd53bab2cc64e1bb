/*
 * Runs an account authorization screen in which the user enters credentials and the captcha codes
 * the server asks for. onCreate binds the views and then requests a token; once a non-empty token
 * arrives, a captcha is requested, and its type decides which of the SMS and image code rows are
 * shown. Submitting validates the input and sends a first-round login with the token. The reply's
 * authAgain field decides what happens next: either a second-round captcha and login loop, or a
 * success dialog whose dismissal finishes the activity. The callbacks communicate through the
 * shared fields token, captchaType, authAgain, authStep, smsCode and imageCode.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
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

/**
 * Acts as its own dismiss listener so that the success dialog can close the activity.
 */
public class BaseAuthActivity extends BaseTitleBarActivity implements
        DialogInterface.OnDismissListener {
    /**
     * Optional item sent with the token request; while it is null, that parameter field is left
     * unset.
     */
    private AuthItem authItem;

    /**
     * These input and captcha views are bound in init, so they stay null until onCreate has called
     * it.
     */
    EditText nameInput;
    EditText passwordInput;
    EditText imageCodeInput;
    EditText msgCodeInput;
    ImageView captchaImageView;

    /**
     * Captcha answers that validateInput fills for the current captchaType; each login method
     * sends one only when it is non-empty.
     */
    String smsCode;
    String imageCode;
    // 同意授权协议复选框
    private ImageView agreementCheckbox;
    /**
     * Set only by a successful requestAuthToken. Every later request carries it.
     */
    protected String token; //接口调用token
    /**
     * Type code from the latest captcha response, which both updateCaptchaView and validateInput
     * branch on; while it is null or unrecognised, no code is demanded on submit.
     */
    private String captchaType;

    /**
     * Stays empty until a login reply arrives. A value of "yes" sends the next submit to
     * submitAuthLoginAgain, and any other non-empty value makes submitAuth do nothing.
     */
    protected String authAgain;

    /**
     * Rows and divider lines that updateCaptchaView shows or hides for each captcha type.
     */
    LinearLayout imageVerifyLayout;
    LinearLayout msgVerifyLayout;
    View imageVerifyLine;
    View msgVerifyLine;
    /**
     * Step marker taken from a second-round login reply and sent back with the next captcha-again
     * and login-again requests when it is non-empty.
     */
    private String authStep;

    /**
     * 更新验证码
     */
    private void updateCaptchaView(GetAuthCaptchaView authCaptchaView) {
        // The type is stored even when it matches none of the three branches; in that case, row
        // visibility stays as it was.
        captchaType = authCaptchaView.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) { //短信验证码
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            // Clearing the field forces a fresh answer for the newly issued captcha.
            msgCodeInput.setText("");
            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {   //图形验证码
            showCaptchaImage(authCaptchaView.imageData);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");
            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {    //短信和图形
            showCaptchaImage(authCaptchaView.imageData);
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            imageCodeInput.setText("");
        }

    }

    /**
     * 显示验证码图片
     */
    private void showCaptchaImage(String data) {
        // The image arrives as Base64 text; for bytes it cannot decode, BitmapFactory returns
        // null, which leaves the view with no image.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory
                .decodeByteArray(bytes, 0, bytes.length);
        captchaImageView.setImageBitmap(bitmap);
    }

    /**
     * 再次请求验证码
     */
    private void requestCaptchaAgain() {
        // The base helper is cast to the API client; every request method in this class does the
        // same.
        final DjdApiClient djdApiClient = (DjdApiClient) getHelper();

        GetAuthCaptchaAgainParameter authCaptchaAgainParameter = new GetAuthCaptchaAgainParameter();
        // authStep is sent only after a second-round login reply has set it.
        if (StringUtils.isNotEmpty(authStep)) {
            authCaptchaAgainParameter.authStep = authStep;
        }
        authCaptchaAgainParameter.token = token;//接口调用token
        // The loading indicator shown here is hidden in onFinish, before the base callback's own
        // finish handling.
        showLoading("");
        djdApiClient.getAuthCaptchaAgain(authCaptchaAgainParameter,
                new ResultCallback<GetAuthCaptchaAgainResult>(GetAuthCaptchaAgainResult.class) {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(GetAuthCaptchaAgainResult result) {
                        // An unsuccessful result or null data leaves the current captcha views
                        // unchanged.
                        if (result.isSuccess()) {
                            GetAuthCaptchaView authCaptchaView = result
                                    .getData();
                            if (authCaptchaView != null) {
                                updateCaptchaView(authCaptchaView);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                    }
                });
    }

    /**
     * 二次认证
     */
    private void submitAuthLoginAgain() {
        final DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        AuthLoginAgainParameter authLoginAgainParameter = new AuthLoginAgainParameter();

        // Carries the same fields as loginAuth plus authStep; the codes were filled by
        // validateInput just before submitAuth called this method.
        authLoginAgainParameter.token = token;
        authLoginAgainParameter.username = nameInput.getText().toString().trim();
        authLoginAgainParameter.password = passwordInput.getText().toString().trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            authLoginAgainParameter.smsCode = smsCode;//短信验证码
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            authLoginAgainParameter.imageCode = imageCode;//图片验证码
        }

        authLoginAgainParameter.authTypeCode = AuthTypeCode.JD.code;

        if (StringUtils.isNotEmpty(authStep)) {
            authLoginAgainParameter.authStep = authStep;
        }

        showLoading("");
        djdApiClient.authLoginAgain(authLoginAgainParameter, new
                ResultCallback<AuthLoginAgainResult>(AuthLoginAgainResult.class) {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(AuthLoginAgainResult result) {
                        if (result.isSuccess()) {
                            AuthLoginAgainView authLoginAgainView = result.getData();
                            if (authLoginAgainView != null) {
                                // Both fields are overwritten from the reply, so a null authStep
                                // here stops it from being sent in the next requests.
                                authStep = authLoginAgainView.authStep;
                                authAgain = authLoginAgainView.authAgain;

                                //authAgain==yes 需要二次认证
                                if ("yes".equals(authAgain)) {
                                    requestCaptchaAgain();
                                } else {
                                    // Otherwise the success dialog is shown; dismissing it calls
                                    // onDismiss, which finishes the activity.
                                    AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(BaseAuthActivity.this);
                                    builder.setTitle("提交成功")
                                            .setMessage(R.string.auth_submit_success);
                                    builder.setOnDismissListener(BaseAuthActivity.this);
                                    builder.build().show();
                                }
                            }
                        } else {
                            // A rejected second-round login fetches a new second-round captcha so
                            // that the user can retry with a new code.
                            requestCaptchaAgain();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                        // After a request failure, the error is shown and a new second-round
                        // captcha is also requested.
                        requestCaptchaAgain();
                    }
                });
    }

    protected void init() {
        // The agreement box starts selected; validateInput checks its selected state, and clicks
        // on the box or its label flip that state.
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setSelected(true);
        captchaImageView = findImageView(R.id.iv_see_image_code);
        nameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);

        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);
        // Registers click handling for the submit button and the three agreement views;
        // onClickSafe dispatches these clicks by view id.
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.bt_submit, R.id.agreement_checkbox,
                R.id.agreement_label_textview, R.id.agreement_textview});
    }

    public void setAuthItem(AuthItem item) {
        this.authItem = item;
    }


    /**
     * Runs at the end of onCreate; here it only requests the token, and a successful token reply
     * in turn requests the captcha.
     */
    protected void startAuthFlow() {
        requestAuthToken();
    }

    /**
     * 请求授权token，成功后请求验证码
     */
    protected void requestAuthToken() {
        final DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        GetAuthTokenParameter authTokenParameter = new GetAuthTokenParameter();
        // authItem is sent only if setAuthItem was called before onCreate reached startAuthFlow.
        if (authItem != null) {
            // The item's code, not the item itself, is what goes into the parameter.
            authTokenParameter.authItem = authItem.getCode();
        }
        // The channel code is fixed for every token request.
        authTokenParameter.channelCode = "djd";
        showLoading("");
        djdApiClient.getAuthToken(authTokenParameter,
                new ResultCallback<GetAuthTokenResult>(GetAuthTokenResult.class) {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(GetAuthTokenResult result) {
                        if (result.isSuccess()) {
                            GetAuthTokenView authTokenView = result.getData();
                            if (authTokenView != null) {
                                // The token is assigned even when it is empty, but the captcha is
                                // requested only for a non-empty token, so an empty token stops
                                // the flow at this point.
                                token = authTokenView.token;
                                if (StringUtils.isNotEmpty(token)) {
                                    requestAuthCaptcha();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                    }
                });
    }

    /**
     * 请求验证码
     */
    protected void requestAuthCaptcha() {
        final DjdApiClient djdApiClient = (DjdApiClient) getHelper();

        GetAuthCaptchaParameter authCaptchaParameter = new GetAuthCaptchaParameter();

        // Depends on the token from requestAuthToken; loginAuth also calls this method after a
        // failed first-round login to refresh the captcha.
        authCaptchaParameter.token = token;
        showLoading("");
        djdApiClient.getAuthCaptcha(authCaptchaParameter,
                new ResultCallback<GetAuthCaptchaResult>(GetAuthCaptchaResult.class) {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(GetAuthCaptchaResult result) {
                        if (result.isSuccess()) {
                            GetAuthCaptchaView authCaptchaView = result
                                    .getData();
                            if (authCaptchaView != null) {
                                updateCaptchaView(authCaptchaView);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                    }
                });
    }

    /**
     * 提交
     */
    protected void submitAuth() {
        // validateInput runs first because it fills the smsCode and imageCode fields that both
        // login methods send.
        if (validateInput()) {
            // Example: the first submit, with authAgain null, goes to loginAuth. If that reply
            // sets authAgain to "yes", the next submit goes to submitAuthLoginAgain; if the reply
            // sets "no", later submits do nothing.
            if (StringUtils.isEmpty(authAgain)) {
                loginAuth();
            } else if ("yes".equals(authAgain)) {
                submitAuthLoginAgain();
            }
        }
    }

    protected void loginAuth() {
        final DjdApiClient djdApiClient = (DjdApiClient) getHelper();
        AuthLoginParameter authLoginParameter = new AuthLoginParameter();

        authLoginParameter.token = token;
        authLoginParameter.username = nameInput.getText().toString().trim();
        authLoginParameter.password = passwordInput.getText().toString()
                .trim();
        if (StringUtils.isNotEmpty(smsCode)) {
            authLoginParameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            authLoginParameter.imageCode = imageCode;
        }

        // The auth type code is fixed for both login requests on this screen.
        authLoginParameter.authTypeCode = AuthTypeCode.JD.code;

        showLoading("");
        djdApiClient.authLogin(authLoginParameter,
                new ResultCallback<AuthLoginResult>(AuthLoginResult.class) {
                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(AuthLoginResult result) {
                        if (result.isSuccess()) {
                            AuthLoginView authLoginView = result.getData();
                            if (authLoginView != null) {
                                // Unlike the second-round path, this path does not read authStep
                                // from the reply.
                                authAgain = authLoginView.authAgain;
                                //authAgain==yes 需要二次认证
                                if ("yes".equals(authAgain)) {
                                    requestCaptchaAgain();
                                } else {
                                    AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(BaseAuthActivity.this);
                                    builder.setTitle("提交成功")
                                            .setMessage(R.string.auth_submit_success);
                                    builder.setOnDismissListener(BaseAuthActivity.this);
                                    builder.build().show();
                                }
                            }
                        } else {
                            // A rejected first-round login refreshes the first-round captcha, not
                            // the second-round one.
                            requestAuthCaptcha();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        showRequestError();
                        // After a request failure, the error is shown and the first-round captcha
                        // is refreshed as well.
                        requestAuthCaptcha();
                    }
                });
    }

    /**
     * 验证输入
     */
    protected boolean validateInput() {
        // The codes are reset first so that an answer for an earlier captcha type is not sent
        // after the type changes.
        smsCode = null;
        imageCode = null;
        // Checks run in this order: account, password, the captcha fields for the current type,
        // then the agreement box; the first failure shows a toast and returns false.
        if (StringUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastHelper.showText("请输入京东账号");
            return false;
        } else if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastHelper.showText("请输入京东密码");
            return false;
        }
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) { //短信验证码
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastHelper.showText("请输入手机验证码");
                return false;
            }
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {   //图形验证码
            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode)) {
                ToastHelper.showText("请输入图片验证码");
                return false;
            }
        } else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) { //短信和图形
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastHelper.showText("请输入手机验证码");
                return false;
            }
            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode)) {
                ToastHelper.showText("请输入图片验证码");
                return false;
            }
        }

        // The agreement box is checked last, after every input field has passed.
        if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText("请阅读并同意《京东信息授权协议》");
            return false;
        }

        return true;
    }

    @Override
    public void onClickSafe(View view) {
        // Dispatches on the view id; ids that no branch handles go to the parent class.
        int viewId = view.getId();
        if (viewId == R.id.bt_submit) {//提交
            submitAuth();
        } else if (viewId == R.id.agreement_checkbox
                || viewId == R.id.agreement_label_textview) {//同意复选框
            // The box and its label both toggle the selected state that validateInput reads.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else if (viewId == R.id.agreement_textview) {         //《京东信息授权协议》

        } else {
            super.onClickSafe(view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views. startAuthFlow then starts the network
        // flow against those views.
        super.createWithLayout(savedInstanceState, R.layout.activity_jd_auth);
        init();

        startAuthFlow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the success dialogs in this class register this listener, so closing one of them
        // ends the activity.
        finish();
    }
}
