/*
 * Runs a credential authorization screen: on creation it fetches a token from the server, then a
 * captcha whose type decides whether the SMS field, the image field or both are shown. Submitting
 * checks the inputs and sends a first login or, once the server has answered with authAgain "yes",
 * a repeat login that also carries authStep, and each repeat round fetches its captcha from the
 * "again" endpoint. The fields token, captchaType, authAgain and authStep carry state between
 * these requests, so a token must exist before captchas or logins make sense. A 60-second
 * countdown gates the SMS code button, and dismissing the success dialog posts an event and closes
 * the screen.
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
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 学信认证
 *
 */
public class XuexinAuthActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {

	/**
	 * Its text and enabled state are driven by showCaptcha and by the countdown callbacks onTick
	 * and onFinish.
	 */
	private TextView verifyCodeButton;
	/**
	 * Started each time an SMS-bearing captcha is shown and cancelled in onDestroy.
	 */
	private CaptchaCountdownTimer countDown;
	/**
	 * Stays null until requestAuthToken succeeds; every captcha and login request built below
	 * copies it into its parameter.
	 */
	private String token;
	/**
	 * Last captcha type the server reported; validateInput uses it to decide which code fields are
	 * required, and while it is null or unrecognised neither code is required.
	 */
	private String captchaType;
	/**
	 * Step value returned by a repeat login; sent back by loginAgain and requestCaptchaAgain only
	 * when non-empty.
	 */
	private String authStep;
	/**
	 * Empty until the first login answers; "yes" sends submits to loginAgain and captcha refreshes
	 * to requestCaptchaAgain, while any other non-empty value makes submit send nothing.
	 */
	private String authAgain;
	/** 同意授权协议 */
	private ImageView agreementCheckbox;
	ImageView captchaImage;
	EditText usernameInput;
    EditText passwordInput;
    ToggleButton passToggle;
    EditText imageCodeInput;
    EditText msgCodeInput;
    /**
     * Both are reset to null and refilled by validateInput on every submit, then read right after
     * by login or loginAgain.
     */
    String smsCode;
    String imageCode;
    LinearLayout layoutImageVerify;
    LinearLayout layoutMsgVerify;
	View lineImageVerify;
	View lineMsgVerify;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		createWithLayout(savedInstanceState, R.layout.activity_xuexin_auth);
		setTitle(R.string.title_xuexin_auth);
		// The listener is this activity, so each tick and the end of the 60-second run arrive in
		// onTick and onFinish below.
		countDown = new CaptchaCountdownTimer(60,this);
		init();
		// Runs after init because the request callbacks show captchas through views that init
		// binds.
		startAuthFlow();
	}

	private void init() {
		verifyCodeButton = findTextView(R.id.tv_get_verify_code);
		ViewUtils.setClickListeners(this, this,
				R.id.tv_get_verify_code,R.id.iv_see_image_code);
		// 授权协议
		agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
		// The selected state serves as the checked state: it starts agreed, is flipped in
		// onClickSafe, and validateInput refuses to submit while it is unselected.
		agreementCheckbox.setSelected(true);
		captchaImage = findImageView(R.id.iv_see_image_code);
		usernameInput = findEditText(R.id.input_name);
        passwordInput = findEditText(R.id.input_password);
        passToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        passToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text; unchecked masks it again.
                if(b){
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);
		// Caps all four inputs at 12 characters, the captcha fields included.
		ViewUtils.setMaxLength(12,usernameInput,passwordInput,imageCodeInput,msgCodeInput);
		new ClearTextWatcher(this, R.id.iv_clear_name, usernameInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput).bind();
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput).bind();

        // The row layouts and their divider lines are shown or hidden in pairs by showCaptcha.
        layoutImageVerify = (LinearLayout) findViewById(R.id.layout_image_verify);
        layoutMsgVerify = (LinearLayout) findViewById(R.id.layout_msg_verify);
		lineImageVerify = findViewById(R.id.line_image_verify);
		lineMsgVerify = findViewById(R.id.line_msg_verify);
        // Together with the ids registered at the start of init, these are the views onClickSafe
        // tells apart.
        ViewUtils.setClickListeners(this, this, R.id.bt_submit, R.id.agreement_checkbox,
                R.id.agreement_label_textview, R.id.agreement_textview);
	}

	/**
	 * Stores the type before branching so validateInput later knows which codes to demand, and
	 * clears the matching inputs so a stale code is not resent. For example an SMS type shows only
	 * the message row, disables the code button and starts the countdown; an unrecognised type
	 * changes nothing on screen but still updates captchaType.
	 */
	private void showCaptcha(GetAuthCaptchaView getAuthCaptchaView) {
		captchaType = getAuthCaptchaView.captchaType;
		if(VerifyCodeType.SMS.getCode().equals(captchaType)){ //显示短信
            lineMsgVerify.setVisibility(View.VISIBLE);
            layoutMsgVerify.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            // Disabled before the countdown starts; only onFinish enables it again.
            verifyCodeButton.setEnabled(false);
            countDown.start();
            lineImageVerify.setVisibility(View.GONE);
            layoutImageVerify.setVisibility(View.GONE);
        }else if(VerifyCodeType.IMAGE.getCode().equals(captchaType)){ //显示图片
            showImage(getAuthCaptchaView.imageData);
            lineImageVerify.setVisibility(View.VISIBLE);
            layoutImageVerify.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");
            lineMsgVerify.setVisibility(View.GONE);
            layoutMsgVerify.setVisibility(View.GONE);
        }else if(VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)){ //显示全部
            showImage(getAuthCaptchaView.imageData);
            lineMsgVerify.setVisibility(View.VISIBLE);
            layoutMsgVerify.setVisibility(View.VISIBLE);
            lineImageVerify.setVisibility(View.VISIBLE);
            layoutImageVerify.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            imageCodeInput.setText("");
            verifyCodeButton.setEnabled(false);
            countDown.start();
        }
	}

	private void startAuthFlow() {
		requestAuthToken();
	}

	/**
	 * Base64 text from the server is decoded to bytes and then to a bitmap; if BitmapFactory
	 * cannot decode the bytes it returns null and the image view is left empty.
	 */
	private void showImage(String imageData){
	    byte[] bytes =  Base64.decode(imageData,Base64.DEFAULT);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,bytes.length);
        captchaImage.setImageBitmap(bitmap);
    }

	/**
	 * 获取学信认证 token，成功后请求验证码
	 */
	private void requestAuthToken() {
		DjdApiClient client = (DjdApiClient) getHelper();

		GetAuthTokenParameter parameter = new GetAuthTokenParameter();
		parameter.authItem = AuthItem.XUEXIN.getCode();
		parameter.channelCode = "djd";
		// The loading indicator is hidden again in the callback's onFinish.
		showLoading("");
		client.getAuthToken(parameter, new ResultCallback(GetAuthTokenResult.class) {
			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(Object response) {
				shouldIgnoreResult((GetAuthTokenResult) response);
			}

			// The chain continues to requestCaptcha only for a successful result with a non-empty
			// token; any other outcome stops quietly, and later captcha taps then send the null
			// token.
			public void shouldIgnoreResult(GetAuthTokenResult result) {
				if (result.isSuccess()) {
					GetAuthTokenView view = result.getData();
					if (view != null) {
						token = view.token;
						if (StringUtils.isNotEmpty(token)){
							requestCaptcha();
						}
					}
				}
			}
		});
	}

	/**
	 * 请求验证码接口
	 *
	 */
	private void requestCaptcha(){
		DjdApiClient client = (DjdApiClient) getHelper();

		GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
		parameter.token = token;
		showLoading("");
		client.getAuthCaptcha(parameter, new ResultCallback(GetAuthCaptchaResult.class) {
			@Override
			public void onFailure(Exception exception) {
				showRequestError();
			}

			@Override
			public void onFinish() {
				hideProgress();
				super.onFinish();
			}

			@Override
			public void onSuccess(Object response) {
				shouldIgnoreResult((GetAuthCaptchaResult) response);
			}

			// Only a successful result with data reaches showCaptcha; otherwise the current
			// captcha rows stay as they are.
			public void shouldIgnoreResult(GetAuthCaptchaResult result) {
				if (result.isSuccess()) {
					GetAuthCaptchaView view = result.getData();
					if (view != null) {
						showCaptcha(view);
					}
				}
			}
		});
	}

    /**
     * Nothing is sent unless validateInput passes, and the authAgain value chooses between the
     * first and the repeat login.
     */
    private void submit(){
        if(validateInput()){
            if(StringUtils.isEmpty(authAgain)){
                login();
            }else if("yes".equals(authAgain)){
                loginAgain();
            }
        }
    }

    /**
     * Username and password are trimmed, and the codes are attached only when validateInput filled
     * them for the current captcha type.
     */
    private void login(){
        DjdApiClient client = (DjdApiClient) getHelper();

        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = token;
        parameter.username = usernameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        if(StringUtils.isNotEmpty(smsCode)){
            parameter.smsCode = smsCode;
        }
        if(StringUtils.isNotEmpty(imageCode)){
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.XUEXIN.code;
        showLoading("");
        client.authLogin(parameter, new ResultCallback(AuthLoginResult.class) {
            // A network failure also fetches a fresh first-round captcha, so the user can retry
            // with new codes.
            @Override
            public void onFailure(Exception exception) {
                showRequestError();
                requestCaptcha();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                shouldIgnoreResult((AuthLoginResult) response);
            }

            public void shouldIgnoreResult(AuthLoginResult result) {
                if(result.isSuccess()){
                    AuthLoginView authLoginView = result.getData();
                    if(authLoginView!=null) {
                        // Stored before branching so the next submit and captcha refresh follow
                        // the repeat-login path.
                        authAgain = authLoginView.authAgain;
                        if("yes".equals(authAgain)){
                            requestCaptchaAgain();
                        }else{
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(XuexinAuthActivity.this);
                            // Dismissing this dialog reaches onDismiss below, which closes the
                            // screen.
                            builder.setTitle("提交成功").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(XuexinAuthActivity.this);
                            builder.build().show();
                        }

                    }
                }else{
                    // A rejected login fetches a new first-round captcha and clears the code
                    // inputs through showCaptcha.
                    requestCaptcha();
                }
            }
        });
    }

	/**
	 * Builds the same request as login plus authStep, and every failure path fetches its captcha
	 * from the "again" endpoint instead.
	 */
	private void loginAgain(){
	    DjdApiClient client = (DjdApiClient) getHelper();

        AuthLoginAgainParameter parameter = new AuthLoginAgainParameter();
        parameter.token = token;
        parameter.username = usernameInput.getText().toString().trim();
        parameter.password = passwordInput.getText().toString().trim();
        if(StringUtils.isNotEmpty(smsCode)){
            parameter.smsCode = smsCode;
        }
        if(StringUtils.isNotEmpty(imageCode)){
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.XUEXIN.code;
        if(StringUtils.isNotEmpty(authStep)) parameter.authStep = authStep;
        showLoading("");
        client.authLoginAgain(parameter, new ResultCallback(AuthLoginAgainResult.class) {
            @Override
            public void onFailure(Exception exception) {
                showRequestError();
                requestCaptchaAgain();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                shouldIgnoreResult((AuthLoginAgainResult) response);
            }

            public void shouldIgnoreResult(AuthLoginAgainResult result) {
                if(result.isSuccess()){
                    AuthLoginAgainView authLoginAgainView = result.getData();
                    if(authLoginAgainView!=null) {
                        // Both values are replaced from the response, so each further round sends
                        // the step the server returned last.
                        authStep = authLoginAgainView.authStep;
                        authAgain = authLoginAgainView.authAgain;
                        if("yes".equals(authAgain)){
                            requestCaptchaAgain();
                        }else{
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(XuexinAuthActivity.this);
                            builder.setTitle("提交成功").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(XuexinAuthActivity.this);
                            builder.build().show();
                        }

                    }
                }else{
                    requestCaptchaAgain();
                }
            }
        });
    }

    /**
     * Refreshes the captcha for a repeat round, sending authStep only when non-empty along with
     * the token, and shows the result through showCaptcha.
     */
    private void requestCaptchaAgain(){
        DjdApiClient client = (DjdApiClient) getHelper();

        GetAuthCaptchaAgainParameter parameter = new GetAuthCaptchaAgainParameter();
        if(StringUtils.isNotEmpty(authStep)) parameter.authStep = authStep;
        parameter.token = token;
        showLoading("");
        client.getAuthCaptchaAgain(parameter, new ResultCallback(GetAuthCaptchaAgainResult.class) {
            @Override
            public void onFailure(Exception exception) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object response) {
                shouldIgnoreResult((GetAuthCaptchaAgainResult) response);
            }

            public void shouldIgnoreResult(GetAuthCaptchaAgainResult result) {
                if(result.isSuccess()){
                    GetAuthCaptchaView getAuthCaptchaAgainView = result.getData();
                    if(getAuthCaptchaAgainView!=null) {
                        showCaptcha(getAuthCaptchaAgainView);
                    }
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: username, password, the codes the captcha type requires, then
     * the agreement, and the first failure shows a toast and returns false. For example with
     * SMS_IMAGE, an SMS entry of "1234" and an empty image field, smsCode becomes "1234",
     * imageCode is read as empty and the method returns false.
     */
    private boolean validateInput() {
        // Cleared first so a code kept from an earlier captcha type is never attached to the
        // request.
        smsCode = null;
        imageCode = null;
        if(StringUtils.isEmpty(usernameInput.getText().toString().trim())){
            ToastHelper.showText("学信账号不能为空");
            return false;
        } else if(StringUtils.isEmpty(passwordInput.getText().toString().trim())){
            ToastHelper.showText("学信密码不能为空");
            return false;
        } else if(VerifyCodeType.SMS.getCode().equals(captchaType)){
            smsCode = msgCodeInput.getText().toString().trim();
            if(StringUtils.isEmpty(smsCode)){
                ToastHelper.showText(R.string.tip_verify_code_empty);
                return false;
            }
        }else if(VerifyCodeType.IMAGE.getCode().equals(captchaType)){
            imageCode = imageCodeInput.getText().toString().trim();
            if(StringUtils.isEmpty(imageCode)){
                ToastHelper.showText("图片验证码不能为空");
                return false;
            }
        } else if(VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)){
            smsCode = msgCodeInput.getText().toString().trim();
            if(StringUtils.isEmpty(smsCode)){
                ToastHelper.showText(R.string.tip_verify_code_empty);
                return false;
            }
            imageCode = imageCodeInput.getText().toString().trim();
            if(StringUtils.isEmpty(imageCode)){
                ToastHelper.showText(R.string.tip_pic_code_empty);
                return false;
            }
        }
        // Checked last, so a missing agreement is reported only after every field check has
        // passed.
        if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_auth_agreement);
            return false;
        }
        return true;
    }

	@Override
	public void onTick(int second) {
		verifyCodeButton.setEnabled(false);
		verifyCodeButton.setText(second+"秒后重试");
	}

	@Override
	public void onFinish(String defaultString) {
		verifyCodeButton.setEnabled(true);
		verifyCodeButton.setText(defaultString);
	}

    @Override
    public void onClickSafe(View v) {
        // Tapping the captcha image or the code button fetches a new captcha from the endpoint
        // that matches authAgain; the code button refuses with a toast while the countdown runs.
        int vId = v.getId();
        if(vId == R.id.bt_submit){
            submit();
        }else if(vId == R.id.iv_see_image_code){
            if(StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)){
                requestCaptchaAgain();
            }else{
                requestCaptcha();
            }
        }else if (vId == R.id.tv_get_verify_code) { //验证码
            if(!countDown.isRunning()){
                if(StringUtils.isNotEmpty(authAgain) && "yes".equals(authAgain)){
                    requestCaptchaAgain();
                }else{
                    requestCaptcha();
                }
            }else{
                ToastHelper.showText("请稍后再试");
            }
        } else if (vId == R.id.agreement_textview) {
            CommonUtils.openWebPage(this, ApiUrls
                    .resolveUrl("/credit/chsi_auth_agreement.html"), "学信授信协议");
        } else if (vId == R.id.agreement_checkbox || vId == R.id.agreement_label_textview) {
            // Shares one toggle between the checkbox and its label, so tapping either flips the
            // agreement.
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
        } else {
            // Ids not handled here are passed to the base class.
            super.onClickSafe(v);
        }
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		EventBus.getDefault().post(new AuthType("jd",true));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so no further ticks reach the button after the screen is gone.
		countDown.cancel();
		super.onDestroy();
	}
}
