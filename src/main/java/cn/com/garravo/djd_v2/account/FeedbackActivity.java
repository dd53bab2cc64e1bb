/*
 * Collects free-text feedback from the user and posts it with device and account details. onCreate
 * inflates the layout, then initViews binds the text box and wires the submit button to this
 * activity's onClickSafe, which routes that button's click to submitFeedback. submitFeedback
 * checks the trimmed text, builds a FeedbackParameter from the session, package info and Build
 * fields, shows a loading indicator and sends it. The callback hides the indicator in onFinish and
 * closes the screen only when the server reports success.
 */
package cn.com.garravo.djd_v2.account;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.library_data.djd.account.param.FeedbackParameter;
import cn.com.garravo.library_data.djd.account.result.FeedbackResult;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;

public class FeedbackActivity extends BaseTitleBarActivity {

    private void init() {
    }

    private EditText contentEditText;

    private void initViews() {
        contentEditText = findEditText(R.id.edittext_feedback_msg);
        // Caps the text the user can enter at 12 characters.
        ViewUtils.setMaxLength(contentEditText, 12);

        int[] listenedViewIds = {
                R.id.bt_submit_feedback,
        };
        ViewUtils.setClickListeners(this, this, listenedViewIds);
    }

    private void submitFeedback() {
        // Trimming means input of only spaces counts as empty, so it is rejected with a toast and
        // no request is sent.
        String feedbackContent = contentEditText.getText().toString().trim();
        if (StringUtils.isEmpty(feedbackContent)) {
            ToastHelper.showText("提交内容为空！");
        } else {

            PackageManager pm = this.getPackageManager();

            // Defaults to an empty string so the request still goes out if the package lookup
            // throws NameNotFoundException, which the catch below swallows.
            String appVersion = "";
            String pName = this.getPackageName();
            try {
                PackageInfo appPackageInfo = pm.getPackageInfo(pName,
                        PackageManager.GET_CONFIGURATIONS);
                appVersion = appPackageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ex) {
            }
            String phoneModel = android.os.Build.MODEL;
            String deviceVersion = android.os.Build.VERSION.RELEASE;
            DjdApiClient api = (DjdApiClient) getHelper();
            FeedbackParameter param = new FeedbackParameter();
            UserSession session = SessionManager.getInstance().getSession();
            param.name = session.getName();
            param.phone = session.getPhone();
            param.appVersion = appVersion;
            param.content = feedbackContent;
            // When StringUtils reports a Build field empty, an empty string is stored in its
            // place.
            param.deviceVersion = StringUtils.isEmpty(deviceVersion) ? "" : deviceVersion;
            param.phoneModel = StringUtils.isEmpty(phoneModel) ? "" : phoneModel;
            param.platformType = AppConfig.PLATFORM_TYPE;
            // The indicator shown here is hidden again in the callback's onFinish.
            showLoading("");
            api.feedback(param, new ResultCallback(FeedbackResult.class) {
                @Override
                public void onFinish() {
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onFailure(Exception error) {
                    showRequestError();
                }

                @Override
                public void onSuccess(Object data) {
                    handleResult((FeedbackResult) data);
                }

                public void handleResult(FeedbackResult result) {
                    // A response whose isSuccess is false leaves the screen open with no message;
                    // only success toasts and finishes the activity.
                    if (result.isSuccess()) {
                        ToastHelper.showText("反馈成功");
                        FeedbackActivity.this.finish();
                    }

                }
            });

        }
    }


    @Override
    public void onClickSafe(View v) {
        // Only the submit button is handled here; every other click goes to the base class.
        if (v.getId() == R.id.bt_submit_feedback) {
            submitFeedback();
        }else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_feedback);
        setTitleText("意见反馈");
        // Binds the views and the submit listener; no click can reach submitFeedback before this.
        initViews();
        init();
    }

}
