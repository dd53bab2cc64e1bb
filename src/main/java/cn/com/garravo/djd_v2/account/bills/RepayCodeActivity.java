/*
 * Confirms a bill repayment with an SMS code. onCreate reads the card, pay method, repayment,
 * coupon and bank-config ids from the launching Intent, creates a 180-second countdown, binds the
 * views, and then shows the masked phone of the logged-in user or sends the user to login. Tapping
 * the get-code button calls init, which asks the server to send a code, keeps any order number it
 * returns and starts the countdown, whose onTick and onFinish disable and then re-enable that
 * button. Tapping repay calls submitRepayment, which sends the code with the stored order number
 * and, on success, broadcasts update actions and opens RepaySuccessActivity.
 */
package cn.com.garravo.djd_v2.account.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.login.VerifyCodeLoginActivity;
import cn.com.garravo.djd_v2.login.util.CaptchaCountdownTimer;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.ClearTextWatcher;
import cn.com.garravo.library_data.djd.account.param.GetPayVerifyCodeParameter;
import cn.com.garravo.library_data.djd.account.param.SmsPayParameter;
import cn.com.garravo.library_data.djd.account.result.GetPayVerifyCodeResult;
import cn.com.garravo.library_data.djd.account.result.SmsPayResult;
import cn.com.garravo.library_data.djd.entityview.PayVerifyCodeView;
import cn.com.garravo.library_data.djd.entityview.SmsPayView;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;
import cn.com.garravo.util.DateUtils;
import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;

public class RepayCodeActivity extends BaseTitleBarActivity implements CaptchaCountdownTimer.CountdownListener {


    /**
     * Intent extra keys. Card, pay method and repayment ids are required; if one is missing it
     * defaults to -1 and the screen closes. The coupon and bank-config ids are optional.
     */
    public static final String EXTRA_CARD_ID = "CARD_ID";
    public static final String EXTRA_PAY_METHOD = "PAY_METHOD";
    public static final String EXTRA_REPAYMENT_ID = "REPAYMENT_ID";
    public static final String EXTRA_REDUCE_COUPON_ID = "reduceCouponId";
    public static final String EXTRA_COUPON_ID = "COUPON_ID";

    public static final String EXTRA_BANK_CONFIG_ID = "bankConfigId";

    private CaptchaCountdownTimer countdownHelper;
    private TextView getCodeButton;


    private long cardId;
    private int payMethod;
    private long repaymentId;
    private long reduceCouponId;
    /**
     * Boxed, and -1 when its extra is absent; the value is passed as-is to both requests.
     */
    private Long bankConfigId;
    private long couponId;

    private TextView phoneText;
    private EditText codeInput;
    /**
     * Order number returned when a code is sent; it stays null until a send succeeds with a
     * non-empty value and is then attached to the payment.
     */
    private String orderNo = null;

    /**
     * With no session the user gets a toast and is sent to the code-login screen with a tab id
     * extra, and this screen closes; otherwise the phone number is shown masked.
     */
    private void showPhoneOrLogin() {

        UserSession session = SessionManager.getInstance().getSession();
        if (session == null) {
            ToastHelper.showText("请先登录");
            Intent intent = new Intent(this, VerifyCodeLoginActivity.class);
            intent.putExtra("tab_id", R.id.main_tab_button_djd);
            startActivity(intent);
            finish();
        } else {
            String phoneNumber = session.getPhone();
            phoneText.setText(CommonUtils.maskPhone(phoneNumber));
        }

    }


    /**
     * Must run before showPhoneOrLogin, which writes into the phoneText found here.
     */
    private void initViews() {
        //手机号
        phoneText = findTextView(R.id.tv_phone);
        //验证码
        codeInput = findEditText(R.id.ev_verify_code_input);
        ViewUtils.setMaxLength(codeInput, 12);
        // Wires the clear icon to the code field.
        new ClearTextWatcher(this, R.id.iv_clear_name, codeInput).bind();

        //发送验证码
        getCodeButton = findTextView(R.id.tv_get_verify_code);

        int[] listenedViewIds = {
                R.id.bt_repay_now,
                R.id.tv_get_verify_code,
        };
        ViewUtils.setClickListeners(this, this, listenedViewIds);
    }

    private void submitRepayment() {
        if (StringUtils.isEmpty(codeInput.getText().toString().trim())) {
            ToastHelper.showText(R.string.tip_verify_code_empty);
        } else {

            DjdApiClient apiClient = (DjdApiClient) getHelper();

            SmsPayParameter param = new SmsPayParameter();
            param.cardId = cardId;
            // -1 is onCreate's default for an absent extra, so the field is set only when a reduce
            // coupon id was passed.
            if (reduceCouponId != -1) {
                param.reduceCouponId = reduceCouponId;
            }

            param.payMethod = payMethod;
            param.repaymentId = repaymentId;
            // The code is sent untrimmed, while the emptiness check above used the trimmed text.
            param.smsCode = codeInput.getText().toString();
            if (orderNo != null) param.orderNo = orderNo;
            param.bankConfigId = bankConfigId;

            showLoading("");
            apiClient.smsPay(param, new ResultCallback(
                    SmsPayResult.class) {

                @Override
                public void onFinish() {
                    hideProgress();
                    super.onFinish();
                }

                @Override
                public void onSuccess(Object data) {
                    handleResult((SmsPayResult) data);
                }

                public void handleResult(SmsPayResult result) {
                    if (result.isSuccess()) {

                        // Using a coupon changes the user's coupons, so listeners of
                        // ACTION_COUPON_UPDATE are told to refresh.
                        if (reduceCouponId != -1) {

                            HakimApp.broadcastAction("ACTION_COUPON_UPDATE");
                        }

                        SmsPayView smsPayView = result.getData();
                        String date = null;
                        Integer leftPeriods = null;
                        if (smsPayView != null) {
                            date = smsPayView.submitTime;
                            leftPeriods = smsPayView.remainPeriods;
                        }
                        // When the server gives no submit time or no payload, the device's current
                        // time is used, formatted as yyyy-MM-dd HH:mm:ss.
                        if (StringUtils.isEmpty(date)) {
                            date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        }

                        // Other screens hear about the repayment before the success page opens;
                        // amount and remaining periods are added only when the server supplied
                        // them.
                        HakimApp.broadcastAction("ACTION_REPAY_OK");
                        Intent intent = new Intent(RepayCodeActivity.this, RepaySuccessActivity.class);
                        if (smsPayView != null) {
                            intent.putExtra("amount", smsPayView.amount);
                        }
                        intent.putExtra("date", date);
                        if (leftPeriods != null) {
                            intent.putExtra("left_periods", leftPeriods);
                        }

                        RepayCodeActivity.this.startActivity(intent);
                        // Finishing takes this screen off the back stack, so going back from the
                        // success page skips it.
                        RepayCodeActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    showRequestError();
                }
            });
        }

    }

    /**
     * Asks the server to send an SMS code for this payment, adding the coupon from EXTRA_COUPON_ID
     * only when one was passed.
     */
    public void init() {

        DjdApiClient api = (DjdApiClient) getHelper();
        GetPayVerifyCodeParameter payVerifyCodeParameter = new GetPayVerifyCodeParameter();
        payVerifyCodeParameter.cardId = cardId;
        payVerifyCodeParameter.payMethod = payMethod;
        payVerifyCodeParameter.repaymentId = repaymentId;
        payVerifyCodeParameter.bankConfigId = bankConfigId;

        if ( couponId != -1) {
            payVerifyCodeParameter.reduceCouponId = couponId;
        }
        showLoading("");
        api.getPayVerifyCode(payVerifyCodeParameter,
                new ResultCallback(GetPayVerifyCodeResult.class) {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((GetPayVerifyCodeResult) data);
                    }


                    @Override
                    public void onFinish() {
                        hideProgress();
                        super.onFinish();

                    }

                    @Override
                    public void onFailure(Exception error) {
                        showRequestError();
                    }

                    public void handleResult(GetPayVerifyCodeResult result) {
                        if (result.isSuccess()) {
                            PayVerifyCodeView codeView = result.getData();
                            // An order number kept from an earlier send stays in place when the
                            // response lacks one.
                            if (codeView != null && StringUtils.isNotEmpty(codeView.orderNo)) {
                                orderNo = codeView.orderNo;
                            }
                            ToastHelper.showText("发送成功");
                            // The countdown starts only after a successful send, so a failed send
                            // leaves the button usable.
                            countdownHelper.start();// 启动倒计时
                        }
                    }
                });
    }

    /**
     * Called with the seconds left; the button stays disabled and shows the remaining time while
     * the countdown runs.
     */
    @Override
    public void onTick(int seconds) {
        getCodeButton.setEnabled(false);
        getCodeButton.setText(seconds + "秒后重试");

    }


    /**
     * Re-enables the button and shows the text the timer supplies.
     */
    @Override
    public void onFinish(String text) {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(text);
    }


    @Override
    public void onClickSafe(View v) {
        int id = v.getId();
        if (id == R.id.tv_get_verify_code) {
            // While the countdown runs, further taps only show a toast instead of asking for
            // another code.
            if (!countdownHelper.isRunning()) {
                init();
            } else {
                ToastHelper.showText("请稍后再试");
            }
        } else if (id == R.id.bt_repay_now) {
            submitRepayment();
        } else {
            super.onClickSafe(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_repay_code);
        getTitleBar().setTitle("短信验证");

        Intent intent = this.getIntent();

        cardId = intent.getLongExtra(EXTRA_CARD_ID, -1);
        payMethod = intent.getIntExtra(EXTRA_PAY_METHOD, -1);
        repaymentId = intent.getLongExtra(EXTRA_REPAYMENT_ID, -1);
        reduceCouponId = intent.getLongExtra(EXTRA_REDUCE_COUPON_ID, -1);
        couponId = intent.getLongExtra(EXTRA_COUPON_ID, -1);
        bankConfigId = intent.getLongExtra(EXTRA_BANK_CONFIG_ID, -1L);
        // Any missing required id closes the screen with a 参数错误 toast.
        if (cardId == -1
                || payMethod == -1
                || repaymentId == -1) {
            ToastHelper.showText("参数错误");
            finish();
        }

        // Created before initViews, so clicks and onDestroy find a timer.
        countdownHelper = new CaptchaCountdownTimer(180, this);

        initViews();
        showPhoneOrLogin();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks stop updating the button once the activity is
        // gone.
        countdownHelper.cancel();
        super.onDestroy();
    }
}
