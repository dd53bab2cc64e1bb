/*
 * Finishes credit report authorization with the token, name and password passed in by
 * RenhangAuthActivity. It submits the code entered in input_id_card_no through authLoginAgain once
 * that field is filled and the agreement is selected. On success it shows a dialog, and closing
 * the dialog posts a "credit_report" AuthType event on the default EventBus and ends the screen.
 */
package cn.com.garravo.djd_v2.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.model.AuthType;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.dialog.AuthSucceedDialog;
import cn.com.garravo.library_data.djd.constants.type.AuthTypeCode;
import cn.com.garravo.library_data.djd.credit.parameter.AuthLoginAgainParameter;
import cn.com.garravo.library_data.djd.credit.result.AuthLoginAgainResult;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class RenhangAuthCodeActivity extends BaseTitleBarActivity implements DialogInterface.OnDismissListener {
    /**
     * Extra keys that RenhangAuthActivity.startAuthCodeActivity fills when it starts this screen.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PASS = "pass";
    public static final String EXTRA_TOKEN= "token";

    EditText idCardInput;

    private ImageView agreementCheckbox;

    private String username;
    private String password;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createWithLayout(savedInstanceState, R.layout.activity_renhang_auth_code);
        setTitle(R.string.title_rehang_auth);

        Intent intent = getIntent();
        token = intent.getStringExtra(EXTRA_TOKEN);
        username = intent.getStringExtra(EXTRA_NAME);
        password = intent.getStringExtra(EXTRA_PASS);
        // All three extras are required. finish() only schedules the close, so init() and
        // initReceiver() still run on this pass.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(username) || StringUtils.isEmpty(password)){
            ToastHelper.showText("参数错误");
            finish();
        }

        init();
        initReceiver();
    }


    private void init() {
        agreementCheckbox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckbox.setSelected(true);

        idCardInput = findEditText(R.id.input_id_card_no);

        ViewUtils.setOnClickListeners(this, this, R.id.bt_submit,
                R.id.agreement_checkbox, R.id.agreement_label_textview,
                R.id.agreement_textview);
    }

    private void initReceiver() {}

    private void submitIfValid() {
        if (validateInput()) {
            requestAuthLogin();
        }
    }

    /**
     * Sends the stored credentials and token with the entered code. A failure only shows the
     * error. A success opens AuthSucceedDialog, and a non-success result does nothing beyond
     * hiding the spinner.
     */
    private void requestAuthLogin() {
        DjdApiClient client = (DjdApiClient) getHelper();
        AuthLoginAgainParameter parameter = new AuthLoginAgainParameter();
        parameter.token = token;
        parameter.username = username;
        parameter.password = password;
        // The code typed into input_id_card_no travels in the smsCode field of the request.
        parameter.smsCode = idCardInput.getText().toString().trim();;
        parameter.authTypeCode = AuthTypeCode.CREDITREOIRT.code;

        showLoading("");
        client.authLoginAgain(parameter, new ResultCallback(AuthLoginAgainResult.class){
            @Override
            public void onSuccess(Object data) {
                handleResult((AuthLoginAgainResult) data);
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

            public void handleResult(AuthLoginAgainResult result) {

                if (result.isSuccess()) {
                    //提交成功
                    AuthSucceedDialog.AuthSucceedBuilder builder = new AuthSucceedDialog.AuthSucceedBuilder(RenhangAuthCodeActivity.this);
                    builder.setTitle("提交成功").setMessage(R.string.auth_submit_success);
                    // This activity listens for the dialog closing, so onDismiss runs only after
                    // the user has seen the success message.
                    builder.setOnDismissListener(RenhangAuthCodeActivity.this);
                    builder.build().show();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Marks credit_report as done for whoever listens on the default EventBus, then closes the
        // screen.
        EventBus.getDefault().post(new AuthType("credit_report", true));
        finish();
    }

    /**
     * The code is checked before the agreement, and the first problem found is the only one
     * toasted.
     */
    private boolean validateInput() {
        boolean result = false;
        if (StringUtils.isEmpty(idCardInput.getText().toString().trim())) {
            ToastHelper.showText("请输入身份验证码");
        } else if (!agreementCheckbox.isSelected()) {
            ToastHelper.showText("请阅读并同意《人行征信授权协议》");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                submitIfValid();
                break;

            case R.id.agreement_textview:
                String url = ApiUrls.resolveUrl("/credit/pbccrc_auth_agreement.html");
                CommonUtils.openWebPage(this, url, "人行授信协议");
                break;

            case R.id.agreement_checkbox:
            case R.id.agreement_label_textview:
                agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
                break;

            default:
                super.onClickSafe(v);
                break;
        }
    }
}
