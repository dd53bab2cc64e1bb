/*
 * Runs the mobile carrier authentication screen. onCreate reads the operator and province extras,
 * builds a 60-step countdown, binds the views, then init requests an auth token. A non-empty token
 * triggers fetchCaptcha, and the returned captcha type decides which code rows updateCaptchaView
 * shows. Submitting runs validateInput, which fills smsCode and imageCode for submitLogin. The
 * login result either opens OperatorAuthNextActivity for a second step or shows a success dialog,
 * whose dismissal posts an AuthType event and navigates away.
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
import cn.com.garravo.djd_v2.home.borrow.ApplyConditionActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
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
 * The activity is its own dialog dismiss listener, for the success dialog, and its own countdown
 * listener, so the timer's onTick and onFinish update the SMS code button directly.
 */
public class OperatorAuthActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener, CaptchaCountdownTimer.CountdownListener {


    /**
     * These keys are read from the incoming intent in onCreate and reused to forward the same
     * values to OperatorAuthNextActivity.
     */
    public static final String EXTRA_OPERATOR = "operator";
    public static final String EXTRA_PROVINCE = "province";
    public static final String EXTRA_OPERATOR_NAME = "operatorName";
    public static final String EXTRA_PROVINCE_NAME = "provinceName";


    TextView phoneText;
    ImageView captchaImage; // 图片验证码
    EditText passwordInput; // 服务密码
    EditText imageCodeInput; // 图片验证码
    EditText msgCodeInput; // 短信验证码
    LinearLayout imageVerifyLayout; // 图片验证码
    LinearLayout msgVerifyLayout; // 短信验证码
    View imageVerifyLine;
    View msgVerifyLine;
    ToggleButton passwordToggle; // 显示/隐藏密码
    private TextView verifyCodeButton; // 获取短信验证码
    private ImageView agreementCheckbox; // 协议复选框

    /**
     * Set only by a successful token response in init and sent with every captcha and login
     * request; it stays null until that response arrives.
     */
    private String authToken;
    /**
     * The last type returned by the captcha call; validateInput uses it to pick the required
     * codes, and if it matches none of the three types only the password and agreement are
     * checked.
     */
    private String captchaType;
    /**
     * Filled by validateInput, reset to null at the start of every validation, and read by
     * submitLogin, so only codes required by the current captcha type are sent.
     */
    String smsCode;
    String imageCode;


    private String provinceCode;
    private String operatorCode;
    private String operatorName;
    private String provinceName;

    /**
     * Read only when startFrom is 2, and passed on as "id" to ApplyConditionActivity or to the
     * second-step screen.
     */
    private long sourceId;

    /**
     * Created in onCreate and cancelled in onDestroy; while it runs, the SMS code button is locked
     * and shows the remaining seconds.
     */
    private CaptchaCountdownTimer countDownTimer;

    /**
     * 启动的来源
     */
    int startFrom = -1;

    // 标记为已认证
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posted before navigating, so subscribers learn that operator auth is done even if no
        // screen is opened afterwards.
        EventBus.getDefault().post(new AuthType("operator", true));
        finish();
        // With CLEAR_TOP, an ApplyConditionActivity already in the task has the activities above
        // it cleared rather than a second copy stacked on top; every other source goes to the
        // credit extension screen.
        if (startFrom==2){
            Intent intent = new Intent(this, ApplyConditionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", sourceId);
            startActivity(intent);
        }else {
            // 跳转提额页面
            Intent intent = new Intent(this, ExtensionCreditActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }


    // 更新验证码view
    private void updateCaptchaView(GetAuthCaptchaView captchaView) {
        // Re-enables submit, which a failed captcha response disables. SMS shows only the SMS row
        // and starts the countdown; IMAGE decodes the picture and shows only the image row;
        // SMS_IMAGE shows and clears both rows. An unknown type changes no visibility, but submit
        // stays enabled.
        findViewById(R.id.bt_submit).setEnabled(true);
        this.captchaType = captchaView.captchaType;

        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText(""); // 清空验证码输入框
            verifyCodeButton.setEnabled(false); // 禁用获取验证码
            // The countdown starts only once the server reports an SMS captcha, so the button
            // locks only when a text message was actually issued.
            countDownTimer.start(); // 倒计时

            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
            return;
        }

        if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText(""); // 清空图片验证码输入框

            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
            return;
        }

        if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(captchaView.imageData);

            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);

            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);

            msgCodeInput.setText("");
            imageCodeInput.setText(""); // 清空图片验证码输入框
            verifyCodeButton.setEnabled(false); //禁用 获取验证码
            //重置倒计时
            countDownTimer.start();
            return;
        }
    }

    /**
     * Kept as the single entry point for starting the flow; it simply runs the token request in
     * init.
     */
    private void startAuthFlow() {
        init();
    }
    private void showCaptchaImage(String imageData) {
        // Flag 0 is Base64.DEFAULT. If the bytes are not a decodable image, decodeByteArray
        // returns null and the image view ends up empty.
        byte[] imageBytes = Base64.decode(imageData, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        captchaImage.setImageBitmap(bitmap);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The ids registered here and below are exactly the ones onClickSafe dispatches on.
        verifyCodeButton = findTextView(R.id.tv_get_verify_code);
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.tv_get_verify_code, R.id.iv_see_image_code});// 点击事件集合

        phoneText = findTextView(R.id.tv_phone);// 手机号码
        String userPhone = "";
        // 获取用户手机号
        String sessionPhone = SessionManager.getInstance().getSession().getPhone();
        // The phone is masked before display, and if the session has no phone the layout's own
        // text stays in place.
        if (StringUtils.isNotEmpty(sessionPhone)) {
            userPhone = CommonUtils.maskPhone(sessionPhone);
        }
        if (StringUtils.isNotEmpty(userPhone)) {
            phoneText.setText(userPhone);
        }

        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox); //同意授权协议
        // Preselected; clicking the checkbox or its label toggles it, and validateInput refuses to
        // submit while it is unselected.
        agreementCheckbox.setSelected(true);

        captchaImage = findImageView(R.id.iv_see_image_code);// 验证码图片
        passwordInput = findEditText(R.id.input_password);// 服务密码
        imageCodeInput = findEditText(R.id.input_image_code);// 验证码输入
        msgCodeInput = findEditText(R.id.input_msg_code);// 短信验证码输入
        new ClearTextWatcher(this, R.id.iv_clear_pass, passwordInput).bind(); //清空输入框
        new ClearTextWatcher(this, R.id.iv_clear_image_code, imageCodeInput).bind(); //清空输入框
        new ClearTextWatcher(this, R.id.iv_clear_msg_code, msgCodeInput).bind(); //清空输入框


        // 显示/隐藏密码
        passwordToggle = (ToggleButton) findViewById(R.id.iv_see_pass);
        // Checked shows the service password as plain text, unchecked masks it again.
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
        // 输入长度限制
        ViewUtils.setMaxLength(12, new EditText[]{passwordInput, imageCodeInput, msgCodeInput});

        // These rows must be bound before any captcha response arrives, since updateCaptchaView
        // toggles them; onCreate calls initViews before startAuthFlow for this reason.
        imageVerifyLayout = (LinearLayout) findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout) findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.bt_submit, R.id.agreement_checkbox, R.id.agreement_label_textview, R.id.agreement_textview});// 点击事件集合
    }


    /**
     * 获取验证码
     */
    private void fetchCaptcha() {
        // Called after the token arrives, on a tap of the image or the get-code button, and after
        // a failed login; each call replaces the previous captcha with a new one.
        final DjdApiClient api = (DjdApiClient) getHelper();

        GetAuthCaptchaParameter parameter = new GetAuthCaptchaParameter();
        parameter.token = authToken;
        showLoading("");
        api.getAuthCaptcha(parameter, new ResultCallback(GetAuthCaptchaResult.class) {
            @Override
            public void onSuccess(Object obj) {
                onResult((GetAuthCaptchaResult) obj);
            }

            @Override
            public void onFailure(Exception ex) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                // Pairs with showLoading above and runs after both success and failure, so the
                // progress indicator is always hidden.
                OperatorAuthActivity.this.hideProgress();
                super.onFinish();
            }

            public void onResult(GetAuthCaptchaResult result) {
                // An unsuccessful result disables submit until a later captcha request succeeds; a
                // successful result with no data leaves the screen unchanged.
                if (!result.isSuccess()) {
                    findViewById(R.id.bt_submit).setEnabled(false);
                    return;
                }
                // 显示验证码
                GetAuthCaptchaView captchaView = result.getData();
                if (captchaView == null) {
                    return;
                }
                updateCaptchaView(captchaView);
            }
        });
    }

    @Override
    public void onTick(int seconds) {
        verifyCodeButton.setEnabled(false);
        verifyCodeButton.setText(seconds + "");
    }

    @Override
    public void onFinish(String text) {
        verifyCodeButton.setEnabled(true);
        verifyCodeButton.setText(text);
    }


    /**
     * Nothing is sent when validation fails; validateInput has already shown the reason as a
     * toast.
     */
    private void submitIfValid() {
        if (validateInput()) {
            submitLogin();
        }
    }

    /**
     * 上传 运营商认证
     */
    private void submitLogin() {
        final DjdApiClient api = (DjdApiClient) getHelper();

        AuthLoginParameter parameter = new AuthLoginParameter();
        parameter.token = authToken;
        // The unmasked session phone is sent as the username, not the masked text shown on screen.
        parameter.username = SessionManager.getInstance().getSession().getPhone();
        parameter.password = passwordInput.getText().toString().trim();
        // Empty or null codes are left unset, so an IMAGE-only captcha sends no smsCode.
        if (StringUtils.isNotEmpty(smsCode)) {
            parameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            parameter.imageCode = imageCode;
        }
        parameter.authTypeCode = AuthTypeCode.OPERATOR.code;
        showLoading("");
        api.authLogin(parameter, new ResultCallback(AuthLoginResult.class) {
            @Override
            public void onSuccess(Object obj) {
                onResult((AuthLoginResult) obj);
            }

            @Override
            public void onFailure(Exception ex) {
                // After the error message a new captcha is requested so the user retries with
                // fresh codes.
                showRequestError();
                fetchCaptcha();
            }

            @Override
            public void onFinish() {
                OperatorAuthActivity.this.hideProgress();
                super.onFinish();
            }


            public void onResult(AuthLoginResult result) {
                if (result.isSuccess()) {
                    AuthLoginView authLoginView = result.getData();
                    if (authLoginView != null) {
                        // 是否需要二次认证
                        if ("yes".equals(authLoginView.authAgain)) {
                            Intent intent = new Intent(OperatorAuthActivity.this, OperatorAuthNextActivity.class);
                            intent.putExtra(EXTRA_OPERATOR, operatorCode);
                            intent.putExtra(EXTRA_PROVINCE, provinceCode);
                            intent.putExtra(EXTRA_OPERATOR_NAME, operatorName);
                            intent.putExtra(EXTRA_PROVINCE_NAME, provinceName);
                            intent.putExtra("pass", passwordInput.getText().toString().trim());
                            intent.putExtra("token", authToken);
                            if (startFrom>0){
                                if (startFrom==2){
                                    intent.putExtra("id", sourceId);
                                }
                                intent.putExtra("START_FROM",startFrom);
                            }
                            startActivity(intent);
                        } else {
                            // 显示认证成功
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(OperatorAuthActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            builder.setOnDismissListener(OperatorAuthActivity.this);
                            builder.build().show();
                        }
                    }
                } else {
                    // A rejected login also refreshes the captcha; a successful result with null
                    // data does nothing.
                    fetchCaptcha();
                }
            }
        });
    }


    /**
     * 输入验证
     *
     * @return 输入是否有效
     */
    private boolean validateInput() {
        // Resetting here keeps codes from an earlier captcha type from being sent with the next
        // login.
        smsCode = null;
        imageCode = null;
        String password = passwordInput.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastHelper.showText("服务密码不能为空");
            return false;
        }

        // Example: with SMS_IMAGE, an SMS code filled in and the image code empty, the image toast
        // shows and false is returned; smsCode stays set, but submitLogin is not called.
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            // 获取输入短信验证码
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastHelper.showText("验证码不能未空");
                return false;
            }
        } else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            // 获取输入图形验证码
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
        // The agreement is checked last, so input errors are reported before the agreement tip.
        if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_auth_agreement);
            return false;
        }

        return true;
    }


    /**
     * 获取授权token
     */
    protected void init() {
        // Requests the auth token with the operator code as authItem and the province code; only a
        // non-empty token leads on to fetchCaptcha.
        DjdApiClient api = (DjdApiClient) getHelper();
        GetAuthTokenParameter parameter = new GetAuthTokenParameter();
        parameter.authItem = operatorCode;
        parameter.provinceCode = provinceCode;
        parameter.channelCode = "";
        showLoading("");
        api.getAuthToken(parameter, new ResultCallback(GetAuthTokenResult.class) {
            @Override
            public void onSuccess(Object obj) {
                onResult((GetAuthTokenResult) obj);


            }

            @Override
            public void onFailure(Exception ex) {
                showRequestError();
            }

            @Override
            public void onFinish() {
                OperatorAuthActivity.this.hideProgress();
                super.onFinish();
            }

            public void onResult(GetAuthTokenResult result) {
                if (result.isSuccess()) {
                    // 获取授权token后，显示相关信息
                    GetAuthTokenView tokenView = result.getData();
                    if (tokenView == null) {
                        return;
                    }

                    // 记录authtoken
                    authToken = tokenView.token;
                    if (StringUtils.isNotEmpty(authToken)) {
                        fetchCaptcha();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class inflates the layout, so the findViewById calls in initViews work after
        // this line.
        super.createWithLayout(savedInstanceState, R.layout.activity_operator_auth);

        setTitle(R.string.title_mobile_auth);

        provinceCode = getIntent().getStringExtra(EXTRA_PROVINCE);
        operatorCode = getIntent().getStringExtra(EXTRA_OPERATOR);
        operatorName = getIntent().getStringExtra(EXTRA_OPERATOR_NAME);
        provinceName = getIntent().getStringExtra(EXTRA_PROVINCE_NAME);
        // -1 is the default when the extra is missing, and the id extra is read only for source 2.
        startFrom = getIntent().getIntExtra("START_FROM",-1);
        if (startFrom==2){
            sourceId = getIntent().getLongExtra("id", -1L);
        }
        // A missing operator code means no token can be requested, so the screen is closed.
        if (StringUtils.isEmpty(operatorCode)) {
            ToastHelper.showText("");
            this.finish();
        }

        // The timer counts 60 seconds and reports back to this activity through onTick and
        // onFinish.
        countDownTimer = new CaptchaCountdownTimer(60, this);

        initViews();
        // The network flow starts only after every view is bound, since its callbacks write to
        // those views.
        startAuthFlow();

    }

    @Override
    public void onClickSafe(View v) { // 点击事件

        int id = v.getId();
        if (id == R.id.bt_submit) {
            submitIfValid();// 验证输入
            return;
        }
        if (id == R.id.iv_see_image_code) {
            fetchCaptcha();//显示图形验证码
            return;
        }
        if (id == R.id.tv_get_verify_code) { //获取短信验证码 请求

            // While the countdown runs, a tap does not request another code.
            if (!countDownTimer.isRunning()) {
                fetchCaptcha(); // 更新验证码 以获取验证码
            } else {
                ToastHelper.showText("");
            }
            return;
        }

        if (id == R.id.agreement_textview) { // 打开认证协议
            // The agreement page address is built by ApiUrls from this relative path.
            CommonUtils.openWebPage(OperatorAuthActivity.this, ApiUrls.resolveUrl("/credit/operator_auth_agreement.html"), "");
            return;

        }

        // Both the checkbox and its label flip the selected state that validateInput checks.
        if (id == R.id.agreement_checkbox || id == R.id.agreement_label_textview) { // :选择同意 认证授权协议
            agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
            return;
        }

        // Any id not handled above is passed to the base class.
        super.onClickSafe(v);
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
