/*
 * Runs a loan withdrawal screen. On create it reads the loan product type, then loads the credit
 * quota with its allowed terms and the usable coupons. The user enters an amount, picks a term
 * from a dialog that quotes the monthly repayment from the server, and may pick a coupon. The
 * state shared across these steps is the chosen term, the quoted repayment, the quota and the
 * coupon, and any edit to the amount clears the chosen term. Submitting validates that state and
 * hands it to the bank-choice screen.
 */
package cn.com.garravo.djd_v2.home.borrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garravo.util.StringUtils;
import cn.com.garravo.util.ViewUtils;
import cn.com.garravo.dingjidai.R;
import cn.com.garravo.djd_v2.settings.ApiUrls;
import cn.com.garravo.djd_v2.account.coupon.CouponActivity;
import cn.com.garravo.djd_v2.util.CommonUtils;
import cn.com.garravo.djd_v2.view.dialog.BankChoiceDialog;
import cn.com.garravo.library_data.djd.account.param.GetCouponListParameter;
import cn.com.garravo.library_data.djd.account.result.GetCouponListResult;
import cn.com.garravo.library_data.djd.entityview.CalculateAmountView;
import cn.com.garravo.library_data.djd.entityview.ConsumeIndexView;
import cn.com.garravo.library_data.djd.entityview.CouponView;
import cn.com.garravo.library_data.djd.entityview.CustomerBankCardView;
import cn.com.garravo.library_data.djd.home.parameter.CalculateAmountParameter;
import cn.com.garravo.library_data.djd.home.parameter.GetConsumeIndexParameter;
import cn.com.garravo.library_data.djd.home.result.CalculateAmountResult;
import cn.com.garravo.library_data.djd.home.result.GetConsumeIndexResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.com.garravo.library_master.HakimApp;
import cn.com.garravo.library_master.api.DjdApiClient;
import cn.com.garravo.library_master.constants.AppConfig;
import cn.com.garravo.library_master.handler.ImageOptions;
import cn.com.garravo.library_master.handler.session.SessionManager;
import cn.com.garravo.library_master.handler.session.UserSession;
import cn.com.garravo.library_master.network.ResultCallback;
import cn.com.garravo.library_master.ui.base.BaseTitleBarActivity;
import cn.com.garravo.library_master.view.ToastHelper;

import java.util.LinkedList;
import java.util.List;

public class WithdrawNowActivity extends BaseTitleBarActivity implements BankChoiceDialog.BankChoiceListener {
    // 优惠券
    private TextView couponAmountView;
    // 分期数 与还款这些
    private ImageView agreementCheckBox;
    private TextView monthRepayView;
    private TextView periodView;
    private EditText amountEditText; // 提现金额
    private TextView minAmountView;
    // 信用数和银行卡
    private TextView useableAmountView;
    private TextView cardTailView;
    private TextView cardBankNameView;
    private ImageView defaultCardImage;
    // param
    private int loanType = -1;
    private ConsumeIndexView consumeIndex;
    private CouponView chosenCoupon;
    private List<CouponView> couponList;
    private List<String> termList;
    private BankChoiceDialog periodDialog;
    /**
     * Set only by showConsumeIndex from the server quota and kept unrounded for the limit checks;
     * it stays 0 until that request succeeds, so before then any positive amount fails the quota
     * checks.
     */
    private double availableQuota;
    /**
     * Monthly repayment from the last successful calculation; resetPeriod clears the label but not
     * this value, so it keeps the previous quote until a new calculation succeeds.
     */
    private double termAmount = 0;
    private ImageLoader imageLoader;

    /**
     * Null means no term is chosen. It is set in calculateAmount and cleared by resetPeriod, which
     * runs on every amount edit and on a failed calculation.
     */
    private Integer term; // 分期期数

    private static final int REQUEST_CHOOSE_COUPON = 2;

    private void init() {
        couponAmountView = findTextView(R.id.tv_coupon_amount);
        agreementCheckBox = (ImageView) findViewById(R.id.agreement_checkbox);
        agreementCheckBox.setSelected(true);
        monthRepayView = findTextView(R.id.tv_month_repay_amount);
        // 借款区域
        periodView = findTextView(R.id.tv_period_chosed);
        amountEditText = findEditText(R.id.ev_borrow_amount);
        ViewUtils.setMaxLength(amountEditText, 12); // 设置输入长度
        minAmountView = findTextView(R.id.tv_min_amount);
        useableAmountView = findTextView(R.id.tv_useable);
        cardTailView = findTextView(R.id.tv_user_card_tail);
        cardBankNameView = findTextView(R.id.tv_user_card_name);
        defaultCardImage = findImageView(R.id.iv_user_default_card);

        ViewUtils.bindClickListeners(this, this, new int[]{
                R.id.bt_submit_borrow,
                R.id.layout_period_choise,
                R.id.agreement_checkbox,
                R.id.agreement_label_textview,
                R.id.layout_choise_coupon,
                R.id.agreement_textview});
        // Any change to the amount invalidates the quoted term. Because of this, a non-null term
        // means the current amount passed checkAmount when the term was picked, including its 500
        // minimum that checkSubmit does not repeat.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetPeriod();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    /**
     * 显示信用额度
     */
    private void showConsumeIndex(ConsumeIndexView consumeIndex) {
        availableQuota = consumeIndex.availQuota;
        // 总额度
        double avalibleTotal = Math.floor(availableQuota);
        useableAmountView.setText(StringUtils.formatAmount(avalibleTotal, 0) + "元");
    }

    /**
     * 显示优惠券
     */
    private void showCoupon(CouponView coupon) {
        String couponParValue = StringUtils.formatAmount(coupon.amount.doubleValue(), 0);
        couponAmountView.setText("现金红包" + couponParValue + "元");
        couponAmountView.setTextColor(getResources().getColor(R.color.color_dark_33));
        couponAmountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * 展示默认的第一张银行卡
     */
    private void showBankCard(CustomerBankCardView card) {
        String cardNo = card.cardNo;
        // Takes the last four characters of the card number, so the number must have at least four
        // characters or substring throws.
        String tail = cardNo.substring(cardNo.length() - 4, cardNo.length());
        cardTailView.setText("尾号(" + tail + ")");
        imageLoader = ImageLoader.getInstance();
        // The shared loader is initialised on demand before its first use here, since displayImage
        // needs an initialised instance.
        if (!imageLoader.isInited()) {
            HakimApp.getInstance().initImageLoader();
        }
        // The card's logo path is relative and is joined to the current environment's image base
        // URL.
        String logoUrl = AppConfig.currentEnvironment.imageBaseUrl + card.logoUrl;
        imageLoader.displayImage(logoUrl, defaultCardImage, ImageOptions.defaultImageOptions().build());
        cardBankNameView.setText(card.bankName);
        cardBankNameView.setTextColor(getResources().getColor(R.color.color_dark_33));
        cardBankNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }

    /**
     * 计算每期还款金额
     */
    private void calculateAmount(String period) {
        // The term is stored before the request; if the calculation fails the term and the
        // repayment label are cleared again.
        term = Integer.valueOf(period);
        // period is the term text chosen in the dialog, for example "6", so Integer.valueOf gives
        // 6; it throws on text that is not a plain integer.
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        // 分期
        CalculateAmountParameter param = new CalculateAmountParameter();
        param.productId = (long) loanType;
        // The amount is read from the field as it is at the moment of the request and was already
        // checked by checkAmount before the dialog opened.
        param.rentAmount = Double.valueOf(amountEditText.getText().toString().trim());
        param.term = term;
        showLoading("");
        apiClient.calculateAmount(param, new ResultCallback(CalculateAmountResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((CalculateAmountResult) result);
            }

            @Override
            public void onFailure(Exception ex) {
                resetPeriod();
            }

            public void handleResult(CalculateAmountResult result) {
                // A response that reports failure, or one with no data, leaves the term set and
                // the repayment label blank as resetPeriod left it.
                if (result.isSuccess()) {
                    CalculateAmountView consumeDivide = result.getData();
                    if (consumeDivide != null) {
                        // 月还款金额
                        termAmount = consumeDivide.termAmount;
                        monthRepayView.setText(StringUtils.formatAmount(termAmount, 2));
                    }
                }
            }

        });
    }

    private void resetPeriod() {
        // clear period //

        periodView.setText("请选择借款期数");
        term = null;
        monthRepayView.setText("  ");
    }

    /**
     * The two requests are sent together and each shows and hides the loading indicator on its
     * own.
     */
    private void loadData() {
        loadConsumeIndex();
        loadCoupons();
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetCouponListParameter param = new GetCouponListParameter();
        // Fixed filter values for the coupon query; the same list is reloaded after a coupon is
        // cleared and on the coupon update broadcast.
        param.couponStatus = 1;
        param.couponType = 1;
        showLoading("");
        apiClient.getCouponList(param, new ResultCallback(GetCouponListResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((GetCouponListResult) result);
            }

            @Override
            public void onFailure(Exception ex) {
                // do nothing
            }

            public void handleResult(GetCouponListResult result) {
                if (result.isSuccess()) {
                    List<CouponView> coupons = result.getData();
                    int size = 0;
                    if (coupons != null) {
                        size = coupons.size();
                    }

                    // With at least one coupon the list is kept for chooseCoupon and the label
                    // shows the count, for example "3张可用"; an empty or null list hides the coupon
                    // title, its divider lines and the picker row.
                    if (size > 0) {
                        couponList = coupons;
                        couponAmountView.setText(size + "张可用");
                    } else {
                        findViewById(R.id.line_coupon_title).setVisibility(View.GONE);
                        findViewById(R.id.tv_title_coupon).setVisibility(View.GONE);
                        findViewById(R.id.line_coupon).setVisibility(View.GONE);
                        findViewById(R.id.layout_choise_coupon).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 加载各项指数
     */
    private void loadConsumeIndex() {
        DjdApiClient apiClient = (DjdApiClient) getHelper();
        GetConsumeIndexParameter param = new GetConsumeIndexParameter();
        param.productId = (long) loanType;
        // 消费贷额度
        showLoading("");
        apiClient.getConsumeIndex(param, new ResultCallback(GetConsumeIndexResult.class) {
            @Override
            public void onFinish() {
                hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((GetConsumeIndexResult) result);
            }

            @Override
            public void onFailure(Exception ex) {
                showRequestError();
                // do nothing
            }

            public void handleResult(GetConsumeIndexResult result) {
                if (result.isSuccess()) {
                    consumeIndex = result.getData();
                    if (consumeIndex != null) {
                        // 期数
                        termList = new LinkedList<String>();
                        Integer[] terms = consumeIndex.terms;
                        // Server terms become strings for the period dialog, for example {3, 6,
                        // 12} gives "3", "6", "12"; the dialog later returns one of these to
                        // onBankSelected.
                        for (int id = 0; id < terms.length; id++) {
                            termList.add(terms[id] + "");
                        }
                        showConsumeIndex(consumeIndex);
                    }
                }
            }
        });
    }

    /**
     * Returns null after showing a toast when the amount is empty or not above zero, or when no
     * term is chosen; otherwise returns the protocol page URL for onClickSafe to open.
     */
    private String buildProtocolUrl() {
        String protocolUrl = null;
        UserSession session = SessionManager.getInstance().getSession();
        String amountStr = amountEditText.getText().toString().trim();
        if (StringUtils.isEmpty(amountStr)) {
            ToastHelper.showText(R.string.tip_borrow_amount_empty);
            return protocolUrl;
        }
        Double borrowAmount = Double.valueOf(amountStr);
        if (borrowAmount == null || borrowAmount <= 0) {
            ToastHelper.showText(R.string.tip_borrow_amount_empty);
            return protocolUrl;
        }
        if (term == null || term <= 0) {
            ToastHelper.showText(R.string.tip_period_empty);
            return protocolUrl;
        }
        String idCard = session.getIdCardNum();
        StringBuilder idCardBuilder = new StringBuilder();
        if (StringUtils.isNotEmpty(idCard)) {
            // Removes spaces from the stored ID number by splitting and rejoining, for example "12
            // 34 56" becomes "123456"; an empty ID leaves the parameter empty.
            String[] idCardArray = idCard.split(" ");
            if (idCardArray.length > 0) {
                for (int i = 0; i < idCardArray.length; i++) {
                    idCardBuilder.append(idCardArray[i]);
                }
            }
        }
        String sessionToken = session.getAccessToken();
        // The access token and the loan details go into query parameters, with the protocol page
        // passed as the return path.
        StringBuilder sBuilder = new StringBuilder(ApiUrls.resolveUrl("/appLogin.html"));
        sBuilder.append("?accessToken=").append(sessionToken);
        sBuilder.append("&&terminalType=").append("1");
        sBuilder.append("&returnUrl=").append("/investor/drawprotocol.html?");
        sBuilder.append("&productId=").append(loanType);
        sBuilder.append("&idCard=").append(idCardBuilder.toString());
        sBuilder.append("&consumeAmount=").append(borrowAmount);
        // Uses the last quoted repayment, so it reflects the most recent successful calculation.
        sBuilder.append("&periodsAmount=").append(termAmount);
        sBuilder.append("&cardNo=").append("尾号");
        sBuilder.append("&term=").append(term);
        sBuilder.append("&cardBank=");
        sBuilder.append("&bankCardId=");
        protocolUrl = sBuilder.toString();
        return protocolUrl;
    }

    private void chooseCoupon() {
        // The picker opens only when the last coupon load found coupons. The current choice is
        // passed so the list can show it, and the result comes back through onActivityResult.
        if (couponList != null && couponList.size() > 0) {
            Intent intent = new Intent(this, CouponActivity.class);
            if (chosenCoupon != null) {
                intent.putExtra("chosedCoupon", chosenCoupon);
            }
            intent.putExtra("choiseMode", 16);
            intent.putExtra("filterType", 1);
            startActivityForResult(intent, REQUEST_CHOOSE_COUPON);
        } else {
            ToastHelper.showText("无可用红包");
        }
    }

    /**
     * 去下一步
     * 如果处理成功
     */
    private void submit() {
        if (checkSubmit()) {
            goChooseBank();
        }
    }

    private void goChooseBank() {
        // Validates again itself, so the amount it parses and the term it sends are checked
        // whenever it runs, not only when called from submit.
        if (checkSubmit()) {
            Intent intent = new Intent(this, DriveChooseBankActivity.class);
            // The amount is sent as a Double, while checkSubmit parsed it as an Integer, so it
            // reaches the next screen as a whole number with a decimal part of zero.
            intent.putExtra("pay_amount", Double.valueOf(amountEditText.getText().toString().trim()));
            intent.putExtra("term_pay", termAmount);
            intent.putExtra("period", term);
            intent.putExtra("type", loanType);
            if (chosenCoupon != null) {
                intent.putExtra("coupon_id", chosenCoupon.id);
            }
            startActivity(intent);
        }
    }

    private boolean checkSubmit() {
        // 检查金额
        String controlAmount = amountEditText.getText().toString().trim();
        if (StringUtils.isEmpty(controlAmount)) {
            ToastHelper.showText(R.string.tip_borrow_amount_empty);
            return false;
        }
        // Integer.valueOf throws on input that is not a plain integer, such as "500.5", instead of
        // returning null.
        Integer borrowAmount = Integer.valueOf(controlAmount);
        if (borrowAmount == null) {
            ToastHelper.showText("请输入正确的金额");
            return false;
        }
        // For example, with a quota of 3000, "3100" is refused here, and "1250" passes this check
        // but fails the whole-hundred rule below because 1250 % 100 is 50.
        if (borrowAmount > availableQuota) {
            ToastHelper.showText("借款金额超过信用额度");
            return false;
        }
        if (borrowAmount % 100 != 0) {
            ToastHelper.showText("只能整百提现");
            return false;
        }
        // 检查借款期数 //
        if (term == null) {
            ToastHelper.showText(R.string.tip_period_empty);
            return false;
        }
        // 检查协议二 //
        if (!agreementCheckBox.isSelected()) {
            ToastHelper.showLong("请阅读并同意银行卡服务协议");
            return false;
        }
        return true;
    }

    private void showPeriodDialog() {
        // 检查输入金额
        if (checkAmount()) {
            // The dialog is built once on first open and reused after that, so it keeps the term
            // list present at that moment.
            if (periodDialog == null) {
                periodDialog = new BankChoiceDialog(this, "选择借款期数");
                periodDialog.setChoices(termList);
                periodDialog.setListener(this);
            }
            periodDialog.show();
        }
    }

    /**
     * Gate for opening the period dialog. The amount must be non-empty, no more than the quota, at
     * least 500 and a multiple of 100; for example "1200" passes and "450" is refused by the
     * minimum.
     */
    private boolean checkAmount() {
        String controlAmount = amountEditText.getText().toString().trim();
        if (StringUtils.isEmpty(controlAmount)) {
            ToastHelper.showText(R.string.tip_borrow_amount_empty);
            return false;
        }
        Integer borrowAmount = Integer.valueOf(controlAmount);
        if (borrowAmount > availableQuota) {
            ToastHelper.showText("您的借款金额不可大于可用余额。");
            return false;
        }
        if (borrowAmount < 500) {
            ToastHelper.showText("借款金额不可小于500元。");
            return false;
        }
        if (borrowAmount % 100 != 0) {
            ToastHelper.showText("只能整百提现。");
            return false;
        }
        return true;
    }

    /**
     * Reloading the coupons resets the label text that showCoupon replaced, going back to the
     * count or hiding the section.
     */
    private void onCouponCleared() {
        // 重新调用
        loadCoupons();
    }

    /**
     * The dialog hands back the chosen term text as bankName. It is shown with "期" appended and
     * then sent on to calculateAmount to quote the repayment.
     */
    @Override
    public void onBankSelected(String bankName, int id) {
        periodView.setText(bankName + "期");
        periodView.setTextColor(getResources().getColor(R.color.color_dark_33));
        periodView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 计算还款周期
        calculateAmount(bankName);
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The condition holds only for the coupon update action, so only that broadcast
                // reloads coupons; the card update action is registered in createFilter but
                // triggers nothing here.
                if (!"ACTION_USER_CARD_UPDATE".equals(action) && "ACTION_COUPON_UPDATE".equals(action)) {
                    loadCoupons();
                }
            }
        };
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter("ACTION_USER_CARD_UPDATE");
        filter.addAction("ACTION_COUPON_UPDATE");
        return filter;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a confirmed coupon pick is handled. A returned coupon replaces the selection and
        // label, while a null one clears the selection and reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_COUPON) {
                CouponView coupon = (CouponView) data.getSerializableExtra("chosedCoupon");
                if (coupon != null) {
                    // 更新
                    chosenCoupon = coupon;
                    showCoupon(chosenCoupon);
                } else {
                    chosenCoupon = null;
                    onCouponCleared();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickSafe(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.bt_submit_borrow:
                submit();
                break;
            case R.id.agreement_checkbox:
            case R.id.agreement_label_textview:
                // The box and its label both toggle the same selected state, which checkSubmit
                // reads.
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                break;
            case R.id.layout_period_choise:
                showPeriodDialog();
                break;
            case R.id.layout_choise_coupon:
                chooseCoupon();
                break;
            case R.id.agreement_textview:
                // Opens the agreement only when buildProtocolUrl has passed its checks; otherwise
                // its toast has already explained why.
                String loanProtocolUrl = buildProtocolUrl();
                if (loanProtocolUrl != null) {
                    CommonUtils.openWebPage(this, loanProtocolUrl, "借款与还款协议");
                }
                break;
            default:
                super.onClickSafe(v);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_withdraw_now);
        // A missing extra gives -1, which is treated as invalid and closes the screen.
        loanType = getIntent().getIntExtra("type", -1);
        if (loanType < 0) {
            ToastHelper.showText("currentLoanType参数错误");
            finish();
        }
        getTitleBar().setTitle("立即提现");
        // Views and listeners must be set up before loadData, because its callbacks write to those
        // views.
        init();
        loadData();
    }
}
