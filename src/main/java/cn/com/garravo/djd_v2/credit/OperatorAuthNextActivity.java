/*
 * Runs the second stage of mobile operator authorization. On start it asks the server which
 * verification to use, shows the SMS code field, the image code field or both, and then submits
 * the entered codes with the password and token passed in by the previous screen. The server may
 * ask for another round, in which case its authStep is kept and a new verification is requested,
 * so the page can loop. When no round is left, a success dialog is shown, and closing it finishes
 * the page, posts an authorization event and opens the next screen. A 60-tick countdown limits
 * requests for a new SMS code.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.home.borrow.ApplyConditionActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.constants.type.VerifyCodeType;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.parameter.GetAuthCaptchaAgainParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_data.djd.credit.result.GetAuthCaptchaAgainResult;
import cn.com.garravo.library_data.djd.entityview.AuthLoginAgainView;
import cn.com.garravo.library_data.djd.entityview.GetAuthCaptchaView;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class OperatorAuthNextActivity extends BaseTitleBarActivity
                                      implements DialogInterface.OnDismissListener,
                                                 CaptchaCountdownTimer.CountdownListener
{

    /**
     * Intent extra keys read in onCreate. Operator, pass and token must be non-empty or the page
     * closes; the two name extras are only joined for display.
     */
    public static final String PROVINCE_KEY = "province";
    public static final String OPERATOR_KEY = "operator";
    public static final String PROVINCE_NAME_KEY = "provinceName";
    public static final String OPERATOR_NAME_KEY = "operatorName";
    public static final String PASS_KEY = "pass";
    public static final String TOKEN_KEY = "token";

    LinearLayout imageVerifyLayout;
    LinearLayout msgVerifyLayout;
    View imageVerifyLine;
    View msgVerifyLine;
    ImageView captchaImageView;
    EditText imageCodeInput;
    EditText msgCodeInput;
    TextView phoneText;
    TextView operatorNameText;
    TextView getCodeText;

    /**
     * validateInputs fills smsCode and imageCode, and submitAuth reads them. authStep comes from
     * each auth response and is sent back in both the captcha request and the auth request.
     */
    String smsCode;
    String imageCode;
    String authStep;

    private String province;
    private String operator;
    private String operatorName;
    private String provinceName;
    private String pass;
    private String token;
    private ImageView agreementCheckBox;
    private CaptchaCountdownTimer captchaTimer;
    /**
     * The server returns "yes" here when another verification round must follow the one just
     * submitted.
     */
    private String authAgain;
    /**
     * Read only when startFrom is 2, and -1 if the extra is missing; onDismiss passes it on to the
     * apply screen.
     */
    private long productId;
    /**
     * The type from the latest captcha response. It decides which inputs are shown and which
     * inputs validateInputs reads.
     */
    private String captchaType;
    /**
     * Stays -1 when the START_FROM extra is absent; onDismiss only tests it against 2.
     */
    int startFrom = -1;//申请页跳转
    /**
     * The first server call, made after the views are bound so that applyCaptchaType has its
     * widgets.
     */
    private void init() {
        requestCaptcha();
    }

    /**
     * Lays out the page for the type the server chose. Both SMS types clear the code field,
     * disable the get-code button and start the countdown, because a new code has just been
     * issued. An unrecognised type leaves the layout as it was but is still stored, so
     * validateInputs then checks only the agreement.
     */
    private void applyCaptchaType(GetAuthCaptchaView view) {
        captchaType = view.captchaType;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            msgCodeInput.setText("");
            getCodeText.setEnabled(false);
            captchaTimer.start();

            imageVerifyLine.setVisibility(View.GONE);
            imageVerifyLayout.setVisibility(View.GONE);
        }
        else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            // imageData is the Base64 image text; only the image types read it.
            showCaptchaImage(view.imageData);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);
            imageCodeInput.setText("");

            msgVerifyLine.setVisibility(View.GONE);
            msgVerifyLayout.setVisibility(View.GONE);
        }
        else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            showCaptchaImage(view.imageData);
            msgVerifyLine.setVisibility(View.VISIBLE);
            msgVerifyLayout.setVisibility(View.VISIBLE);
            imageVerifyLine.setVisibility(View.VISIBLE);
            imageVerifyLayout.setVisibility(View.VISIBLE);

            msgCodeInput.setText("");
            imageCodeInput.setText("");
            getCodeText.setEnabled(false);
            captchaTimer.start();
        }
    }


    /**
     * Binds the widgets, shows the session phone and the province name joined directly with the
     * operator name, and routes taps to onClickSafe.
     */
    private void initViews() {
        getCodeText = findTextView(R.id.tv_get_verify_code);
        phoneText = findTextView(R.id.tv_phone);
        operatorNameText = findTextView(R.id.tv_operator_name);
        phoneText.setText(SessionManager.getInstance().getSession().getPhone());
        operatorNameText.setText(provinceName + operatorName);
        agreementCheckBox = (ImageView) findViewById(R.id.agreement_checkbox);
        // The agreement starts accepted. Tapping the box or its label toggles it, and
        // validateInputs blocks submission while it is unselected.
        agreementCheckBox.setSelected(true);

        captchaImageView = findImageView(R.id.iv_see_image_code);
        imageCodeInput = findEditText(R.id.input_image_code);
        msgCodeInput = findEditText(R.id.input_msg_code);

        imageVerifyLayout = (LinearLayout)findViewById(R.id.layout_image_verify);
        msgVerifyLayout = (LinearLayout)findViewById(R.id.layout_msg_verify);
        imageVerifyLine = findViewById(R.id.line_image_verify);
        msgVerifyLine = findViewById(R.id.line_msg_verify);

        ViewUtils.setClickListeners(this, this, new int[]{
                R.id.bt_submit,
                R.id.agreement_checkbox,
                R.id.agreement_label_textview,
                R.id.agreement_textview,
                R.id.tv_get_verify_code,
                R.id.iv_see_image_code
        });
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed text. Bytes that are not an image
     * make decodeByteArray return null, which clears the view.
     */
    private void showCaptchaImage(String base64) {

        byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        Bitmap captchaBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        captchaImageView.setImageBitmap(captchaBitmap);

    }

    /**
     * Nothing is sent unless the fields needed for the current type and the agreement pass.
     */
    private void submitIfValid(){
        if (validateInputs()) {
            submitAuth();
        }
    }

    /**
     * Sends the credentials and codes. Codes and authStep are set only when non-empty, so blank
     * values keep the parameter's defaults.
     */
    private void submitAuth(){

        DjdApiClient apiClient = (DjdApiClient) getHelper();
        AuthLoginAgainParameter requestParameter = new AuthLoginAgainParameter();
        requestParameter.token = token;
        // The account phone from the session is sent as the username.
        requestParameter.username = SessionManager.getInstance().getSession().getPhone();
        requestParameter.password = pass;
        if (StringUtils.isNotEmpty(smsCode)) {
            requestParameter.smsCode = smsCode;
        }
        if (StringUtils.isNotEmpty(imageCode)) {
            requestParameter.imageCode = imageCode;
        }
        requestParameter.authTypeCode = AuthTypeCode.OPERATOR.code;
        if (StringUtils.isNotEmpty(authStep)) {
            requestParameter.authStep = authStep;
        }

        // The loading indicator is hidden again in onFinish, whatever the outcome.
        showLoading("");
        apiClient.authLoginAgain(requestParameter, new ResultCallback(AuthLoginAgainResult.class) {

            @Override
            public void onFinish() {
                OperatorAuthNextActivity.this.hideProgress();
                super.onFinish();
            }

            // A success with data stores the next step. "yes" starts another round, and anything
            // else shows the success dialog. A success with null data does nothing. An
            // unsuccessful result requests a new verification so the user can retry.
            public void onResult(AuthLoginAgainResult response)
            {
                if (response.isSuccess()) {
                    AuthLoginAgainView data = response.getData();
                    if (data != null)
                    {
                        OperatorAuthNextActivity.this.authStep = data.authStep;
                        OperatorAuthNextActivity.this.authAgain = data.authAgain;
                        if ("yes".equals(OperatorAuthNextActivity.this.authAgain)) {
                            requestCaptcha();
                        } else {
                            AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(OperatorAuthNextActivity.this);
                            builder.setTitle("").setMessage(R.string.auth_submit_success);
                            // Closing the dialog calls onDismiss, which finishes this page and
                            // navigates on.
                            builder.setOnDismissListener(OperatorAuthNextActivity.this);
                            builder.build().show();
                        }
                    }
                }
                else {
                    requestCaptcha();
                }
            }
            @Override
            public void onSuccess(Object result) {
                onResult((AuthLoginAgainResult) result);
            }
            // A transport failure shows the error and also fetches a new verification.
            @Override
            public void onFailure(Exception e) {
                showRequestError();
                requestCaptcha();
            }
        });

    }

    /**
     * Reads only the fields for the current type, trimmed, so " 1234 " becomes "1234" and a field
     * of spaces counts as empty. For SMS_IMAGE the SMS field is checked first, so with both empty
     * only the SMS message appears. Returns true only if the codes pass and the agreement is
     * selected.
     */
    private boolean validateInputs(){
        // Cleared first so that a code from an earlier round of a different type is not sent. For
        // example, after an SMS_IMAGE round followed by an IMAGE round, smsCode stays null.
        smsCode = null;
        imageCode = null;

        boolean isOk = false;
        if (VerifyCodeType.SMS.getCode().equals(captchaType)) {
             smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastHelper.showText("验证码不能为空");
                return isOk;
            }
        }
        else if (VerifyCodeType.IMAGE.getCode().equals(captchaType)) {
            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode)) {
                ToastHelper.showText("图片验证码不能为空");
                return isOk;
            }
        }
        else if (VerifyCodeType.SMS_IMAGE.getCode().equals(captchaType)) {
            smsCode = msgCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastHelper.showText("验证码不能为空");
                return isOk;
            }
            imageCode = imageCodeInput.getText().toString().trim();
            if (StringUtils.isEmpty(imageCode)) {
                ToastHelper.showText("图片验证码不能为空");
                return isOk;
            }
        }

        if (!agreementCheckBox.isSelected()) {
            ToastHelper.showText(R.string.tip_agree_auth_agreement);
        } else {
            isOk = true;
        }
        return isOk;
    }


    /**
     * Asks for the next verification, using the stored authStep if there is one. On success the
     * layout switches to the returned type. On failure only an error is shown and the current
     * fields stay.
     */
    private void requestCaptcha() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetAuthCaptchaAgainParameter requestParameter = new GetAuthCaptchaAgainParameter();
        if (StringUtils.isNotEmpty(authStep)) {
            requestParameter.authStep = authStep;
        }
        requestParameter.token = token;

        showLoading("");
        apiClient.getAuthCaptchaAgain(requestParameter, new ResultCallback(GetAuthCaptchaAgainResult.class) {

            @Override
            public void onFinish() {
                OperatorAuthNextActivity.this.hideProgress();

                super.onFinish();
            }

            public void onResult(GetAuthCaptchaAgainResult response)
            {
                if (response.isSuccess()) {
                    GetAuthCaptchaView data = response.getData();
                    if (data != null)
                        applyCaptchaType(data);
                }
            }
            @Override
            public void onSuccess(Object result) {
                onResult((GetAuthCaptchaAgainResult) result);
            }
            @Override
            public void onFailure(Exception e) {
                showRequestError();
            }
        });
    }



    /**
     * Countdown tick: shows the remaining value on the get-code button and keeps it disabled.
     */
    @Override
    public void onTick(int value)
    {
        getCodeText.setEnabled(false);
        getCodeText.setText(value+"");
    }
    /**
     * Countdown end: re-enables the button with the label the timer supplies.
     */
    @Override
    public void onFinish(String val)
    {
        getCodeText.setEnabled(true);
        getCodeText.setText(val);
    }

    /**
     * Submit, image refresh and get-code each issue a request. Tapping the image fetches a new
     * verification, which replaces the picture. Get-code asks again only while the countdown is
     * not running.
     */
    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.bt_submit) {
            submitIfValid();
        }
        else if (id == R.id.iv_see_image_code)
        {
            requestCaptcha();
        }

        if (id == R.id.tv_get_verify_code) {
            if (!captchaTimer.isRunning()) {
               requestCaptcha();
            }
            else{
                ToastHelper.showText("");
            }
        }
        else if (id == R.id.agreement_textview)
        {

            // Opens the operator authorization agreement page from its server-relative path.
            CommonUtils.openWebPage(this, ApiUrls.resolveUrl("/credit/operator_auth_agreement.html"),
                                    "");

        }
        else if (id == R.id.agreement_checkbox
                 || id == R.id.agreement_label_textview)
        {

            agreementCheckBox.setSelected(!agreementCheckBox.isSelected());

        }
        else
        {
            super.onClickSafe(v);
        }

    }


    /**
     * Order matters: the layout is set before views are looked up, and the timer exists before
     * initViews and init, because applyCaptchaType starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.createWithLayout(savedInstanceState, R.layout.activity_operator_next_auth);

        setTitle(R.string.title_mobile_auth);
        province = getIntent().getStringExtra(PROVINCE_KEY);
        operator = getIntent().getStringExtra(OPERATOR_KEY);
        pass = getIntent().getStringExtra(PASS_KEY);
        token = getIntent().getStringExtra(TOKEN_KEY);
        operatorName = getIntent().getStringExtra(OPERATOR_NAME_KEY);
        provinceName = getIntent().getStringExtra(PROVINCE_NAME_KEY);

         startFrom = getIntent().getIntExtra("START_FROM",-1);
        // 2: opened from the apply page
        if(startFrom==2)
            productId =  getIntent().getLongExtra("id", -1L);

        // Without the operator, password or token no request can be built, so a message is shown
        // and the page is closed.
        if(StringUtils.isEmpty(operator) || StringUtils.isEmpty(pass) || StringUtils.isEmpty(token)) {
            ToastHelper.showText("");
            finish();
        }

        // Counts 60 ticks and reports to this activity through onTick and onFinish.
        captchaTimer = new CaptchaCountdownTimer(60,this);

        initViews();

        init();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and removes
     * the activities above it. Coming from the apply page returns there with the product id;
     * otherwise the credit screen opens.
     */
    @Override
    public void onDismiss (DialogInterface dialog)
    {
        finish();
        // Tells subscribers that operator authorization succeeded.
        EventBus.getDefault().post(new AuthType("operator",true));
        if(startFrom == 2){
            Intent intent = new Intent(this,ApplyConditionActivity.class);
            intent.putExtra("id", productId);
            Log.e("OperatANextActivity","===onDismiss====startFrom = 2 & productId="+productId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,ExtensionCreditActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Stops the countdown so that no callbacks reach views that are being destroyed.
     */
    @Override
    protected void onDestroy() {
        captchaTimer.cancel();
        super.onDestroy();
    }
}
